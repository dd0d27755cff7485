package com.galrivio.il.commons.controller;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/**
 * Base of the REST controllers: turns the optional time range of a request into UTC date times.
 */
public abstract class BaseController {

    /** Days before now that a range starts at when no start time is given. */
    protected static final int HOURLY_START_DAYS = 1;
    /** Days after now that a range ends at when no end time is given. */
    protected static final int END_DAYS = 0;

    protected LocalDateTime processStartDate(ZonedDateTime startTime, int defaultDaysBefore) {
        if (startTime == null) {
            return LocalDateTime.now(ZoneOffset.UTC).minusDays(defaultDaysBefore);
        }
        return LocalDateTime.ofInstant(startTime.toInstant(), ZoneOffset.UTC);
    }

    protected LocalDateTime processEndDate(ZonedDateTime endTime, int defaultDaysAfter) {
        if (endTime == null) {
            return LocalDateTime.now(ZoneOffset.UTC).plusDays(defaultDaysAfter);
        }
        return LocalDateTime.ofInstant(endTime.toInstant(), ZoneOffset.UTC);
    }
}
