/*
 * Declares storing system barcode records with a retention in days, and looking up a package's
 * barcode data by facility, system, package id, scan date parts and scan time.
 */
package com.galrivio.ilcore.dacq.dao;

import com.galrivio.il.commons.objects.dto.BarcodeDataDTO;
import com.galrivio.ilcore.dacq.dao.entity.ISystemBarcodeData;

import java.time.Instant;
import java.util.List;

public interface IBarcodeDataDao {

	void save(List<ISystemBarcodeData> barcodeDataList, Integer retentionDays);
	
	List<BarcodeDataDTO> getPackageBarcodeData(String facilityName,String systemName,
            String packageId, Integer year, Integer dayOfYear, Instant packageScanTime);
	
}
