package com.galrivio.as.models.enterprise.v1;

import java.util.List;

/**
 * Heartbeat event request: the system states to return.
 */
public class HeartbeatQueryDTO {

    private List<String> selectedFilters;

    public List<String> getSelectedFilters() {
        return selectedFilters;
    }

    public void setSelectedFilters(List<String> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }
}
