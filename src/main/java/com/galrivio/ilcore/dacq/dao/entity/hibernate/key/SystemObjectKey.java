/*
 * Embeddable composite key of object rows, pairing a UUID id stored as BINARY(16) with the daily
 * partition key of BasePartitionKey; equals and hashCode cover both, so the same id under two
 * partition keys gives two distinct keys.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate.key;

import com.galrivio.il.commons.dao.entity.hibernate.key.BasePartitionKey;
import com.galrivio.il.commons.dao.hibernate.attributeconverters.UuidToBytesConvertor;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;

@Embeddable
public class SystemObjectKey extends BasePartitionKey {

	private static final long serialVersionUID = 4785632913750275153L;

	/**
	 * UuidToBytesConvertor maps the UUID to the 16-byte column, so queries on this column compare
	 * binary values.
	 */
	@Convert(converter = UuidToBytesConvertor.class)
	@Column(name = "id", columnDefinition = "BINARY(16)", nullable = false)
	private UUID id;

	public SystemObjectKey() {
		super();
	}

	/**
	 * Pass the partition key of the day the object belongs to, as built by
	 * CommonUtils.generateDailyPartitionKey, so the row is placed in and found in the matching
	 * partition.
	 */
	public SystemObjectKey(UUID id, int partitionKey) {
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
		// The parent's hash is the seed, so a change to the partition key changes the hash like a
		// change to the id does.
		int result = super.hashCode();
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SystemObjectKey other = (SystemObjectKey) obj;
		// A null id equals only another null id; otherwise UUID.equals compares both 64-bit
		// halves.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SystemObjectKey [id=" + id + ", getPartitionKey()=" + getPartitionKey() + "]";
	}

}
