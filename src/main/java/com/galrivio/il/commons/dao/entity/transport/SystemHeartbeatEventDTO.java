/*
 * Carries one heartbeat state as a mutable bean; each setter stores its value unchanged and every
 * field starts as null.
 */
package com.galrivio.il.commons.dao.entity.transport;

import java.time.Instant;

/**
 * A state reported in a system heartbeat, with the system and time of the heartbeat.
 */
public class SystemHeartbeatEventDTO {

    /**
     * Plain string with no generation or uniqueness check here.
     */
    private String id;
    /**
     * State, error id and device number are kept as plain strings, so nothing here checks them
     * against known values or parses them as numbers.
     */
    private String state;
    private String errorId;
    private String deviceNumber;
    private String description;
    private String systemName;
    private String facilityId;
    /**
     * An Instant, a point on the UTC timeline with no zone; formatting it for display needs a zone
     * from the caller.
     */
    private Instant captureTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public Instant getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(Instant captureTime) {
        this.captureTime = captureTime;
    }
}
