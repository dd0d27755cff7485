/*
 * Holds one system's id and type within a group, filled by Jackson through the setters; unknown
 * JSON properties are ignored instead of failing the read.
 */
package com.galrivio.il.commons.model.global;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Id and role (e.g. "Active" or "Passive") of a system within a system group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupSystemInfoDTO {

    private String systemId;
    private String systemType;

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    /**
     * Used for logging; either field prints as null when it was absent from the JSON.
     */
    @Override
    public String toString() {
        return "GroupSystemInfoDTO [systemId=" + systemId + ", systemType=" + systemType + "]";
    }
}
