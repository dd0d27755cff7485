/*
 * JAXB enum for XML type tDistanceUnitType mapping the strings "mm", "cm" and "inch" to constants;
 * value() gives the string and fromValue turns it back into a constant.
 */
package com.galrivio.ilcore.dacq.model.enums;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "tDistanceUnitType")
@XmlEnum
public enum DistanceUnitType {

    @XmlEnumValue("mm")
    MM("mm"),
    @XmlEnumValue("cm")
    CM("cm"),
    @XmlEnumValue("inch")
    INCH("inch");

    private final String value;

    DistanceUnitType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the XML string, unlike ConversionUtils.convertDistanceUnit,
     * which trims and upper-cases; "Inch" here throws IllegalArgumentException carrying the
     * rejected text.
     */
    public static DistanceUnitType fromValue(String v) {
        for (DistanceUnitType c : DistanceUnitType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
