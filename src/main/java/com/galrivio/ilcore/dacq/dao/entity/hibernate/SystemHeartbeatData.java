/*
 * Maps a row of system_heartbeat_data and exposes it through the ISystemHeartbeatData interface.
 * The embedded key is built either from a UUID and an explicit int partition key in the full
 * constructor, or as an empty key in the no-argument one, so primaryKey is non-null after either
 * constructor. The three Instant columns are persisted through InstantToEpochMilliConvertor.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.commons.dao.entity.ISystemHeartbeatData;
import com.galrivio.il.commons.dao.entity.ISystemHeartbeatStates;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemHeartbeatDataKey;

import java.time.Instant;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * The persistent class for the system_heartbeat_data database table.
 * 
 */
@Entity
@Table(name = "system_heartbeat_data", indexes = { @Index(name = "event_capture_time_idx", columnList = "event_capture_time") })
public class SystemHeartbeatData implements ISystemHeartbeatData
{

	@EmbeddedId
	private SystemHeartbeatDataKey primaryKey;

	
	@Column(name = "facility_id")
	private String facilityId;

	@Column(name = "system_name")
	private String systemName;

	@Column(name = "controller_id")
	private String controllerId;

	@Convert(converter = InstantToEpochMilliConvertor.class)
	@Column(name = "event_capture_time")
	private Instant eventCaptureTime;
	
	@Convert(converter = InstantToEpochMilliConvertor.class)
	@Column(name = "msc_scan_time")
	private Instant mscScanTime;
	
	@Convert(converter = InstantToEpochMilliConvertor.class)
	@Column(name = "acquired_time")
	private Instant acquiredTime;

	@Column(name = "system_error_number")
	private String systemErrorNumber;

	@Column(name = "system_iostate")
	private String systemIostate;
	

	// The partition key is taken as given here rather than derived from a time. mscScanTime and
	// acquiredTime are not parameters, so they stay null unless their setters are called
	// afterwards.
	public SystemHeartbeatData(UUID id, String facilityId, String systemName, String controllerId, Instant eventCaptureTime, String systemErrorNumber, String systemIostate, int partitionKey)
	{
		super();
		this.primaryKey = new SystemHeartbeatDataKey(id, partitionKey);
		this.facilityId = facilityId;
		this.systemName = systemName;
		this.controllerId = controllerId;
		this.eventCaptureTime = eventCaptureTime;
		this.systemErrorNumber = systemErrorNumber;
		this.systemIostate = systemIostate;
	}
	
	// Creates an empty key up front, so getPrimaryKey returns an object that can be filled without
	// creating one first.
	public SystemHeartbeatData()
	{
		primaryKey= new SystemHeartbeatDataKey();
	}

	public String getFacilityId()
	{
		return facilityId;
	}

	public void setFacilityId(String facilityId)
	{
		this.facilityId = facilityId;
	}

	public String getSystemName()
	{
		return systemName;
	}

	public void setSystemName(String systemName)
	{
		this.systemName = systemName;
	}

	public String getControllerId()
	{
		return controllerId;
	}

	public void setControllerId(String controllerId)
	{
		this.controllerId = controllerId;
	}

	public Instant getEventCaptureTime()
	{
		return eventCaptureTime;
	}

	public void setEventCaptureTime(Instant eventCaptureTime)
	{
		this.eventCaptureTime = eventCaptureTime;
	}
	
	public Instant getAcquiredTime()
	{
		return acquiredTime;
	}

	public void setAcquiredTime(Instant acquiredTime)
	{
		this.acquiredTime = acquiredTime;
	}
	
	public Instant getMscScanTime()
	{
		return mscScanTime;
	}

	public void setMscScanTime(Instant mscScanTime)
	{
		this.mscScanTime = mscScanTime;
	}

	public String getSystemErrorNumber()
	{
		return systemErrorNumber;
	}

	public void setSystemErrorNumber(String systemErrorNumber)
	{
		this.systemErrorNumber = systemErrorNumber;
	}

	public String getSystemIostate()
	{
		return systemIostate;
	}

	public void setSystemIostate(String systemIostate)
	{
		this.systemIostate = systemIostate;
	}

	// Always returns Collections.emptySet, which is immutable, so adding to the result throws
	// UnsupportedOperationException. The element type E is inferred at the call site.
	public <E extends ISystemHeartbeatStates> Set<E> getSystemStates()
	{
		return Collections.emptySet();
	}

	public SystemHeartbeatDataKey getPrimaryKey()
	{
		return primaryKey;
	}

	// Replaces the key created by either constructor.
	public void setPrimaryKey(SystemHeartbeatDataKey primaryKey)
	{
		this.primaryKey = primaryKey;
	}

	// Omits mscScanTime and acquiredTime, so those two times do not appear in this output.
	@Override
	public String toString()
	{
		return "SystemHeartbeatData [primaryKey=" + primaryKey + ", facilityId=" + facilityId + ", systemName=" + systemName + ", controllerId=" + controllerId + ", eventCaptureTime=" + eventCaptureTime + ", systemErrorNumber=" + systemErrorNumber + ", systemIostate=" + systemIostate + "]";
	}

}
