package com.galrivio.il.commons.model.global.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The list of configured systems answered by the Services application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemConfigListDTO {

    private List<SystemConfigUIDTO> systemList;

    public List<SystemConfigUIDTO> getSystemList() {
        return systemList;
    }

    public void setSystemList(List<SystemConfigUIDTO> systemList) {
        this.systemList = systemList;
    }
}
