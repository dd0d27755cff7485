/*
 * Adds a name to the inherited status. equals and hashCode are inherited, so two applicators with
 * different names but the same state and message compare equal.
 */
package com.galrivio.il.commons.model.global.panda;

/**
 * Status of one applicator of a PANDA system.
 */
public class PandaApplicatorStatusDTO extends ComponentStatusDTO {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "PandaApplicatorStatusDTO [name=" + name + ", state=" + getState() + ", message=" + getMessage()
                + ", alarms=" + getAlarms() + "]";
    }
}
