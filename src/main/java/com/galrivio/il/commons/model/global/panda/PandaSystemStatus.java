/*
 * Holds a system heartbeat with its applicator statuses and turns it into JSON through one shared
 * ObjectMapper, falling back to toString when serialization fails.
 */
package com.galrivio.il.commons.model.global.panda;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Heartbeat of a PANDA system: its name, the time of the heartbeat (ISO 8601) and the status of its applicators.
 */
public class PandaSystemStatus {

    /**
     * One mapper serves all instances; Jackson's ObjectMapper can serialize from several threads
     * at once as long as its configuration is not changed.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private String systemName;
    private String timestamp;
    /**
     * Starts as an empty list, so serialization writes an empty array rather than null unless
     * setApplicators(null) was called.
     */
    private List<PandaApplicatorStatusDTO> applicators = new ArrayList<>();

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<PandaApplicatorStatusDTO> getApplicators() {
        return applicators;
    }

    public void setApplicators(List<PandaApplicatorStatusDTO> applicators) {
        this.applicators = applicators;
    }

    /**
     * @return this status as JSON.
     */
    public String toJSONString() {
        try {
            return MAPPER.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            return toString();
        }
    }

    @Override
    public String toString() {
        return "PandaSystemStatus [systemName=" + systemName + ", timestamp=" + timestamp + ", applicators="
                + applicators + "]";
    }
}
