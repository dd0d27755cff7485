package com.galrivio.as.models.common.v1;

/**
 * One corner of an object's polygon.
 */
public interface IPolyPosition {

    Float getX();

    Float getY();

    Float getZ();
}
