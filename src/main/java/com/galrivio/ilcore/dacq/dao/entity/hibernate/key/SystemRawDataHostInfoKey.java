/*
 * Composite key for SystemRawDataHostInfo that adds a host-info key name (varchar(22), not null)
 * to the object data id and partition key of SystemRawDataKey. Equality and hashing combine the
 * superclass fields with the name.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate.key;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SystemRawDataHostInfoKey extends SystemRawDataKey {


	private static final long serialVersionUID = -7612613542002674215L;

	/**
	 * The 22-character limit applies only in the generated column definition; the setter and
	 * constructor accept longer strings.
	 */
	@Column(name = "host_info_key", columnDefinition = "varchar(22)", nullable = false)
	private String hostInfoKey;

	public SystemRawDataHostInfoKey() {
		super();
	}
	/**
	 * The name sits between the object id and the partition key, while the superclass takes
	 * (objectId, partitionKey).
	 */
	public SystemRawDataHostInfoKey(UUID objectId, String hostInfoKey, int partitionKey) {
		super(objectId, partitionKey);
		this.hostInfoKey = hostInfoKey;
	}

	public String getHostInfoKey() {
		return hostInfoKey;
	}

	public void setHostInfoKey(String hostInfoKey) {
		this.hostInfoKey = hostInfoKey;
	}

	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((hostInfoKey == null) ? 0 : hostInfoKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The superclass check covers id, partition, null and class, so only hostInfoKey is left
		// to compare.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SystemRawDataHostInfoKey other = (SystemRawDataHostInfoKey) obj;
		if (hostInfoKey == null) {
			if (other.hostInfoKey != null)
				return false;
		}
		else if (!hostInfoKey.equals(other.hostInfoKey))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SystemRawDataHostInfoKey [hostInfoKey=" + hostInfoKey + ", getObjectId()=" + getObjectDataId()
				+ ", getPartitionKey()=" + getPartitionKey() + "]";
	}

	

}
