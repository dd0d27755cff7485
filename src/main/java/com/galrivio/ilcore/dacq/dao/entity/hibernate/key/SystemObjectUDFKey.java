/*
 * Composite key for SystemObjectUserDefinedField that adds a field name (udf_key, varchar(64), not
 * null) to the object data id and partition key of SystemRawDataKey. equals and hashCode extend
 * the superclass ones, so two keys match only when id, partition and field name all match.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate.key;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SystemObjectUDFKey extends SystemRawDataKey {

	private static final long serialVersionUID = -1706393022581610919L;

	
	@Column(name = "udf_key", columnDefinition = "varchar(64)", nullable = false)
	private String udfKey;

	public SystemObjectUDFKey() {
		super();
	}

	/**
	 * Leaves udfKey null, and the column does not allow null, so setUdfKey must be called before
	 * the entity is persisted.
	 */
	public SystemObjectUDFKey(UUID objectDataId, int partitionKey) {
		super(objectDataId, partitionKey);
	}

	public String getUdfKey() {
		return udfKey;
	}

	public void setUdfKey(String udfKey) {
		this.udfKey = udfKey;
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null udfKey adds 0, which equals treats consistently because two null names compare as
		// equal.
		result = prime * result + ((udfKey == null) ? 0 : udfKey.hashCode());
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
		SystemObjectUDFKey other = (SystemObjectUDFKey) obj;
		if (udfKey == null) {
			if (other.udfKey != null)
				return false;
		}
		else if (!udfKey.equals(other.udfKey))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SystemObjectUDFKey [udfKey=" + udfKey + ", getObjectId()=" + getObjectDataId() + ", getPartitionKey()="
				+ getPartitionKey() + "]";
	}

	
}
