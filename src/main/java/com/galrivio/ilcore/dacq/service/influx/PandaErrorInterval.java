/*
 * Holds one active alarm message of a cache key and severity, with the interval it has been open
 * and an ID made from its start second. Equality and hashing ignore the interval, start and ID, so
 * a repeated message matches the entry already cached and keeps its original start. The processor
 * must call startedAt before stop or the interval is read, since the interval is only created
 * there.
 */
package com.galrivio.ilcore.dacq.service.influx;

import com.galrivio.il.commons.model.global.panda.ComponentStatusDTO;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

/**
 * Class to represent error entity for an associated {@link PandaCacheKey} in
 * {@link PandaAlarmProcessor}. The error entity contains property to calculate
 * interval and errorID to serve as key to group timeseries/measurement for influx
 *
 *
 */

public class PandaErrorInterval {

	private String errorId;
	private PandaCacheKey key;
	private String errorName;
	private String severity;
	private Interval interval;
	private Instant startAt;
	/**
	 * Only the state and message of the received status are copied in; its alarm list is not kept.
	 */
	private ComponentStatusDTO status;

	PandaErrorInterval(PandaCacheKey key, String errorName, String severity, ComponentStatusDTO status) {
		setKey(key);
		setErrorName(errorName);
		setStatus(status);
		setSeverity(severity);
	}

	@Override
	public int hashCode() {
		// Includes only the component state from the status, so the same message under a new state
		// counts as a new error with its own interval.
		return Objects.hash(errorName, key, severity, status.getState());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PandaErrorInterval other = (PandaErrorInterval) obj;
		return Objects.equals(errorName, other.errorName) && Objects.equals(key, other.key)
				&& Objects.equals(severity, other.severity)
				&& Objects.equals((short) status.getState(), (short) other.status.getState());
	}

	public PandaCacheKey getKey() {
		return key;
	}

	private void setKey(PandaCacheKey key) {
		this.key = key;
	}

	public String getErrorName() {
		return errorName;
	}

	public void setErrorName(String errorName) {
		this.errorName = errorName;
	}

	public String getSeverity() {
		return severity;
	}

	private void setSeverity(String severity) {
		this.severity = severity;
	}

	public Interval getInterval() {
		return interval;
	}

	public void setInterval(Interval interval) {
		this.interval = interval;
	}

	public Instant getStartAt() {
		return startAt;
	}

	public void startedAt(Instant startTime) {
		if (this.interval == null) {
			// A null start falls back to now; otherwise sub-second parts are dropped, so 30.750 s
			// becomes 30 s.
			startTime = startTime == null ? CommonUtils.nowTruncatedToSeconds() : startTime.truncatedTo(ChronoUnit.SECONDS);
			// Set once per entry, so repeated calls keep the first ID and interval.
			errorId = DateTimeFormatter.ISO_INSTANT.format(startTime);
			startAt = startTime;
			this.interval = new Interval(startTime);
		}
	}

	public String getErrorId() {
		return errorId;
	}

	private void setStatus(ComponentStatusDTO status) {
		this.status = new ComponentStatusDTO(status.getState(), status.getMessage());
	}

	public ComponentStatusDTO getStatus() {
		return status;
	}

	public void stop() {
		// Overwrites any earlier stop time with the current second.
		this.interval.setStop(CommonUtils.nowTruncatedToSeconds());
	}

}
