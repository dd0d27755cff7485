/*
 * Holds one device's number, name, identifier and optional NORCA result as a mutable bean. Jackson
 * can fill it from JSON, and the ignoreUnknown setting makes it skip JSON properties that have no
 * matching field here instead of failing.
 */
package com.galrivio.il.commons.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A device (reader) of a system: as configured in the Services application, or as one of the devices that read a
 * barcode, with its NORCA result.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Device {

    /**
     * A primitive int, so a device built without this value, by Jackson or the no-argument
     * constructor, reads as 0 rather than null.
     */
    private int deviceNumber;
    private String deviceName;
    private String deviceId;
    private Norca norca;

    /**
     * Needed so Jackson can create the instance before calling the setters.
     */
    public Device() {
    }

    /**
     * Stores all four values exactly as given, with no checks; norca and the strings may be null.
     */
    public Device(int deviceNumber, String deviceName, String deviceId, Norca norca) {
        this.deviceNumber = deviceNumber;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.norca = norca;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Norca getNorca() {
        return norca;
    }

    public void setNorca(Norca norca) {
        this.norca = norca;
    }

    @Override
    public String toString() {
        return "Device [deviceNumber=" + deviceNumber + ", deviceName=" + deviceName + ", deviceId=" + deviceId
                + ", norca=" + norca + "]";
    }
}
