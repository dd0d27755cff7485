/*
 * Groups alarm messages under one severity string, both set through setters; a ComponentStatusDTO
 * holds a list of these.
 */
package com.galrivio.il.commons.model.global.panda;

import java.util.List;

/**
 * The active alarms of one severity reported for a PANDA component.
 */
public class PandaAlarm {

    private String severity;
    private List<String> alarmMsg;

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    /**
     * Null until setAlarmMsg is called; nothing here creates an empty list.
     */
    public List<String> getAlarmMsg() {
        return alarmMsg;
    }

    public void setAlarmMsg(List<String> alarmMsg) {
        this.alarmMsg = alarmMsg;
    }

    @Override
    public String toString() {
        return "PandaAlarm [severity=" + severity + ", alarmMsg=" + alarmMsg + "]";
    }
}
