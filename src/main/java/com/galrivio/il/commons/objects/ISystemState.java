package com.galrivio.il.commons.objects;

import java.util.Date;

/**
 * A state (information, warning, error or fatal error) reported in a system heartbeat.
 */
public interface ISystemState {

    String getDeviceNumber();

    String getErrorId();

    Integer getNumberOfOccurance();

    String getDescription();

    Date getFirstOccurrance();

    Date getLastOccurrance();
}
