package com.galrivio.ilcore.dacq.processor;

import java.time.LocalDateTime;

/**
 * The Class ActivePassiveInfo.
 * 
 */
public class ActivePassiveInfo {

	/** The system name. */
	private String systemName;

	/** The last scan time. */
	private LocalDateTime lastScanTime;

	/** The counter. */
	private int counter;

	/** The system type. */
	private String systemType;

	/** The is it block. */
	private Boolean isItBlock;

	/**
	 * Gets the system name.
	 *
	 * @return the systemName
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 * Sets the system name.
	 *
	 * @param systemName
	 *            the systemName to set
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	/**
	 * Gets the last scan time.
	 *
	 * @return the lastScanTime
	 */
	public LocalDateTime getLastScanTime() {
		// LocalDateTime holds no zone or offset, so the value only means something next to the
		// zone it was taken in.
		return lastScanTime;
	}

	/**
	 * Sets the last scan time.
	 *
	 * @param lastScanTime
	 *            the lastScanTime to set
	 */
	public void setLastScanTime(LocalDateTime lastScanTime) {
		this.lastScanTime = lastScanTime;
	}

	/**
	 * Gets the counter.
	 *
	 * @return the counter
	 */
	public int getCounter() {
		// An int field, so this reads 0 until set and is never null.
		return counter;
	}

	/**
	 * Sets the counter.
	 *
	 * @param counter
	 *            the counter to set
	 */
	public void setCounter(int counter) {
		this.counter = counter;
	}

	/**
	 * Gets the system type.
	 *
	 * @return the systemType
	 */
	public String getSystemType() {
		return systemType;
	}

	/**
	 * Sets the system type.
	 *
	 * @param systemType
	 *            the systemType to set
	 */
	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	/**
	 * Gets the is it block flag.
	 *
	 * @return the isItBlock
	 */
	public Boolean getIsItBlock() {
		// Boxed Boolean, so this returns null until set; unboxing it into a boolean would throw.
		return isItBlock;
	}

	/**
	 * Sets the is it block flag.
	 *
	 * @param isItBlock
	 *            the isItBlock to set
	 */
	public void setIsItBlock(Boolean isItBlock) {
		// Null is accepted and stored as it is.
		this.isItBlock = isItBlock;
	}
}
