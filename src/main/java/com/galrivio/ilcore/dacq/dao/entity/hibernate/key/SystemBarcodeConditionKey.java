/*
 * Composite key that adds a barcode index, a condition id and a validity flag to the object data
 * id and partition key of SystemRawDataKey. A row is therefore unique per object, partition,
 * barcode, condition and validity. equals and hashCode first delegate to the superclass and then
 * compare the extra fields, so keys that are equal also hash equally, as Hibernate requires for
 * identifiers.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate.key;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SystemBarcodeConditionKey extends SystemRawDataKey {

	private static final long serialVersionUID = 2547662187882932466L;
	
	
	@Column(name = "barcode_index",columnDefinition="tinyint(4) unsigned")
	private Byte barcodeIndex;
	
	/**
	 * A primitive short, so an unset condition id is 0 and that 0 becomes part of the key.
	 */
	@Column(name = "condition_id",columnDefinition = "SMALLINT(6)")
	private short barcodeConditionId;
	
	@Column(name = "is_valid")
	private boolean isValid;
	
	public SystemBarcodeConditionKey() {
		super();
	}

	/**
	 * The object id and partition key go to the superclass, and the remaining fields are stored
	 * here.
	 */
	public SystemBarcodeConditionKey(UUID objectId,Byte barcodeIndex, short barcodeConditionId,Integer partitionKey,boolean isValid) {
		super(objectId,partitionKey);
		this.barcodeIndex = barcodeIndex;
		this.barcodeConditionId = barcodeConditionId;
		this.isValid=isValid;
	}
	

	public Byte getBarcodeIndex() {
		return barcodeIndex;
	}

	public void setBarcodeIndex(Byte barcodeIndex) {
		this.barcodeIndex = barcodeIndex;
	}

	public short getBarcodeConditionId() {
		return barcodeConditionId;
	}

	public void setBarcodeConditionId(short barcodeConditionId) {
		this.barcodeConditionId = barcodeConditionId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + barcodeConditionId;
		result = prime * result + ((barcodeIndex == null) ? 0 : barcodeIndex.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false, so the flag
		// changes the hash.
		result=prime * result+ (isValid ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// SystemRawDataKey.equals returns false for null or another runtime class, so any obj that
		// passes is a non-null SystemBarcodeConditionKey.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SystemBarcodeConditionKey other = (SystemBarcodeConditionKey) obj;
		if (barcodeConditionId != other.barcodeConditionId)
			return false;
		if (barcodeIndex == null) {
			if (other.barcodeIndex != null)
				return false;
		} else if (!barcodeIndex.equals(other.barcodeIndex))
			return false;
		if (isValid != other.isValid)
			return false;

		return true;
	}

	@Override
	public String toString() {
		return "SystemBarcodeConditionKey [barcodeIndex=" + barcodeIndex + ", barcodeConditionId=" + barcodeConditionId
				+ ", isValid=" + isValid + ", getObjectId()=" + getObjectDataId() + ", getPartitionKey()="
				+ getPartitionKey() + "]";
	}

	
	
}
