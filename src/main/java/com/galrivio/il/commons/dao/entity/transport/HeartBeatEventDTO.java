package com.galrivio.il.commons.dao.entity.transport;

import java.util.List;

/**
 * One page of heartbeat states and the total number of matching states.
 */
public class HeartBeatEventDTO {

    private long totalCount;
    private List<SystemHeartbeatEventDTO> results;

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public List<SystemHeartbeatEventDTO> getResults() {
        return results;
    }

    public void setResults(List<SystemHeartbeatEventDTO> results) {
        this.results = results;
    }
}
