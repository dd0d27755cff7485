/*
 * Stores one corner as three boxed floats, any of which may be null, and exposes them through the
 * IPolyPosition getters.
 */
package com.galrivio.as.models.common.v1;

import java.io.Serializable;

/**
 * One corner of an object's polygon; kept as JSON in system_objectdata.polygon_info.
 */
public class Position implements IPolyPosition, Serializable {

    /**
     * An explicit id, so Java serialization does not derive one from the class shape and reject
     * older streams after harmless changes.
     */
    private static final long serialVersionUID = 1L;

    private Float x;
    private Float y;
    private Float z;

    public Position() {
    }

    public Position(Float x, Float y, Float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    @Override
    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    @Override
    public Float getZ() {
        return z;
    }

    public void setZ(Float z) {
        this.z = z;
    }
}
