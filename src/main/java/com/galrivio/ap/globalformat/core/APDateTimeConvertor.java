package com.galrivio.ap.globalformat.core;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Date;

/**
 * Converts between the date and time types. A {@link LocalDateTime} is taken to be in UTC.
 */
public final class APDateTimeConvertor {

    private APDateTimeConvertor() {
    }

    public static Long convertToMillis(Instant instant) {
        return instant.toEpochMilli();
    }

    public static Long convertToMillis(LocalDateTime localDateTime) {
        return localDateTime.toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    public static LocalDateTime convertToLocalDateTime(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC);
    }
}
