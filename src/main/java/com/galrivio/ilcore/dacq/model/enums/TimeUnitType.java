/*
 * JAXB enum for XML type tTimeUnitType with the single unit "ms"; value() and fromValue convert
 * between the constant and that string.
 */
package com.galrivio.ilcore.dacq.model.enums;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "tTimeUnitType")
@XmlEnum
public enum TimeUnitType {

    @XmlEnumValue("ms")
    MS("ms");

    private final String value;

    TimeUnitType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Only the exact string "ms" is accepted; "MS", "s" or null throw IllegalArgumentException.
     */
    public static TimeUnitType fromValue(String v) {
        for (TimeUnitType c : TimeUnitType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
