package com.galrivio.as.models.common.v1;

import java.time.Instant;

/**
 * A point in time with the time zone to show it in (none when unknown).
 */
public class DateDTO {

    private Instant date;
    private String timeZone;

    public DateDTO() {
    }

    public DateDTO(Instant date, String timeZone) {
        this.date = date;
        this.timeZone = timeZone;
    }

    public Instant getDate() {
        return date;
    }

    public void setDate(Instant date) {
        this.date = date;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
