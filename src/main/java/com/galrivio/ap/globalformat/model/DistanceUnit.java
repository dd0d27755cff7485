package com.galrivio.ap.globalformat.model;

/**
 * Units of length, each with its size in millimetres.
 */
public enum DistanceUnit {

    MM(1.0),
    CM(10.0),
    M(1000.0),
    INCH(25.4),
    FOOT(304.8);

    private final double millimetres;

    DistanceUnit(double millimetres) {
        this.millimetres = millimetres;
    }

    public double getMillimetres() {
        return millimetres;
    }
}
