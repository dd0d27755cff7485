/*
 * Read-only queries for Norca totals at facility, barcode, system-feature, system, device and
 * per-day levels, each scoped by a premise id and numeric start and end bounds.
 */
package com.galrivio.ilcore.dacq.service;

import com.galrivio.as.models.common.v1.INorcaTotalsDeviceDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsDeviceDateDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsFeatureDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDateDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDateV1DTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemFeatureDTO;

import java.util.List;

public interface INorcaSummaryAPIService {

	/**
	 * Every method except getNorcaTotalsDeviceExtended carries a uuDs or uudsTotals flag; that one
	 * takes scans and counts flags instead.
	 */
	List<INorcaTotalsSystemDTO> getNorcaTotalsFacility( String premiseId, Boolean includesystem, String organizationId,
			boolean uudsTotals, Long startDate, Long endDate);

	List<INorcaTotalsSystemDTO> getNorcaObjectTotalsBarcodeLevel(String premiseID, Boolean includeBarcode, String organizationId, boolean uuDs,
			Long startDate, Long endDate);

	List<INorcaTotalsSystemFeatureDTO> getNorcaTotalsSystemFeature(String premiseId, Boolean includefeatures, String organizationId,
			boolean uudsTotals, Long startDate, Long endDate);

	List<INorcaTotalsDeviceDTO> getNorcaTotalsSystem(String premiseId, String systemName, boolean uuDs, Long start, Long end);

	/**
	 * Start and end are primitive long here and in getNorcaTotalsDevice, so callers cannot pass
	 * null, unlike the Long bounds of the other methods.
	 */
	List<INorcaTotalsFeatureDTO> getNorcaTotalsDeviceExtended(String premiseId, String systemName, Boolean scans,
			String organizationId, Boolean counts, long start, long end);

	List<INorcaTotalsFeatureDTO> getNorcaTotalsDevice(String premiseId, String systemName, String deviceName, Boolean uuDs,long start, long end);

	List<INorcaTotalsSystemDateV1DTO> getNorcaTotalsSystemByDay(String premiseId, String organizationId, boolean uuDs, Long startDate, Long endDate);

	List<INorcaTotalsDeviceDateDTO> getNorcaTotalsDeviceByDay(String premiseId, String systemName, String organizationId, boolean uuDs,
			Long startDate, Long endDate);

	List<INorcaTotalsSystemDateDTO> getNorcaTotalsByDaySystemAndBarcodeOneSystem(String premiseId, boolean uuDs,
			Long startDate, Long endDate);
}
