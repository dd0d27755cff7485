package com.galrivio.ap.globalformat.core;

import java.time.Instant;
import java.util.Date;

/**
 * Date and time helpers.
 */
public final class APDateTimeUtil {

    private APDateTimeUtil() {
    }

    /**
     * @return the current date and time
     */
    public static Date getCurrentDate() {
        return Date.from(Instant.now());
    }
}
