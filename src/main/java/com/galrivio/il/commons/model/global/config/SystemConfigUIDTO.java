/*
 * Holds one system's name, label and devices as read from JSON, ignoring unknown properties;
 * SystemConfigListDTO carries a list of these.
 */
package com.galrivio.il.commons.model.global.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * A system as listed by the Services application, with its devices by device number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemConfigUIDTO {

    private String systemName;
    private String systemLabel;
    /**
     * Keyed by device number; JSON object keys are strings, and Jackson turns each one into an
     * Integer when reading.
     */
    private Map<Integer, DeviceUIDTO> deviceMap;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemLabel() {
        return systemLabel;
    }

    public void setSystemLabel(String systemLabel) {
        this.systemLabel = systemLabel;
    }

    public Map<Integer, DeviceUIDTO> getDeviceMap() {
        return deviceMap;
    }

    public void setDeviceMap(Map<Integer, DeviceUIDTO> deviceMap) {
        this.deviceMap = deviceMap;
    }
}
