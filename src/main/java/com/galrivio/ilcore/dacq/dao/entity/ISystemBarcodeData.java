/*
 * Barcode record contract with code security and a read list that defaults to null.
 */
package com.galrivio.ilcore.dacq.dao.entity;

public interface ISystemBarcodeData {

	Integer getCodeSecurity();

	void setCodeSecurity(Integer codeSecurity);

	default String getReadList() {
		return null;
	}
}
