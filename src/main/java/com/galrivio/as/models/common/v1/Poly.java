package com.galrivio.as.models.common.v1;

import java.io.Serializable;
import java.util.List;

/**
 * The polygon of an object: its corners and their unit. Kept as JSON in system_objectdata.polygon_info.
 */
public class Poly implements Serializable {

    private static final long serialVersionUID = 1L;

    private String unit;
    private List<Position> positions;

    public Poly() {
    }

    public Poly(String unit, List<Position> positions) {
        this.unit = unit;
        this.positions = positions;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }
}
