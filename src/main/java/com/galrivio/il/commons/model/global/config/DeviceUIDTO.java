/*
 * Holds a device's number and name as read from JSON by Jackson through the setters, ignoring any
 * other properties.
 */
package com.galrivio.il.commons.model.global.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A device of a system as listed by the Services application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceUIDTO {

    /**
     * Boxed Integer, so a device without a number in the JSON keeps null.
     */
    private Integer deviceNumber;
    private String deviceName;

    public Integer getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(Integer deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
