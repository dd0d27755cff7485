/*
 * Holds one run of an unchanged state for a system or component key: a copied state and message
 * plus an interval with a start and a stop. Equality and hashing use only the key and the state,
 * so two records that differ only in message or interval are equal.
 */
package com.galrivio.ilcore.dacq.service.influx;

import com.galrivio.il.commons.model.global.panda.ComponentStatusDTO;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

public class PandaStatusInterval {
    // system or component name
    private PandaCacheKey key;
    // interval of succeeding same status
    private Interval interval;
    // keeping only state and message of the status
    private ComponentStatusDTO status;

    /**
     * Copies only the state and message, so later changes to the caller's DTO don't reach this
     * record; the interval stays null until startedAt.
     */
    PandaStatusInterval(PandaCacheKey key, ComponentStatusDTO status) {
        this.key = key;
        this.status = new ComponentStatusDTO(status.getState(), status.getMessage());
    }

    public PandaCacheKey getKey() {
        return key;
    }

    public void setKey(PandaCacheKey key) {
        this.key = key;
    }

    public Interval getInterval() {
        return interval;
    }

    public ComponentStatusDTO getStatus() {
        return status;
    }

    public void setStatus(ComponentStatusDTO status) {
        this.status = status;
    }

    /**
     * Only the first call sets the start; later calls are ignored. The start is truncated to
     * seconds, so 12:00:05.9 becomes 12:00:05, and null means now.
     */
    public void startedAt(Instant startTime) {
        if (interval == null) {
            startTime = startTime == null ? CommonUtils.nowTruncatedToSeconds() : startTime.truncatedTo(ChronoUnit.SECONDS);
            interval = new Interval(startTime);
        }
    }

    /**
     * startedAt must be called first, since interval is null before then; the stop time is always
     * the current time.
     */
    public void stop() {
        interval.setStop(CommonUtils.nowTruncatedToSeconds());
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, status.getState());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PandaStatusInterval other = (PandaStatusInterval) obj;
        return Objects.equals(key, other.key) && Objects.equals(status.getState(), other.status.getState());
    }
}
