/*
 * Base composite key holding an object data id UUID on top of the partition key kept by
 * BasePartitionKey. It is both @Embeddable, so SystemRawData can embed it directly, and
 * @MappedSuperclass, so the key subclasses inherit its mapped column. Each subclass adds its own
 * columns and extends equals and hashCode by calling these first.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate.key;

import com.galrivio.il.commons.dao.entity.hibernate.key.BasePartitionKey;
import com.galrivio.il.commons.dao.hibernate.attributeconverters.UuidToBytesConvertor;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;
import javax.persistence.MappedSuperclass;

@Embeddable
@MappedSuperclass
public class SystemRawDataKey extends BasePartitionKey {
	
	private static final long serialVersionUID = -1706393022581610919L;

	/**
	 * UuidToBytesConvertor maps the UUID to the 16-byte BINARY column, so the id takes 16 bytes
	 * instead of a 36-character string.
	 */
	@Convert(converter = UuidToBytesConvertor.class)
	@Column(name = "system_objectdata_id", columnDefinition = "BINARY(16)")
	private UUID objectDataId;

	public SystemRawDataKey() {
		super();
	}

	public SystemRawDataKey(UUID objectId, int partitionKey) {
		super(partitionKey);
		this.objectDataId = objectId;
	}

	public UUID getObjectDataId() {
		return objectDataId;
	}

	public void setObjectDataId(UUID objectId) {
		this.objectDataId = objectId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Builds on BasePartitionKey's hash so the partition takes part, then adds the UUID's
		// hash, or 0 for a null id.
		result = prime * result + ((objectDataId == null) ? 0 : objectDataId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		// Partition equality is checked first; only then does this method test for null and the
		// runtime class.
		if (!super.equals(obj)) {
			return false;
		}
		
		// An exact runtime-class match means a plain SystemRawDataKey never equals a subclass key
		// with the same id and partition, which keeps equals symmetric across the hierarchy.
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		
		SystemRawDataKey other = (SystemRawDataKey) obj;
		if (objectDataId == null) {
			if (other.objectDataId != null) {
				return false;
			}
		}
		else if (!objectDataId.equals(other.objectDataId)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Prints only the object id, not the partition key, so two different keys can look
		// identical in logs.
		return "SystemObjectKey [objectDataId=" + objectDataId + "]";
	}
	
	
}
