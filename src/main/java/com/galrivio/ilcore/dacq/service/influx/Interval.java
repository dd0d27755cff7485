package com.galrivio.ilcore.dacq.service.influx;

import java.time.Instant;

/**
 * Time span of a Panda status or error: open while stop is null.
 */
public class Interval {

    private Instant start;
    private Instant stop;

    public Interval(Instant start) {
        this.start = start;
    }

    public Instant getStart() {
        return start;
    }

    public void setStart(Instant start) {
        this.start = start;
    }

    public Instant getStop() {
        return stop;
    }

    public void setStop(Instant stop) {
        this.stop = stop;
    }

    @Override
    public String toString() {
        return "Interval [start=" + start + ", stop=" + stop + "]";
    }
}
