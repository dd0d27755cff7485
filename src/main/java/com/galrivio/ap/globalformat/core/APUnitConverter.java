package com.galrivio.ap.globalformat.core;

import com.galrivio.ap.globalformat.exception.NoSupportedUnitException;
import com.galrivio.ap.globalformat.model.DistanceUnit;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts values between units.
 */
public final class APUnitConverter {

    private APUnitConverter() {
    }

    /**
     * Converts a distance from one unit to another.
     *
     * @throws NoSupportedUnitException if either unit is not given
     */
    public static double convertDistance(double value, DistanceUnit from, DistanceUnit to) {
        if (from == null || to == null) {
            throw new NoSupportedUnitException("Cannot convert distance from " + from + " to " + to);
        }
        if (from == to) {
            return value;
        }
        return value * from.getMillimetres() / to.getMillimetres();
    }

    /**
     * Converts a distance from one unit to another, rounded half up to the given number of decimals.
     *
     * @throws NoSupportedUnitException if either unit is not given
     */
    public static double convertDistance(double value, DistanceUnit from, DistanceUnit to, int scale) {
        return BigDecimal.valueOf(convertDistance(value, from, to)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
