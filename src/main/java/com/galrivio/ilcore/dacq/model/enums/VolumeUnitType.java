/*
 * JAXB enum for XML type tVolumeUnitType with "cm3" and "inch3"; value() gives the XML string and
 * fromValue maps it back to a constant.
 */
package com.galrivio.ilcore.dacq.model.enums;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "tVolumeUnitType")
@XmlEnum
public enum VolumeUnitType {

    @XmlEnumValue("cm3")
    CM_3("cm3"),
    @XmlEnumValue("inch3")
    INCH_3("inch3");

    private final String value;

    VolumeUnitType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive match on the XML string: "inch3" gives INCH_3, while the constant name
     * "INCH_3" or null throws IllegalArgumentException.
     */
    public static VolumeUnitType fromValue(String v) {
        for (VolumeUnitType c : VolumeUnitType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
