/*
 * Embeddable composite key of heartbeat rows: a UUID id plus the partition key held by
 * BasePartitionKey. The UUID is stored as 16 bytes through UuidToBytesConvertor, and equality and
 * hashing cover both the parent's fields and the id.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate.key;

import com.galrivio.il.commons.dao.entity.hibernate.key.BasePartitionKey;
import com.galrivio.il.commons.dao.hibernate.attributeconverters.UuidToBytesConvertor;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;

@Embeddable
public class SystemHeartbeatDataKey extends BasePartitionKey {

	private static final long serialVersionUID = -3160745216590848372L;

	/**
	 * The converter turns the UUID into the 16 bytes of the BINARY(16) column and back when rows
	 * are read.
	 */
	@Convert(converter = UuidToBytesConvertor.class)
	@Column(name = "id", columnDefinition = "BINARY(16)", nullable = false)
	private UUID id;

	public SystemHeartbeatDataKey() {
		super();
	}

	/**
	 * partitionKey is the yyyyDDD day number of CommonUtils.generateDailyPartitionKey, which names
	 * the daily partition the row belongs to.
	 */
	public SystemHeartbeatDataKey(UUID id, int partitionKey) {
		super(partitionKey);
		this.id = id;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Seeding with the parent's hash keeps the partition key in the hash, consistent with
		// equals.
		int result = super.hashCode();
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A mismatch in the parent fields, such as a different partition key, makes the keys
		// unequal without comparing ids.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SystemHeartbeatDataKey other = (SystemHeartbeatDataKey) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SystemHeartbeatDataKey [id=" + id + ", getPartitionKey()=" + getPartitionKey() + "]";
	}

}
