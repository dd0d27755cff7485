/*
 * JPA entity for one row of the system_heartbeat_data_states table, indexed on heartbeat_data_id
 * and lastobserved so rows can be found by parent heartbeat or by last observation time. Its
 * identity is an embedded composite key built from an id and an integer partition key. The
 * remaining columns are plain state copied in through the full constructor or the setters.
 * Converters map the UUID link and both timestamps to their stored column forms.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.commons.dao.entity.ISystemHeartbeatStates;
import com.galrivio.il.commons.dao.hibernate.attributeconverters.UuidToBytesConvertor;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemHeartbeatDataKey;

import java.time.Instant;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@Entity
@Table(name = "system_heartbeat_data_states", indexes = { @Index(name = "heartbeat_data_id_idx", columnList = "heartbeat_data_id"),
		@Index(name = "lastobserved_idx", columnList = "lastobserved") })
public class SystemHeartbeatStates implements ISystemHeartbeatStates {

	// Composite identity of the row; the full constructor fills it from id and partitionKey, while
	// setPrimaryKey can replace it, including with null.
	@EmbeddedId
	private SystemHeartbeatDataKey primaryKey;

	// The UUID goes through a converter so it fits the BINARY(16) column; the mapping declares it
	// not null, unlike every other non-key column here.
	@Convert(converter = UuidToBytesConvertor.class)
	@Column(name = "heartbeat_data_id", columnDefinition = "BINARY(16)", nullable = false)
	private UUID heartbeatDataId;

	@Column(name = "state")
	private String state;

	@Column(name = "devicenum")
	private String deviceNumber;

	@Column(name = "errorid")
	private String errorID;

	@Column(name = "numberoccurance")
	private Integer numberOfOccurance;

	@Column(name = "description")
	private String description;

	// Both observation instants use the same converter, so firstobserved and lastobserved share
	// one stored representation and compare consistently in queries on the lastobserved index.
	@Convert(converter = InstantToEpochMilliConvertor.class)
	@Column(name = "firstobserved")
	private Instant firstObserved;

	@Convert(converter = InstantToEpochMilliConvertor.class)
	@Column(name = "lastobserved")
	private Instant lastObserved;

	// No-argument constructor used by JPA; it creates an empty key so getPrimaryKey is non-null
	// before any setter runs.
	public SystemHeartbeatStates() {
		primaryKey = new SystemHeartbeatDataKey();
	}

	// id and partitionKey go only into the embedded key and are not kept as separate fields;
	// partitionKey is a primitive int, while numberOfOccurance is an Integer and may be null.
	public SystemHeartbeatStates(UUID id, int partitionKey, UUID heartbeatDataId, String state, String deviceNumber, String errorID,
			Integer numberOfOccurance, String description, Instant firstObserved, Instant lastObserved)
	{
		// A new key object is created here, so two entities built with the same arguments never
		// share one key instance.
		this.primaryKey = new SystemHeartbeatDataKey(id, partitionKey);
		this.heartbeatDataId = heartbeatDataId;
		this.state = state;
		this.deviceNumber = deviceNumber;
		this.errorID = errorID;
		this.numberOfOccurance = numberOfOccurance;
		this.description = description;
		this.firstObserved = firstObserved;
		this.lastObserved = lastObserved;
	}

	public UUID getHeartbeatDataId()
	{
		return heartbeatDataId;
	}

	public void setHeartbeatDataId(UUID heartbeatDataId)
	{
		this.heartbeatDataId = heartbeatDataId;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public String getDeviceNumber()
	{
		return deviceNumber;
	}

	public void setDeviceNumber(String deviceNumber)
	{
		this.deviceNumber = deviceNumber;
	}

	public String getErrorID()
	{
		return errorID;
	}

	public void setErrorID(String errorID)
	{
		this.errorID = errorID;
	}

	public Integer getNumberOfOccurance()
	{
		return numberOfOccurance;
	}

	public void setNumberOfOccurance(Integer numberOfOccurance)
	{
		this.numberOfOccurance = numberOfOccurance;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public Instant getFirstObserved()
	{
		return firstObserved;
	}

	public void setFirstObserved(Instant firstObserved)
	{
		this.firstObserved = firstObserved;
	}

	public Instant getLastObserved()
	{
		return lastObserved;
	}

	public void setLastObserved(Instant lastObserved)
	{
		this.lastObserved = lastObserved;
	}

	// Returns the entity's own key object, so changing it in place changes this row's identity.
	public SystemHeartbeatDataKey getPrimaryKey()
	{
		return primaryKey;
	}

	public void setPrimaryKey(SystemHeartbeatDataKey primaryKey)
	{
		this.primaryKey = primaryKey;
	}

}
