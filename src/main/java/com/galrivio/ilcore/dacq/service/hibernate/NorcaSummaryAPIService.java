/*
 * Answers totals queries with one three-step pipeline in every method. First it fetches raw
 * summary rows from INorcaSummaryAPIDao for the requested scope and time range. Then it passes
 * them through a NorcaAPIUtilsService expansion call, and finally it hands the expanded list to a
 * NorcaAPIUtilsService calculator that builds the returned totals. The methods differ only in
 * which DAO query, expansion call and calculator they use, and the calculator fixes the shape of
 * the result. No state is shared between calls beyond the injected DAO and utility service. Most
 * methods run in a read-only Spring transaction.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.galrivio.as.models.common.v1.INorcaSummaryDateSystemDTO;
import com.galrivio.as.models.common.v1.INorcaSummaryDateSystemDeviceDTO;
import com.galrivio.as.models.common.v1.INorcaSummarySystemDTO;
import com.galrivio.as.models.common.v1.INorcaSummarySystemDeviceDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsDeviceDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsDeviceDateDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsFeatureDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDateDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDateV1DTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemFeatureDTO;
import com.galrivio.bip.components.influx.client.InfluxDBClientService;
import com.galrivio.ilcore.dacq.dao.hibernate.INorcaSummaryAPIDao;
import com.galrivio.ilcore.dacq.service.INorcaSummaryAPIService;
import com.galrivio.ilcore.dacq.util.NorcaAPIUtilsService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * - A service class to get norca totals info for facility, system or system/device.
 */
@Service
public class NorcaSummaryAPIService implements INorcaSummaryAPIService {

    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(NorcaSummaryAPIService.class);

    @Autowired
    private INorcaSummaryAPIDao norcaSummaryAPIDao;

    @Autowired
    private NorcaAPIUtilsService norcaAPIUtilsService;

    @Autowired
    private InfluxDBClientService bipInfluxDBClientService;

    @Value("${norca.system.time.series.update.rate.in.milliseconds}")
    private String fixedRateUpdateString;


    /**
     * Facility-level totals. Rows come from getNorcaSummaryBySystem with the caller's
     * groupByBarcodeType and barcodeType filters, are expanded with the system name, and are
     * summed by calculateNorcaFeatureTotalsFacility. noreadsOnly is never passed to the DAO; it
     * only affects the calculation step.
     */
    @Override
    @Transactional(readOnly = true)
    public List<INorcaTotalsSystemDTO> getNorcaTotalsFacility(String systemName,
            Boolean groupByBarcodeType, String barcodeType, boolean noreadsOnly, Long startDate,
            Long endDate) {

        List<INorcaSummarySystemDTO> listNorcaExtractDTOs = norcaSummaryAPIDao
                .getNorcaSummaryBySystem(systemName,
            groupByBarcodeType, barcodeType, startDate, endDate);

        // get list that contains all possible features: fname list, edata length
        List<INorcaSummarySystemDTO> expandedDTOList =
                norcaAPIUtilsService.expandFeatureVectorsFacility(listNorcaExtractDTOs, systemName);

        return norcaAPIUtilsService.calculateNorcaFeatureTotalsFacility(noreadsOnly, expandedDTOList);

    }


    /**
     * This endpoint calculates OBJECT-level totals organized by BARCODE TYPE.
     */
    @Override
    @Transactional(readOnly = true)
    public List<INorcaTotalsSystemDTO> getNorcaObjectTotalsBarcodeLevel(String systemName,
            Boolean groupByBarcodeType, String barcodeType, boolean noreadsOnly, Long startDate,
            Long endDate) {


        // Fetch and expansion are identical to getNorcaTotalsFacility, so the same filters and
        // time range give the same expanded rows in both methods.
        List<INorcaSummarySystemDTO> listNorcaExtractDTOs = norcaSummaryAPIDao
                .getNorcaSummaryBySystem(systemName,
            groupByBarcodeType, barcodeType, startDate, endDate);

        // get list that contains all possible features: fname list, edata length
        List<INorcaSummarySystemDTO> expandedDTOList =
                norcaAPIUtilsService.expandFeatureVectorsFacility(listNorcaExtractDTOs, systemName);

        // Only the calculator differs from the facility variant, and it produces its totals from
        // the same expanded rows.
        return norcaAPIUtilsService.calculateNorcaFeatureTotalsBarcodeLevel(noreadsOnly,
                expandedDTOList);

    }


    /**
     * Third variant over the same system-level rows; the INorcaTotalsSystemFeatureDTO list is
     * built by calculateNorcaTotalsSystemFeature.
     */
    @Override
    @Transactional(readOnly = true)
    public List<INorcaTotalsSystemFeatureDTO> getNorcaTotalsSystemFeature(String systemName,
            Boolean groupByBarcodeType, String barcodeType, boolean noreadsOnly, Long startDate,
            Long endDate) {

        List<INorcaSummarySystemDTO> listNorcaExtractDTOs = norcaSummaryAPIDao
                .getNorcaSummaryBySystem(systemName,
            groupByBarcodeType, barcodeType, startDate, endDate);
        // get list that contains all possible features: fname list, edata length
        List<INorcaSummarySystemDTO> expandedDTOList =
                norcaAPIUtilsService.expandFeatureVectorsFacility(listNorcaExtractDTOs, systemName);

        return norcaAPIUtilsService.calculateNorcaTotalsSystemFeature(noreadsOnly, expandedDTOList);

    }

    /**
     * Calculate norca totals for a system.
     */
    @Override
    @Transactional(readOnly = true)
    public List<INorcaTotalsDeviceDTO> getNorcaTotalsSystem(String systemName, String barcodeType,
            boolean noreadsOnly, Long startDate, Long endDate) {

        // group-by false means don't group by barcode type
        Boolean groupByBarcodeType = false;

        // Uses the system-and-device query instead of the system query, with grouping forced off.
        // Unlike the facility path, the expansion step here takes no system name.
        List<INorcaSummarySystemDeviceDTO> listNorcaExtractDTOs = norcaSummaryAPIDao
                .getNorcaSummaryBySystemAndDevice(systemName, groupByBarcodeType, barcodeType,
            startDate, endDate);
        List<INorcaSummarySystemDeviceDTO> expandedNorcaExtractDTOs =
                norcaAPIUtilsService.expandFeatureVectorsSystemDevice(listNorcaExtractDTOs);
        return norcaAPIUtilsService.calculateNorcaFeatureTotalsSystem(noreadsOnly,
                expandedNorcaExtractDTOs);
    }



    /**
     * Calculate norca totals for a device.
     */
    @Override
    @Transactional(readOnly = true)
    public List<INorcaTotalsFeatureDTO> getNorcaTotalsDevice(String systemName, String deviceNumber,
            String barcodeType, Boolean noreadsOnly, long startDate, long endDate) {

        // group-by false means don't group by barcode type
        Boolean groupByBarcodeType = false;

        // Delegates with grouping forced off. Because this is a self-call,
        // getNorcaTotalsDeviceExtended runs inside this method's read-only transaction rather than
        // through the Spring proxy.
        return getNorcaTotalsDeviceExtended(systemName, deviceNumber, groupByBarcodeType,
                barcodeType, noreadsOnly, startDate, endDate);
    }

    /**
     * Calculate norca totals for a device. Provides additional groupBy functionality.
     */
    @Override
    public List<INorcaTotalsFeatureDTO> getNorcaTotalsDeviceExtended(String systemName,
            String deviceNumber, Boolean groupByBarcodeType, String barcodeType, Boolean noreadsOnly,
            long startDate, long endDate) {

        // The query receives no deviceNumber, so it returns rows for the whole system; the device
        // is selected only by calculateNorcaFeatureTotalsDevice at the end. When called from
        // outside, this method has no @Transactional of its own.
        List<INorcaSummarySystemDeviceDTO> listNorcaExtractDTOs = norcaSummaryAPIDao
                .getNorcaSummaryBySystemAndDevice(systemName, groupByBarcodeType, barcodeType,
            startDate, endDate);

        List<INorcaSummarySystemDeviceDTO> expandedNorcaExtractDTOs =
                norcaAPIUtilsService.expandFeatureVectorsSystemDevice(listNorcaExtractDTOs);

        return norcaAPIUtilsService.calculateNorcaFeatureTotalsDevice(deviceNumber, noreadsOnly,
                expandedNorcaExtractDTOs);
    }


    /**
     * Calculate norca totals for a system organized by day.
     */
    @Override
    @Transactional(readOnly = true)
    public List<INorcaTotalsSystemDateV1DTO> getNorcaTotalsSystemByDay(String systemName,
            String barcodeType, boolean noreadsOnly, Long startDate, Long endDate) {

        // The daily query takes no grouping flag. The expanded rows go to the V1 calculator,
        // whereas getNorcaTotalsByDaySystemAndBarcodeOneSystem uses the same expansion step with a
        // different calculator and result type.
        List<INorcaSummaryDateSystemDTO> listNorcaExtractDTOs = norcaSummaryAPIDao
                .getNorcaSummaryByDayAndSystem(systemName, barcodeType, startDate, endDate);


        // get list that contains all possible features: fname list, edata length
        List<INorcaSummaryDateSystemDTO> expandedListNorcaExtractDTOs =
                norcaAPIUtilsService.getFeatureVectorsDateSystem(listNorcaExtractDTOs);

        return norcaAPIUtilsService.calculateNorcaFeatureTotalsSystemByDayV1(noreadsOnly,
                expandedListNorcaExtractDTOs);

    }



    @Override
    @Transactional(readOnly = true)
    public List<INorcaTotalsDeviceDateDTO> getNorcaTotalsDeviceByDay(String systemName,
            String deviceNumber, String barcodeType, boolean noreadsOnly, Long startDate,
            Long endDate) {

        // Here deviceNumber narrows the query itself and is also passed, together with systemName,
        // to the expansion step. This differs from getNorcaTotalsDeviceExtended, where only the
        // calculator sees the device.
        List<INorcaSummaryDateSystemDeviceDTO> listNorcaExtractDTOs = norcaSummaryAPIDao
                .getNorcaSummaryByDaySystemAndDevice(systemName, deviceNumber, barcodeType,
            startDate, endDate);

        // get list that contains all possible features: fname list, edata length
        List<INorcaSummaryDateSystemDeviceDTO> expandedListNorcaExtractDTOs = norcaAPIUtilsService
                .getFeatureVectorsDateSystemDevice(listNorcaExtractDTOs, systemName, deviceNumber);



        return norcaAPIUtilsService.calculateNorcaFeatureTotalsDeviceByDay(noreadsOnly,
                expandedListNorcaExtractDTOs);
    }



    /**
     * Calculate norca totals for system organized by day and organized by SYSTEM and Barcode.
     */
    @Override
    @Transactional(readOnly = true)
    public List<INorcaTotalsSystemDateDTO> getNorcaTotalsByDaySystemAndBarcodeOneSystem(
            String systemName, boolean noreadsOnly, Long startDate, Long endDate) {

        // This query takes neither a barcode filter nor a grouping flag. It shares
        // getFeatureVectorsDateSystem with getNorcaTotalsSystemByDay but ends in the non-V1
        // calculator, which returns INorcaTotalsSystemDateDTO.
        List<INorcaSummaryDateSystemDTO> listNorcaExtractDTOs = norcaSummaryAPIDao
                .getNorcaSummaryByDaySystemAndBarcodeOneSystem(systemName, startDate, endDate);

        // get list that contains all possible features: fname list, edata length
        List<INorcaSummaryDateSystemDTO> expandedListNorcaExtractDTOs =
                norcaAPIUtilsService.getFeatureVectorsDateSystem(listNorcaExtractDTOs);

        return norcaAPIUtilsService.calculateNorcaFeatureTotalsSystemByDay(noreadsOnly,
                expandedListNorcaExtractDTOs);
    }

}
