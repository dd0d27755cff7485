/*
 * Embeddable composite key that extends the inherited key with the file_name and device_number
 * columns, both declared not nullable. Equality and hashing build on the parent's result and add
 * both fields, so two keys match only where the inherited part, the file name and the device
 * number all match.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate.key;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SystemObjectImagesKey extends SystemRawDataKey {

	private static final long serialVersionUID = -2268305931454807721L;

	@Column(name = "file_name", nullable = false)
	private String fileName;

	@Column(name = "device_number", nullable = false)
	private Byte deviceNumber;

	public SystemObjectImagesKey() {
		super();
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Byte getDeviceNumber() {
		return deviceNumber;
	}

	public void setDeviceNumber(Byte deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the parent's hash so that keys differing only in inherited fields still
		// differ here; a null field adds 0.
		int result = super.hashCode();
		result = prime * result + ((deviceNumber == null) ? 0 : deviceNumber.hashCode());
		result = prime * result + ((fileName == null) ? 0 : fileName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Inherited fields are compared first; the exact class check after it keeps a parent key
		// or another subclass from equalling this key even when super.equals accepts it.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SystemObjectImagesKey other = (SystemObjectImagesKey) obj;
		if (deviceNumber == null) {
			if (other.deviceNumber != null)
				return false;
		} else if (!deviceNumber.equals(other.deviceNumber))
			return false;
		if (fileName == null) {
			if (other.fileName != null)
				return false;
		} else if (!fileName.equals(other.fileName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SystemObjectImagesKey [fileName=" + fileName + ", deviceNumber=" + deviceNumber + ", getObjectId()=" + getObjectDataId()
				+ ", getPartitionKey()=" + getPartitionKey() + "]";
	}

}
