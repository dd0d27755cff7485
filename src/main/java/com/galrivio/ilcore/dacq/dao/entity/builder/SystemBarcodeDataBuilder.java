/*
 * Mutable builder that holds plain values for one barcode record and delegates creation to the
 * Spring context. build() asks the context for an ISystemBarcodeData bean and passes the builder
 * itself as the constructor argument, so the bean that is produced reads every value through the
 * getters below. The context therefore has to be set, usually by Spring calling
 * setApplicationContext, before build() is called. Unset reference fields stay null and reach the
 * record as null.
 */
package com.galrivio.ilcore.dacq.dao.entity.builder;

import com.galrivio.ilcore.dacq.dao.entity.ISystemBarcodeData;

import java.time.Instant;
import java.util.UUID;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

public class SystemBarcodeDataBuilder implements ISystemBarcodeDataBuilder {

	/**
	 * Injected context used only by build(); it is null until setApplicationContext has run, so
	 * build() cannot be used before then.
	 */
	private ApplicationContext applicationContext;

	private UUID objectId;
	private Byte barcodeIndex;
	private Instant objectScanTime;
	/**
	 * Primitive field, so it defaults to the zero character when setType is never called, and the
	 * record later stores that value rather than null.
	 */
	private char type;
	private String barcodeContent;
	private Byte bestDevice;
	private Integer codeSecurity;
	private String facilityId;
	private String systemName;
	/**
	 * Passed through unchanged; any width limit is enforced only where the record is persisted.
	 */
	private String readList;

	private Short status;
	private Integer wasUndecodable;
	private Integer rsavg;
	private Short unusedErrorCorrection;
	private Short codeLength;

	@Override
	public UUID getObjectId() {
		return objectId;
	}

	@Override
	public Byte getBarcodeIndex() {
		return barcodeIndex;
	}

	@Override
	public SystemBarcodeDataBuilder setObjectScanTime(Instant objectScanTime) {
		this.objectScanTime = objectScanTime;
		return this;
	}

	@Override
	public Instant getObjectScanTime() {
		return objectScanTime;
	}

	@Override
	public SystemBarcodeDataBuilder setBarcodeIndex(Byte barcodeIndex) {
		this.barcodeIndex = barcodeIndex;
		return this;
	}

	/**
	 * The parameter name differs from the interface's, but the value is stored as-is in the type
	 * field.
	 */
	@Override
	public SystemBarcodeDataBuilder setType(char typeNumber) {
		this.type = typeNumber;
		return this;
	}

	@Override
	public char getType() {
		return type;
	}

	@Override
	public SystemBarcodeDataBuilder setBarcodeContent(String barcodeContent) {
		this.barcodeContent = barcodeContent;
		return this;
	}

	@Override
	public String getBarcodeContent() {
		return barcodeContent;
	}

	@Override
	public SystemBarcodeDataBuilder setObjectId(UUID objectId) {
		this.objectId = objectId;
		return this;
	}

	@Override
	public SystemBarcodeDataBuilder setBestDevice(Byte bestDevice) {
		this.bestDevice = bestDevice;
		return this;
	}

	@Override
	public Byte getBestDevice() {
		return bestDevice;
	}

	@Override
	public SystemBarcodeDataBuilder setCodeSecurity(Integer codeSecurity) {
		this.codeSecurity = codeSecurity;
		return this;
	}

	@Override
	public Integer getCodeSecurity() {
		return codeSecurity;
	}

	@Override
	public String getFacilityId() {
		return facilityId;
	}

	@Override
	public SystemBarcodeDataBuilder setFacilityId(String facilityId) {
		this.facilityId = facilityId;
		return this;
	}

	@Override
	public String getSystemName() {
		return systemName;
	}

	@Override
	public SystemBarcodeDataBuilder setSystemName(String systemName) {
		this.systemName = systemName;
		return this;
	}

	@Override
	public String getReadList() {
		return readList;
	}

	@Override
	public ISystemBarcodeDataBuilder setReadList(String readList) {
		this.readList = readList;
		return this;
	}

	/**
	 * Normally called by Spring when the builder is managed as a bean; calling it by hand with a
	 * context also works.
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	/**
	 * getBean with explicit arguments makes Spring pick a constructor that accepts this builder,
	 * such as SystemBarcodeData(ISystemBarcodeDataBuilder). That only takes effect when the bean
	 * is defined so it can be created per call. Each call creates a new record from the builder's
	 * current values, so changing the builder afterwards does not change records already built.
	 */
	@Override
	public ISystemBarcodeData build() {
		return applicationContext.getBean(ISystemBarcodeData.class, this);
	}

	@Override
	public Short getStatus() {
		return status;
	}

	@Override
	public ISystemBarcodeDataBuilder setStatus(Short status) {
		this.status = status;
		return this;
	}

	@Override
	public Integer getWasUndecodable() {
		return wasUndecodable;
	}

	@Override
	public ISystemBarcodeDataBuilder setWasUndecodable(Integer wasUndecodable) {
		this.wasUndecodable = wasUndecodable;
		return this;
	}

	@Override
	public Integer getRsavg() {
		return rsavg;
	}

	@Override
	public ISystemBarcodeDataBuilder setRsavg(Integer rsavg) {
		this.rsavg = rsavg;
		return this;
	}

	@Override
	public Short getUnusedErrorCorrection() {
		return unusedErrorCorrection;
	}

	@Override
	public ISystemBarcodeDataBuilder setUnusedErrorCorrection(Short unusedErrorCorrection) {
		this.unusedErrorCorrection = unusedErrorCorrection;
		return this;
	}

	@Override
	public Short getCodeLength() {
		return codeLength;
	}

	@Override
	public ISystemBarcodeDataBuilder setCodeLength(Short codeLength) {
		this.codeLength = codeLength;
		return this;
	}

}
