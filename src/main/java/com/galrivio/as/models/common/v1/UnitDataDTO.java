/*
 * Pairs a nullable Float value with a unit string; nothing converts or validates either, so a
 * value is meaningful only together with its unit.
 */
package com.galrivio.as.models.common.v1;

/**
 * A measured value with its unit.
 */
public class UnitDataDTO {

    private Float value;
    private String unit;

    public UnitDataDTO() {
    }

    public UnitDataDTO(Float value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
