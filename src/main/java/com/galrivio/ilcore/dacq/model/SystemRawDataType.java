/*
 * Enum of three constants; reordering them changes their ordinal() values.
 */
package com.galrivio.ilcore.dacq.model;

public enum SystemRawDataType {

    OBJECTDATA,
    HEARTBEATDATA,
    OTHERS;
}
