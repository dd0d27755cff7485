package com.galrivio.il.commons.util;

import com.galrivio.ap.globalformat.exception.NoSupportedUnitException;
import com.galrivio.ap.globalformat.model.DistanceUnit;

import java.util.Locale;

/**
 * Conversions between the unit names stored with the data and the unit types.
 */
public final class ConversionUtils {

    private ConversionUtils() {
    }

    /**
     * @param unit a distance unit name as stored with the objects, e.g. "mm" or "inch"
     * @return the matching {@link DistanceUnit}
     * @throws NoSupportedUnitException if the name is not a known distance unit
     */
    public static DistanceUnit convertDistanceUnit(String unit) {
        try {
            return DistanceUnit.valueOf(unit.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new NoSupportedUnitException("Distance unit " + unit + " is not supported");
        }
    }
}
