/*
 * Composite key that extends SystemRawDataKey with a barcode index, a validity flag and a device
 * number. All three use wrapper types and may be null. equals treats two nulls as equal, and
 * hashCode counts a null as 0, so partly filled keys still compare consistently.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate.key;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SystemBarcodeDeviceKey extends SystemRawDataKey {

	private static final long serialVersionUID = 415842114427946746L;

	@Column(name = "barcode_index")
	private Byte barcodeIndex;

	/**
	 * Boolean rather than boolean, so the flag can be null here, unlike SystemBarcodeConditionKey
	 * where it defaults to false.
	 */
	@Column(name = "is_valid")
	private Boolean isValid;

	@Column(name = "device_number")
	private Long deviceNumber;

	/**
	 * The partition key comes first here, while the superclass constructor takes (objectId,
	 * partitionKey); mixing up the order would not compile because the types differ, but it
	 * matters when reading calls.
	 */
	public SystemBarcodeDeviceKey(int partitionKey, UUID objectId, Byte barcodeIndex, Boolean isValid, Long deviceNumber) {
		super(objectId, partitionKey);
		this.barcodeIndex = barcodeIndex;
		this.isValid = isValid;
		this.deviceNumber = deviceNumber;
	}

	/**
	 * No-argument constructor for JPA; every field, including the inherited ones, stays null until
	 * set.
	 */
	public SystemBarcodeDeviceKey() {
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

	public Long getDeviceNumber() {
		return deviceNumber;
	}

	public void setDeviceNumber(Long deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the superclass hash so the object id and partition key take part, then mixes
		// in each field with 31 as the multiplier.
		int result = super.hashCode();
		result = prime * result + ((barcodeIndex == null) ? 0 : barcodeIndex.hashCode());
		result = prime * result + ((deviceNumber == null) ? 0 : deviceNumber.hashCode());
		result = prime * result + ((isValid == null) ? 0 : isValid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The superclass has already compared the object id and partition and rejected null or
		// other classes, so only the three added fields remain to check.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SystemBarcodeDeviceKey other = (SystemBarcodeDeviceKey) obj;
		if (barcodeIndex == null) {
			if (other.barcodeIndex != null)
				return false;
		}
		else if (!barcodeIndex.equals(other.barcodeIndex))
			return false;

		if (deviceNumber == null) {
			if (other.deviceNumber != null)
				return false;
		}
		else if (!deviceNumber.equals(other.deviceNumber))
			return false;

		if (isValid == null) {
			if (other.isValid != null)
				return false;
		}
		else if (!isValid.equals(other.isValid))
			return false;

		return true;
	}

	@Override
	public String toString() {
		return "SystemBarcodeDeviceKey [barcodeIndex=" + barcodeIndex + ", isValid=" + isValid + ", deviceNumber=" + deviceNumber
				+ ", getObjectId()=" + getObjectDataId() + ", getPartitionKey()="+ getPartitionKey() + "]";
	}

}
