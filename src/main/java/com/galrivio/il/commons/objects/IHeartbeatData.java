/*
 * Read-only view of one heartbeat. The four generic state-list getters return lists typed as
 * whatever ISystemState subtype the caller names, with nothing checking that choice.
 */
package com.galrivio.il.commons.objects;

import java.util.Date;
import java.util.List;

/**
 * Heartbeat data of a system.
 */
public interface IHeartbeatData {

    String getSystemName();

    String getControllerId();

    Date getEventCaptureTime();

    Date getMscScanTime();

    Date getAcquiredTime();

    String getSystemErrorNumber();

    String getSystemIOState();

    <T extends ISystemState> List<T> getFatalerrors();

    <T extends ISystemState> List<T> getError();

    <T extends ISystemState> List<T> getWarning();

    <T extends ISystemState> List<T> getInfo();
}
