/*
 * Holds a component's state code, message and alarms, with setters for filling and getters for
 * reading.
 */
package com.galrivio.il.commons.model.global.panda;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Status of a PANDA component: its state, a message and its active alarms.
 * Two statuses are equal when their state and message are.
 */
public class ComponentStatusDTO {

    private short state;
    private String message;
    /**
     * Starts empty rather than null, so getAlarms returns a list unless setAlarms was given null.
     */
    private List<PandaAlarm> alarms = new ArrayList<>();

    public ComponentStatusDTO() {
    }

    public ComponentStatusDTO(short state, String message) {
        this.state = state;
        this.message = message;
    }

    public short getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<PandaAlarm> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<PandaAlarm> alarms) {
        this.alarms = alarms;
    }

    /**
     * Hashes only state and message, matching equals. Statuses that differ only in their alarms
     * therefore share a hash and compare equal.
     */
    @Override
    public int hashCode() {
        return Objects.hash(state, message);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check: a subclass such as PandaApplicatorStatusDTO never equals a plain
        // ComponentStatusDTO, even with the same state and message.
        if (getClass() != obj.getClass())
            return false;
        ComponentStatusDTO other = (ComponentStatusDTO) obj;
        return state == other.state && Objects.equals(message, other.message);
    }

    @Override
    public String toString() {
        return "ComponentStatusDTO [state=" + state + ", message=" + message + ", alarms=" + alarms + "]";
    }
}
