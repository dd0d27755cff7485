/*
 * Embeddable composite key of barcode rows: it extends SystemRawDataKey, whose object data id and
 * partition key it shows in toString, with the barcode index and a validity flag. Equality and
 * hashing first apply the parent's rules and then compare the two added fields, so every part of
 * the key must match.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate.key;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SystemBarcodeDataKey extends SystemRawDataKey {

	private static final long serialVersionUID = 6011289372190493310L;

	@Column(name = "barcode_index", columnDefinition = "tinyint(4) unsigned", nullable = false)
	private Byte barcodeIndex;

	/**
	 * Because the flag is part of the key, two rows differing only in validity have distinct keys
	 * and can both exist.
	 */
	@Column(name = "is_valid", nullable = false)
	private Boolean isValid;

	public SystemBarcodeDataKey() {
		super();
	}

	public Byte getBarcodeIndex() {
		return barcodeIndex;
	}

	public void setBarcodeIndex(Byte barcodeIndex) {
		this.barcodeIndex = barcodeIndex;
	}

	public Boolean getIsValid() {
		return isValid;
	}

	public void setIsValid(Boolean isValid) {
		this.isValid = isValid;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starting from the parent's hash keeps the parent fields in the hash, matching equals,
		// which also checks them.
		int result = super.hashCode();
		result = prime * result + ((barcodeIndex == null) ? 0 : barcodeIndex.hashCode());
		result = prime * result + ((isValid == null) ? 0 : isValid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The parent fields are compared first; any mismatch there ends the comparison before the
		// barcode fields are read.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SystemBarcodeDataKey other = (SystemBarcodeDataKey) obj;
		// Null-aware comparison: two null indexes count as equal, a null and a non-null one do
		// not; the same holds for isValid below.
		if (barcodeIndex == null) {
			if (other.barcodeIndex != null)
				return false;
		} else if (!barcodeIndex.equals(other.barcodeIndex))
			return false;
		if (isValid == null) {
			if (other.isValid != null)
				return false;
		} else if (!isValid.equals(other.isValid))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SystemBarcodeDataKey [barcodeIndex=" + barcodeIndex + ", isValid=" + isValid + ", getObjectId()=" + getObjectDataId()
				+ ", getPartitionKey()=" + getPartitionKey() + "]";
	}

}
