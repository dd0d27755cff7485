/*
 * JAXB enum for XML type tAngleUnitType: each constant carries the exact XML string, value()
 * returns it and fromValue maps such a string back to the constant.
 */
package com.galrivio.ilcore.dacq.model.enums;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "tAngleUnitType")
@XmlEnum
public enum AngleUnitType {

    @XmlEnumValue("degree")
    DEGREE("degree"),
    @XmlEnumValue("degree/10")
    DEGREE_10("degree/10");

    private final String value;

    AngleUnitType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive match on the XML string, not the constant name: "degree/10" gives DEGREE_10,
     * "DEGREE" throws IllegalArgumentException, and so does null, since equals never matches it.
     */
    public static AngleUnitType fromValue(String v) {
        for (AngleUnitType c : AngleUnitType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
