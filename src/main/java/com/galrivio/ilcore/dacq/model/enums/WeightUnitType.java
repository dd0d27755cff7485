/*
 * JAXB enum for XML type tWeightUnitType with the weight units "g", "kg" and "lbs"; value() gives
 * the XML string and fromValue maps it back.
 */
package com.galrivio.ilcore.dacq.model.enums;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "tWeightUnitType")
@XmlEnum
public enum WeightUnitType {

    @XmlEnumValue("g")
    G("g"),
    @XmlEnumValue("kg")
    KG("kg"),
    @XmlEnumValue("lbs")
    LBS("lbs");

    private final String value;

    WeightUnitType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear search over the three constants by XML string; "KG", "lb" or null find no match and
     * throw IllegalArgumentException.
     */
    public static WeightUnitType fromValue(String v) {
        for (WeightUnitType c : WeightUnitType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
