package com.galrivio.il.commons.type;

/**
 * Kinds of state reported in a system heartbeat.
 */
public enum SystemStateType {
    INFORMATION,
    WARNING,
    ERROR,
    FATALERROR
}
