/*
 * Fluent builder contract that collects the key parts and measured values of one barcode record
 * and turns them into an ISystemBarcodeData. Every setter returns the builder, so calls can be
 * chained before a single build() call. The scan time is collected next to the key fields so the
 * implementation can derive a partition key from it.
 */
package com.galrivio.ilcore.dacq.dao.entity.builder;

import com.galrivio.ilcore.dacq.dao.entity.ISystemBarcodeData;

import java.time.Instant;
import java.util.UUID;

import org.springframework.context.ApplicationContextAware;

/**
 * Being ApplicationContextAware lets Spring hand the builder the context that build() needs, so a
 * builder used outside Spring has no way to create the record.
 */
public interface ISystemBarcodeDataBuilder extends ApplicationContextAware {

	UUID getObjectId();

	ISystemBarcodeDataBuilder setObjectId(UUID objectId);

	Byte getBarcodeIndex();

	ISystemBarcodeDataBuilder setBarcodeIndex(Byte barcodeIndex);

	ISystemBarcodeDataBuilder setObjectScanTime(Instant objectScanTime);

	Instant getObjectScanTime();

	/**
	 * Takes a primitive char, so an unset type reads back as the zero character rather than null.
	 */
	ISystemBarcodeDataBuilder setType(char type);

	char getType();

	ISystemBarcodeDataBuilder setBarcodeContent(String barcodeContent);

	String getBarcodeContent();

	ISystemBarcodeDataBuilder setBestDevice(Byte bestDevice);

	Byte getBestDevice();

	ISystemBarcodeDataBuilder setCodeSecurity(Integer codeSecurity);

	Integer getCodeSecurity();

	String getFacilityId();

	ISystemBarcodeDataBuilder setFacilityId(String facilityId);

	String getSystemName();

	ISystemBarcodeDataBuilder setSystemName(String systemName);

	String getReadList();

	ISystemBarcodeDataBuilder setReadList(String readList);


	Short getStatus();

	ISystemBarcodeDataBuilder setStatus(Short status);

	Integer getWasUndecodable();

	ISystemBarcodeDataBuilder setWasUndecodable(Integer wasUndecodable);

	Integer getRsavg();

	ISystemBarcodeDataBuilder setRsavg(Integer rsavg);

	Short getUnusedErrorCorrection();

	ISystemBarcodeDataBuilder setUnusedErrorCorrection(Short unusedErrorCorrection);

	Short getCodeLength();

	ISystemBarcodeDataBuilder setCodeLength(Short codeLength);

	/**
	 * Creates the record from the values gathered so far; the builder itself is not reset
	 * afterwards.
	 */
	ISystemBarcodeData build();

}
