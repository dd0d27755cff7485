/*
 * JAXB enum for XML type tSpeedUnitType with the two speed units "mm/sec" and "ft/min"; value()
 * and fromValue convert between constant and XML string.
 */
package com.galrivio.ilcore.dacq.model.enums;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "tSpeedUnitType")
@XmlEnum
public enum SpeedUnitType {

    @XmlEnumValue("mm/sec")
    MM_SEC("mm/sec"),
    @XmlEnumValue("ft/min")
    FT_MIN("ft/min");

    private final String value;

    SpeedUnitType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares against the XML strings, so "mm/sec" gives MM_SEC while "MM_SEC" or null throws
     * IllegalArgumentException.
     */
    public static SpeedUnitType fromValue(String v) {
        for (SpeedUnitType c : SpeedUnitType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
