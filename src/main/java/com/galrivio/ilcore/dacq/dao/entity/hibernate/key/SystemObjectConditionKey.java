/*
 * Composite key that adds a not-null smallint condition id to the object data id and partition key
 * of SystemRawDataKey. It has only the implicit no-argument constructor, so callers fill every
 * part through setters.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate.key;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SystemObjectConditionKey extends SystemRawDataKey {

	
	private static final long serialVersionUID = 275130437362039677L;

	@Column(name = "condition_id", columnDefinition = "SMALLINT(6)", nullable = false)
	private short conditionId;

	public short getConditionId() {
		return conditionId;
	}

	public void setConditionId(short conditionId) {
		this.conditionId = conditionId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The short widens to int, so negative ids add a negative term and the hash still matches
		// equals.
		result = prime * result + conditionId;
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
		SystemObjectConditionKey other = (SystemObjectConditionKey) obj;
		if (conditionId != other.conditionId)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SystemObjectConditionKey [conditionId=" + conditionId + ", getObjectId()=" + getObjectDataId()
				+ ", getPartitionKey()=" + getPartitionKey() + "]";
	}

}
