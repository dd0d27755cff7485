/*
 * Mutable bean with a no-argument constructor for frameworks that fill it through setters, and a
 * full constructor. Every coordinate is a boxed Float, so any may be null, and the unit is plain
 * text that nothing here checks or applies.
 */
package com.galrivio.as.models.common.v1;

/**
 * Position of a barcode on an object.
 */
public class BarcodePosition {

    private String unit;
    private Float xmin;
    private Float xmax;
    private Float x;
    private Float y;
    private Float z;

    public BarcodePosition() {
    }

    /**
     * Every argument after the unit is a Float, so swapping xmin, xmax, x, y or z still compiles
     * and silently stores the value in the wrong field.
     */
    public BarcodePosition(String unit, Float xmin, Float xmax, Float x, Float y, Float z) {
        this.unit = unit;
        this.xmin = xmin;
        this.xmax = xmax;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Float getXmin() {
        return xmin;
    }

    public void setXmin(Float xmin) {
        this.xmin = xmin;
    }

    public Float getXmax() {
        return xmax;
    }

    public void setXmax(Float xmax) {
        this.xmax = xmax;
    }

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    public Float getZ() {
        return z;
    }

    public void setZ(Float z) {
        this.z = z;
    }
}
