/*
 * Runs read-rate summary queries as native SQL, counting rows of an object table joined to its
 * norca and barcode tables and grouping the counts by system and feature vector and, depending on
 * the method, by device, barcode type and scan day. Each public method first asks
 * NorcaAPIUtilsService for partition clauses covering the epoch-millisecond range and returns an
 * empty list when there are none. Otherwise it picks one of the SQL templates held in fields,
 * splices the clause after each table name, adds or strips optional filters, binds named
 * parameters and maps every Object[] row into a DTO. The templates are instance fields that are
 * only read, so each call edits its own copies. Column positions in each template must match the
 * indexes its row-mapping loop reads.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.as.models.common.v1.INorcaSummaryDateSystemDTO;
import com.galrivio.as.models.common.v1.INorcaSummaryDateSystemDeviceDTO;
import com.galrivio.as.models.common.v1.INorcaSummarySystemDTO;
import com.galrivio.as.models.common.v1.INorcaSummarySystemDeviceDTO;
import com.galrivio.as.models.common.v1.NorcaSummaryDateSystemDTO;
import com.galrivio.as.models.common.v1.NorcaSummaryDateSystemDeviceDTO;
import com.galrivio.as.models.common.v1.NorcaSummarySystemDTO;
import com.galrivio.as.models.common.v1.NorcaSummarySystemDeviceDTO;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeNorca;
import com.galrivio.ilcore.dacq.util.NorcaAPIUtilsService;

import java.math.BigInteger;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.util.ObjectUtils;

/**
 * TODO: remove duplicate code
 * 
 */
@Repository
public class NorcaSummaryAPIDao extends BaseRepository<SystemBarcodeNorca> implements INorcaSummaryAPIDao {

    public static final String COMBINED = "combined";
    /**
     * Sentinel for the systemName and barcodeType arguments meaning no filter. Every check uses
     * equalsIgnoreCase, so "ALL" or "All" act the same way, and DTOs built without barcode
     * grouping carry this value as their barcode type.
     */
    public static final String ALL = "all";
    public static final String SYSTEM_OBJECTDATA = "system_objectdata";

    /**
     * Supplies the partition clause map for a time range, display labels for system names and
     * device names for a system and device number. Every public method calls it both before and
     * after querying.
     */
    @Autowired
    private NorcaAPIUtilsService norcaAPIUtilsService;

    /**
     * Injected by the persistence container and used only to create native SQL queries, so results
     * come back as raw Object[] rows rather than managed entities.
     */
    @PersistenceContext
    private EntityManager entityManager;
    
    
    /***
     * Method used to get the Read Rate for a System
     * 
     * BarcodeType.All, no system -> the read rate for all systems, by feature
     * vector. BarcodeType.All, with system -> the read rate for this specific
     * system, by feature vector (only feature vectors greater than 0).
     * 
     * BarcodeType given, no system -> the read rate for all systems for this
     * BarcodeType, by feature vector. BarcodeType given, with system -> the read
     * rate for this system and this BarcodeType, by feature vector (only feature
     * vectors greater than 0).
     * 
     * Each entry holds systemName, featureVector, norcaCode (always empty here),
     * barcodeType and sum.
     * 
     * @param systemName
     *            - optional param
     * @param groupByBarcodeType
     *            - optional param
     * @param barcodeType
     *            - optional param
     * @param startDate
     *            (required)
     * @param endDate
     *            (required)
     * @return List<INorcaSummarySystemDTO>
     */
    @Override
    public List<INorcaSummarySystemDTO> getNorcaSummaryBySystem(String systemName, Boolean groupByBarcodeType, String barcodeType,
            Long startDate, Long endDate) {
        // Returned empty when no partition covers the range, so callers always receive a list and
        // never null.
        List<INorcaSummarySystemDTO> dtoList = new ArrayList<>();
        // The Long bounds are converted to Instants only for the partition lookup; the raw
        // millisecond values are bound to the query later. Spring's ObjectUtils.isEmpty is true
        // for a null or empty map, and in either case the method returns before any SQL is built.
        // startDate and endDate must be non-null because they are unboxed here.
        Map<String, String> partitionClauses = norcaAPIUtilsService.getPartitionClauses(
                Instant.ofEpochMilli(startDate), Instant.ofEpochMilli(endDate));
        if (ObjectUtils.isEmpty(partitionClauses)) {
            return dtoList;
        }

        // replaceFirst treats its first argument as a regex, but this pattern has no special
        // characters, so it matches literally. The clause stored under the "system_objectdata" key
        // is spliced between table name and alias: "system_objectdata a " becomes
        // "system_objectdata " + clause + " a ".
        String norcaSummaryBySystemFromSystemObjectDataTemp = norcaSummaryBySystemFromSystemObjectData.replaceFirst(
                "system_objectdata a ", "system_objectdata " + partitionClauses.get("system_objectdata") + " a ");
        // The same system_objectdata clause is reused for the norca and barcode tables. The
        // pattern matches only the table-name part of the schema-qualified name in the join text,
        // so the schema prefix stays in front of it.
        String norcaSummaryBySystemJoinClauseTemp = norcaSummaryBySystemJoinClause.replaceFirst(
                "system_barcode_norca b ",
                "system_barcode_norca " + partitionClauses.get("system_objectdata") + " b ");
        norcaSummaryBySystemJoinClauseTemp = norcaSummaryBySystemJoinClauseTemp.replaceFirst(
                "system_barcodedata e ",
                "system_barcodedata " + partitionClauses.get("system_objectdata") + " e ");
        
        String endNorcaSummaryBySystemTemp = null;
        String endNorcaSummaryBySystemBarcodeTemp = null;
        
        // For a single system the outer query also keeps only positive feature vectors: ") detail
        // GROUP BY system_name, feature_vector" becomes ") detail WHERE feature_vector > 0 GROUP
        // BY system_name, feature_vector". systemName and barcodeType must be non-null, since
        // equalsIgnoreCase is called on them directly.
        if (!systemName.equalsIgnoreCase(ALL)) {
        	endNorcaSummaryBySystemTemp = endNorcaSummaryBySystem.replaceFirst(
        			" GROUP BY ", " WHERE feature_vector > 0 GROUP BY ");
	        endNorcaSummaryBySystemBarcodeTemp = endNorcaSummaryBySystemBarcode.replaceFirst(
	                " GROUP BY ", " WHERE feature_vector > 0 GROUP BY ");
        } else {
        	endNorcaSummaryBySystemTemp = endNorcaSummaryBySystem;
        	endNorcaSummaryBySystemBarcodeTemp = endNorcaSummaryBySystemBarcode;
        }

        // The SQL is assembled in a fixed order: outer select, optional barcodeType column, inner
        // select, optional e.type column, FROM, joins, base WHERE, optional system and barcode
        // filters, then the closing GROUP BY. Each fragment ends in a space so the pieces join
        // without running words together.
        StringBuilder sb = new StringBuilder();

        sb.append(norcaSummaryBySystemOuterSelect);
        
        // A specific barcode type forces grouping by barcode type and overrides the argument, so
        // the extra column is selected and obj[3] exists. With barcodeType "all",
        // groupByBarcodeType is unboxed at the next check and must not be null.
        if (!barcodeType.equalsIgnoreCase(ALL)) {
        	groupByBarcodeType = true;
        }
        if (groupByBarcodeType) {
            // Appended right after "count(1) as sum ", so barcodeType becomes the fourth result
            // column, which is read as obj[3] below.
            sb.append(", barcodeType ");
        }
        
        sb.append(norcaSummaryBySystemInnerSelect);
        if (groupByBarcodeType) {
            // Exposes e.type under the alias that the outer select and the barcode GROUP BY refer
            // to. It must be added whenever the outer column is; otherwise the outer query names a
            // column the derived table does not have.
            sb.append(", e.type as barcodeType ");
        }

        sb.append(norcaSummaryBySystemFromSystemObjectDataTemp);
        sb.append(norcaSummaryBySystemJoinClauseTemp);
        // Base filters: scan time in the half-open range from startDate up to but excluding
        // endDate, only BARCODE norca rows, non-duplicate objects and valid barcode rows. The
        // exclusive end lets adjacent ranges share a boundary without counting a row twice.
        sb.append(norcaSummaryBySystemWhereClause);

        // The optional filters come after the base WHERE so they can begin with AND. Each is
        // appended under the same condition that later binds its parameter, and the two places
        // must stay in step.
        if (!systemName.equalsIgnoreCase(ALL)) {
            sb.append(systemWhereClause);
        }
        if (!barcodeType.equalsIgnoreCase(ALL)) {
            sb.append(barcodeWhereClause);
        }
        // The closing fragment must match the select: the barcode version adds barcodeType to the
        // GROUP BY.
        if (groupByBarcodeType) {
            sb.append(endNorcaSummaryBySystemBarcodeTemp);
        } else {
        	sb.append(endNorcaSummaryBySystemTemp);
        }
        Query nativeQuery = entityManager.createNativeQuery(sb.toString());

        // Bound as raw epoch milliseconds, the same unit the day queries assume when they divide
        // object_scan_time by 1000.
        nativeQuery.setParameter("startDate", startDate);
        nativeQuery.setParameter("endDate", endDate);

        // Bound only when the matching filter text was appended above, so the query never names a
        // parameter that its SQL lacks.
        if (!systemName.equalsIgnoreCase(ALL)) {
            nativeQuery.setParameter("systemName", systemName);
        }

        if (!barcodeType.equalsIgnoreCase(ALL)) {
            nativeQuery.setParameter("barcodeType", barcodeType);
        }

        @SuppressWarnings("unchecked")
		List<Object[]> list = nativeQuery.getResultList();

        // Row layout: obj[0] is the system name, obj[1] the feature vector, obj[2] the count and
        // obj[3] the barcode type when grouped. The casts require BigInteger for the numeric
        // columns and Character for the type column; any other returned type raises
        // ClassCastException.
        for (Object obj[] : list) {
            INorcaSummarySystemDTO dto = new NorcaSummarySystemDTO();

            dto.setSystemName((String) obj[0]);
            // The label is looked up once per row by system name, so a system with many feature
            // vectors repeats the lookup for the same name.
            dto.setSystemLabel(norcaAPIUtilsService.getSystemLabel(dto.getSystemName()));
            // A null feature vector is reported as 0, so the DTO never holds null for it.
            if (obj[1] == null) {
                dto.setFeatureVector(0L);
            } else {
                dto.setFeatureVector(((BigInteger) obj[1]).longValue());
            }
            dto.setNorcaCode(""); // this will only get filled out in the drill
            // down

            dto.setSum(((BigInteger) obj[2]).intValue());

            // Without grouping there is no fourth column, so the DTO gets the "all" sentinel.
            // String.valueOf on the boxed Character picks the Object overload, giving a one-letter
            // string or "null" if the column was null.
            if (groupByBarcodeType) {
                Character myChar = (Character) obj[3];
                dto.setBarcodeType(String.valueOf(myChar));
            } else {
                dto.setBarcodeType(ALL);
            }

            dtoList.add(dto);
        }

        return dtoList;
    }

    /**
     * Outer select over the derived table named detail. count(1) counts joined rows per group, so
     * an object with several matching norca and barcode rows adds one per row. It ends without a
     * comma so ", barcodeType " can be appended.
     */
    private String norcaSummaryBySystemOuterSelect = 
                 "SELECT " + 
                 "system_name as systemName, " + 
                 "feature_vector as featureVector, " + 
                 "count(1) as sum ";

    /**
     * Opens the derived table with "FROM (" and lists its columns. The list ends without a
     * trailing comma so ", e.type as barcodeType " can be appended.
     */
    private String norcaSummaryBySystemInnerSelect = 
                 "FROM (" + 
                 "SELECT " + 
                 "a.id, " + 
                 "a.object_id, " + 
                 "a.system_name, " + 
                 "b.norca_type AS norcaType, " + 
                 "b.feature_vector, " + 
                 "a.seqnb, " + 
                 "a.object_index ";

    /**
     * Kept as its own fragment so the partition clause can be spliced in. The space after the
     * alias is part of the replaceFirst pattern in getNorcaSummaryBySystem and must stay.
     */
    private String norcaSummaryBySystemFromSystemObjectData = 
                 "FROM system_objectdata a ";

    /**
     * Joins norca rows to their object on partition key and object id, then joins barcode rows to
     * norca rows on object id, partition key and barcode index, so each norca row is paired with
     * the barcode at the same index.
     */
    private String norcaSummaryBySystemJoinClause = 
                 "JOIN sick_il_dacq.system_barcode_norca b ON a.partition_key  = b.partition_key AND a.id = b.system_objectdata_id " + 
                 "JOIN sick_il_dacq.system_barcodedata e ON b.system_objectdata_id  = e.system_objectdata_id " + 
                 "AND b.partition_key  = e.partition_key " + 
                 "AND b.barcode_index  = e.barcode_index ";

    private String norcaSummaryBySystemWhereClause = 
                 "WHERE a.object_scan_time >= :startDate " + 
                 "AND a.object_scan_time < :endDate " + 
                 "AND norca_type = 'BARCODE' " + 
                 "AND a.is_duplicate = 0 " + 
                 "AND e.is_valid = 1 ";

    /**
     * Appended only for a specific system; the leading AND relies on the base WHERE clause coming
     * first.
     */
    private String systemWhereClause = 
                 "AND system_name = :systemName ";

    /**
     * Appended only for a specific barcode type and filters on the barcode table's type column.
     */
    private String barcodeWhereClause = 
            	"AND e.type = :barcodeType ";

    /**
     * Closes the derived table, names it detail and groups by system and feature vector. Its only
     * " GROUP BY " is where the feature-vector filter is inserted for a single system.
     */
    private String endNorcaSummaryBySystem = 
                 ") detail " + 
                 "GROUP BY system_name, feature_vector";

    /**
     * Used whenever barcode grouping is on; it also groups by the barcodeType alias, giving one
     * row per system, feature vector and barcode type.
     */
    private String endNorcaSummaryBySystemBarcode = 
                 ") detail " + 
                 "GROUP BY system_name, feature_vector, barcodeType";
    
    
    
    
    /***
     * This method calls into mysql to get Norca summary by System and Device.
     * This will return a read rate for each device and feature vector.
     * 
     * @param systemName
     *            - optional param
     * @param groupByBarcodeType
     *            - optional param
     * @param barcodeType
     *            - optional param
     * @param startDate
     *            (required)
     * @param endDate
     *            (required)
     * @return List<INorcaSummarySystemDeviceDTO>
     */
    @Override
    public List<INorcaSummarySystemDeviceDTO> getNorcaSummaryBySystemAndDevice(String systemName,
            Boolean groupByBarcodeType, String barcodeType, Long startDate, Long endDate) {
        // Same early empty return as the other queries when the range has no partitions.
        List<INorcaSummarySystemDeviceDTO> dtoList = new ArrayList<>();
        Map<String, String> partitionClauses = norcaAPIUtilsService.getPartitionClauses(
                Instant.ofEpochMilli(startDate), Instant.ofEpochMilli(endDate));
        if (ObjectUtils.isEmpty(partitionClauses)) {
            return dtoList;
        }
        StringBuilder sb = null;
        String norcaSummaryBySystemAndDeviceNoBarcodeTemp = null;

        // Only barcodeType "all" with grouping off uses the template without barcode columns.
        // Every other case uses the barcode template. Because && short-circuits,
        // groupByBarcodeType is unboxed only when barcodeType is "all", so a null flag is
        // tolerated when a specific type is given.
        if (barcodeType.equalsIgnoreCase(ALL) && !groupByBarcodeType) {
            // This pattern lacks a trailing space, so the template's "system_objectdata a JOIN"
            // becomes "system_objectdata " + clause + " a  JOIN"; the doubled space does not
            // affect the SQL.
            norcaSummaryBySystemAndDeviceNoBarcodeTemp = norcaSummaryBySystemAndDeviceNoBarcode.replaceFirst(
                    "system_objectdata a", "system_objectdata " + partitionClauses.get("system_objectdata") + " a ");
            norcaSummaryBySystemAndDeviceNoBarcodeTemp = norcaSummaryBySystemAndDeviceNoBarcodeTemp.replaceFirst(
                    "system_barcode_norca b ",
                    "system_barcode_norca " + partitionClauses.get("system_objectdata") + " b ");
            norcaSummaryBySystemAndDeviceNoBarcodeTemp = norcaSummaryBySystemAndDeviceNoBarcodeTemp.replaceFirst(
                    "system_barcodedata e ",
                    "system_barcodedata " + partitionClauses.get("system_objectdata") + " e ");

            sb = new StringBuilder(norcaSummaryBySystemAndDeviceNoBarcodeTemp);
        } else if (barcodeType.equalsIgnoreCase(ALL) && groupByBarcodeType) {
            // This branch and the final else call the same builder. They differ only in which
            // filters survive the stripping below.
            sb = groupSystemDeviceSelectByBarcode(partitionClauses);
        } else {
            sb = groupSystemDeviceSelectByBarcode(partitionClauses);
        }

        // Both templates hard-code the system filter line. Exact template text is passed to the
        // static replace helper with an empty replacement, so the wording here must stay identical
        // to the template's filter line.
        if (systemName.equalsIgnoreCase(ALL)) {

            sb = NorcaAPIUtilsService.replace(sb, "AND system_name = :systemName", "");

        }
        // For "all" the barcode filter text is passed as well. Only the barcode template contains
        // that line; the no-barcode template has no e.type filter.
        if (barcodeType.equalsIgnoreCase(ALL)) {

            sb = NorcaAPIUtilsService.replace(sb, "AND e.type = :barcodeType", "");

        }

        // Parameters are bound only for the filters that were kept, mirroring the stripping above.
        Query nativeQuery = entityManager.createNativeQuery(sb.toString());

        if (!systemName.equalsIgnoreCase(ALL)) {
            nativeQuery.setParameter("systemName", systemName);
        }

        nativeQuery.setParameter("startDate", startDate);
        nativeQuery.setParameter("endDate", endDate);

        if (!barcodeType.equalsIgnoreCase(ALL)) {
            nativeQuery.setParameter("barcodeType", barcodeType);
        }

        @SuppressWarnings("unchecked")
		List<Object[]> list = nativeQuery.getResultList();

        // Row layout: obj[0] system name, obj[1] feature vector, obj[2] count, obj[3] device
        // number, obj[4] norca type, and obj[5] barcode type, which only the barcode template
        // returns.
        for (Object obj[] : list) {
            INorcaSummarySystemDeviceDTO dto = new NorcaSummarySystemDeviceDTO();

            dto.setSystemName((String) obj[0]);
            dto.setSystemLabel(norcaAPIUtilsService.getSystemLabel(dto.getSystemName()));
            if (obj[1] == null) {
                dto.setFeatureVector(0L);
            } else {
                dto.setFeatureVector(((BigInteger) obj[1]).longValue());
            }

            dto.setNorcaCode(""); // this will only get filled out in the drill
            // down

            dto.setSum(((BigInteger) obj[2]).intValue());

            // lets get the device number
            int tempInt = ((Byte) obj[3]).byteValue();
            // The device number column arrives as a Byte and is widened to int and written in
            // decimal, so Byte 7 becomes "7". Byte is signed, so the values lie between -128 and
            // 127. That string keys the device-name lookup.
            Integer tempInteger = tempInt;
            String tempString = String.valueOf(tempInteger);
            dto.setDeviceNumber(tempString);

            // lets get the device name

            dto.setDeviceName(norcaAPIUtilsService.getDeviceName(dto.getSystemName(), dto.getDeviceNumber()));

            // These device queries keep only norca rows whose type is not BARCODE, so the type is
            // read back for each row.
            dto.setNorcaType((String) obj[4]);

            // Must mirror the template choice above: only the no-barcode template lacks obj[5],
            // and reading it in that case would go past the five returned columns.
            if (barcodeType.equalsIgnoreCase(ALL) && !groupByBarcodeType) {
                dto.setBarcodeType(ALL);
            } else {
                Character tempchar = (Character) obj[5];
                tempString = String.valueOf(tempchar);
                dto.setBarcodeType(tempString);
            }

            dtoList.add(dto);
        }

        return dtoList;
    }

    /**
     * Builds the barcode-column template with the partition clause spliced after each of the three
     * tables and returns a new StringBuilder the caller can edit further. The template field
     * itself is left unchanged.
     */
    private StringBuilder groupSystemDeviceSelectByBarcode(Map<String, String> partitionClauses) {
        String norcaSummaryBySystemAndDeviceBarcodeTemp = norcaSummaryBySystemAndDeviceBarcode.replaceFirst(
                "system_objectdata a", "system_objectdata " + partitionClauses.get("system_objectdata") + " a ");
        norcaSummaryBySystemAndDeviceBarcodeTemp = norcaSummaryBySystemAndDeviceBarcodeTemp.replaceFirst(
                "system_barcode_norca b ",
                "system_barcode_norca " + partitionClauses.get("system_objectdata") + " b ");
        norcaSummaryBySystemAndDeviceBarcodeTemp = norcaSummaryBySystemAndDeviceBarcodeTemp.replaceFirst(
                "system_barcodedata e ",
                "system_barcodedata " + partitionClauses.get("system_objectdata") + " e ");

        StringBuilder sb = new StringBuilder(norcaSummaryBySystemAndDeviceBarcodeTemp);
        return sb;
    }

    /**
     * Device summary without barcode grouping: five columns, grouped by system, device number and
     * feature vector. The :systemName line is written in and stripped by the caller when
     * systemName is "all".
     */
    private String norcaSummaryBySystemAndDeviceNoBarcode = 
                 "SELECT " + 
                 "systemName, " + 
                 "feature_vector as featureVector, " + 
                 "count(1) as sum, " + 
                 "norcaDeviceNumber as deviceNumber, " + 
                 "norcaType as norcaType " + 
                 "FROM (" + 
                 "SELECT " + 
                 "a.id, " + 
                 "a.object_id, " + 
                 "a.system_name as systemName,  " + 
                 "b.norca_type AS norcaType, " + 
                 "b.device_number as norcaDeviceNumber, " + 
                 "b.feature_vector, " + 
                 "a.seqnb, " + 
                 "a.object_index " + 
                 "FROM system_objectdata a " + 
                 "JOIN sick_il_dacq.system_barcode_norca b ON a.partition_key = b.partition_key AND a.id = b.system_objectdata_id " + 
                 "JOIN sick_il_dacq.system_barcodedata e ON b.system_objectdata_id  = e.system_objectdata_id AND b.partition_key  = e.partition_key AND b.barcode_index  = e.barcode_index " + 
                 "WHERE a.object_scan_time >= :startDate " + 
                 "AND a.object_scan_time < :endDate " + 
                 "AND norca_type <> 'BARCODE' " + 
                 "AND a.is_duplicate = 0 " + 
                 "AND e.is_valid = 1 " + 
                 "AND system_name = :systemName " + 
                 ") detail " + 
                 "GROUP BY systemName, norcaDeviceNumber, featureVector";

    /**
     * Device summary with barcode grouping: adds e.type as a sixth column and to the GROUP BY. The
     * :barcodeType and :systemName lines are stripped by the caller when their argument is "all".
     */
    private String norcaSummaryBySystemAndDeviceBarcode = 
                 "SELECT " + 
                 "systemName, " + 
                 "feature_vector as featureVector, " + 
                 "count(1) as sum, " + 
                 "norcaDeviceNumber as deviceNumber, " + 
                 "norcaType as norcaType, " + 
                 "barcodeType as barcodeType " + 
                 "FROM (" + 
                 "SELECT " + 
                 "a.id, " + 
                 "a.object_id, " + 
                 "a.system_name as systemName,  " + 
                 "b.norca_type AS norcaType, " + 
                 "b.device_number as norcaDeviceNumber, " + 
                 "b.feature_vector, " + 
                 "a.seqnb, " + 
                 "a.object_index, " + 
                 "e.type as barcodeType " + 
                 "FROM system_objectdata a " + 
                 "JOIN sick_il_dacq.system_barcode_norca b ON a.partition_key = b.partition_key AND a.id = b.system_objectdata_id " + 
                 "JOIN sick_il_dacq.system_barcodedata e ON b.system_objectdata_id  = e.system_objectdata_id AND b.partition_key  = e.partition_key AND b.barcode_index  = e.barcode_index " + 
                 "WHERE a.object_scan_time >= :startDate " + 
                 "AND a.object_scan_time < :endDate " + 
                 "AND norca_type <> 'BARCODE' " + 
                 "AND e.type = :barcodeType " + 
                 "AND e.is_valid = 1 " + 
                 "AND a.is_duplicate = 0 " + 
                 "AND system_name = :systemName " + 
                 ") detail " + 
                 "GROUP BY systemName, norcaDeviceNumber, featureVector, barcodeType";





    /***
     * This method calls MYSQL to get back the read rate by day
     * 
     * Date will be YYYY-MM-DD
     * 
     * @param systemName
     *            - optional param
     * @param barcodeType
     *            - optional param
     * @param startDate
     *            (required)
     * @param endDate
     *            (required)
     * @return List<INorcaSummaryDateSystemDTO>
     */
    @Override
    public List<INorcaSummaryDateSystemDTO> getNorcaSummaryByDayAndSystem(String systemName, String barcodeType,
            Long startDate, Long endDate) {
        List<INorcaSummaryDateSystemDTO> dtoList = new ArrayList<>();
        Map<String, String> partitionClauses = norcaAPIUtilsService.getPartitionClauses(
                Instant.ofEpochMilli(startDate), Instant.ofEpochMilli(endDate));
        if (ObjectUtils.isEmpty(partitionClauses)) {
            return dtoList;
        }
        StringBuilder sb = null;

        // Local copies are edited so the shared template fields keep their placeholders for later
        // calls.
        String norcaSummaryByDayAndSystemNoBarcodeTemp = norcaSummaryByDayAndSystemNoBarcode;
        String norcaSummaryByDayAndSystemBarcodeTemp = norcaSummaryByDayAndSystemBarcode;

        // replaceFirst takes a regex, and the dot in ".systemName" matches the colon, so "AND
        // system_name = :systemName" is removed from both copies. The parameter is then bound only
        // for a specific system below.
        if (systemName.equalsIgnoreCase(ALL)) {
            norcaSummaryByDayAndSystemBarcodeTemp = norcaSummaryByDayAndSystemBarcodeTemp
                    .replaceFirst("AND system_name = .systemName", "");
            norcaSummaryByDayAndSystemNoBarcodeTemp = norcaSummaryByDayAndSystemNoBarcodeTemp
                    .replaceFirst("AND system_name = .systemName", "");
        }

        // With barcodeType "all" the template without a type filter is used; otherwise the one
        // filtering on e.type is used. Both count only BARCODE norca rows and receive the same
        // partition clause on all three tables.
        if (barcodeType.equalsIgnoreCase(ALL)) {
            norcaSummaryByDayAndSystemNoBarcodeTemp = norcaSummaryByDayAndSystemNoBarcodeTemp.replaceFirst(
                    "system_objectdata a", "system_objectdata " + partitionClauses.get("system_objectdata") + " a ");
            norcaSummaryByDayAndSystemNoBarcodeTemp = norcaSummaryByDayAndSystemNoBarcodeTemp.replaceFirst(
                    "system_barcode_norca b ",
                    "system_barcode_norca " + partitionClauses.get("system_objectdata") + " b ");
            norcaSummaryByDayAndSystemNoBarcodeTemp = norcaSummaryByDayAndSystemNoBarcodeTemp.replaceFirst(
                    "system_barcodedata e ",
                    "system_barcodedata " + partitionClauses.get("system_objectdata") + " e ");
            sb = new StringBuilder(norcaSummaryByDayAndSystemNoBarcodeTemp);

        } else {
            norcaSummaryByDayAndSystemBarcodeTemp = norcaSummaryByDayAndSystemBarcodeTemp.replaceFirst(
                    "system_objectdata a", "system_objectdata " + partitionClauses.get("system_objectdata") + " a ");
            norcaSummaryByDayAndSystemBarcodeTemp = norcaSummaryByDayAndSystemBarcodeTemp.replaceFirst(
                    "system_barcode_norca b ",
                    "system_barcode_norca " + partitionClauses.get("system_objectdata") + " b ");
            norcaSummaryByDayAndSystemBarcodeTemp = norcaSummaryByDayAndSystemBarcodeTemp.replaceFirst(
                    "system_barcodedata e ",
                    "system_barcodedata " + partitionClauses.get("system_objectdata") + " e ");
            sb = new StringBuilder(norcaSummaryByDayAndSystemBarcodeTemp);
        }

        Query nativeQuery = entityManager.createNativeQuery(sb.toString());

        if (!systemName.equalsIgnoreCase(ALL)) {
            nativeQuery.setParameter("systemName", systemName);
        }

        nativeQuery.setParameter("startDate", startDate);
        nativeQuery.setParameter("endDate", endDate);

        if (!barcodeType.equalsIgnoreCase(ALL)) {
            nativeQuery.setParameter("barcodeType", barcodeType);
        }

        @SuppressWarnings("unchecked")
		List<Object[]> list = nativeQuery.getResultList();

        // Row layout: obj[0] system name, obj[1] feature vector, obj[2] scan day as "%Y-%m-%d"
        // text, obj[3] count.
        for (Object obj[] : list) {
            INorcaSummaryDateSystemDTO dto = new NorcaSummaryDateSystemDTO();

            dto.setSystemName((String) obj[0]);
            dto.setSystemLabel(norcaAPIUtilsService.getSystemLabel(dto.getSystemName()));
            if (obj[1] == null) {
                dto.setFeatureVector(0L);
            } else {
                dto.setFeatureVector(((BigInteger) obj[1]).longValue());
            }

            dto.setNorcaCode(""); // this will only get filled out in the drill
            // down

            dto.setScanDate((String) obj[2]);

            // The count is cast to BigInteger and narrowed to int with intValue.
            dto.setSum(((BigInteger) obj[3]).intValue());

            // Neither day template selects a barcode column, so the barcode type is copied from
            // the argument. When a type is given, the e.type filter restricts every row to that
            // type.
            if (barcodeType.equalsIgnoreCase(ALL)) {
                dto.setBarcodeType(ALL);
            } else {
                dto.setBarcodeType(barcodeType);
            }

            dtoList.add(dto);
        }

        return dtoList;
    }

    /**
     * Per-day summary across all barcode types. FROM_UNIXTIME divides the millisecond scan time by
     * 1000 to get seconds and formats the day, which is both selected and grouped on. Its system
     * filter line is removed by regex when systemName is "all".
     */
    private String norcaSummaryByDayAndSystemNoBarcode = 
    	     "SELECT " + 
    	     "system_name as systemName, " + 
    	     "feature_vector as featureVector, " + 
    	     "FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d') as scanDate, " + 
    	     "count(1) as sum " + 
    	     "FROM " + 
    	     "(" + 
    	     "SELECT " + 
    	     "a.id, " + 
    	     "a.object_id,  " + 
    	     "a.object_scan_time, " + 
    	     "a.system_name, " + 
    	     "b.norca_type AS norcaType, " + 
    	     "b.feature_vector, " + 
    	     "a.seqnb, " + 
    	     "a.object_index " + 
    	     "FROM system_objectdata a " + 
    	     "JOIN sick_il_dacq.system_barcode_norca b ON a.partition_key  = b.partition_key AND a.id = b.system_objectdata_id " + 
    	     "JOIN sick_il_dacq.system_barcodedata e ON b.system_objectdata_id  = e.system_objectdata_id AND b.partition_key  = e.partition_key AND b.barcode_index  = e.barcode_index " + 
    	     "WHERE a.object_scan_time >= :startDate " + 
    	     "AND a.object_scan_time < :endDate " + 
    	     "AND a.is_duplicate = 0 " + 
    	     "AND e.is_valid = 1 " + 
    	     "AND system_name = :systemName " + 
    	     "AND norca_type = 'BARCODE'" + 
    	     ") detail GROUP " + 
    	     "BY FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d'), system_name, feature_vector";

    private String norcaSummaryByDayAndSystemBarcodeDoesntGroupOnBarcode = 
    	     "SELECT " + 
    	     "system_name as systemName, " + 
    	     "feature_vector as featureVector, " + 
    	     "FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d') as scanDate, " + 
    	     "count(*) as sum " + 
    	     "FROM (" + 
    	     "SELECT " + 
    	     "a.id, " + 
    	     "a.object_id,  " +   
    	     "a.object_scan_time, " + 
    	     "a.system_name, " + 
    	     "b.norca_type AS norcaType, " + 
    	     "b.feature_vector, " + 
    	     "a.seqnb, " + 
    	     "a.object_index, " + 
    	     "FROM system_objectdata a " + 
    	     "JOIN sick_il_dacq.system_barcode_norca b ON a.partition_key  = b.partition_key AND a.id = b.system_objectdata_id " + 
    	     "LEFT JOIN sick_il_dacq.system_barcodedata e ON b.system_objectdata_id  = e.system_objectdata_id AND b.partition_key  = e.partition_key AND b.barcode_index  = e.barcode_index " + 
    	     "WHERE a.object_scan_time >= :startDate " + 
    	     "AND a.object_scan_time < :endDate " + 
    	     "AND a.is_duplicate = 0 " + 
    	     "AND e.is_valid = 1 " + 
    	     "AND system_name = :systemName " + 
    	     "AND norca_type = 'BARCODE'" + 
    	     ") detail " + 
    	     "GROUP BY FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d'), system_name, feature_vector";

    /**
     * Per-day summary for one barcode type: it filters on e.type and also groups on barcodeType
     * but selects only four columns, which the mapping loop matches. Rows without a matching
     * barcode are dropped by the e.type and e.is_valid conditions in WHERE.
     */
    private String norcaSummaryByDayAndSystemBarcode = 
    	     "SELECT " + 
    	     "system_name as systemName, " + 
    	     "feature_vector as featureVector, " + 
    	     "FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d') as scanDate, " + 
    	     "count(*) as sum " + 
    	     "FROM (" + 
    	     "SELECT " + 
    	     "a.id, " + 
    	     "a.object_id,  " +   
    	     "a.object_scan_time, " + 
    	     "a.system_name, " + 
    	     "b.norca_type AS norcaType, " + 
    	     "b.feature_vector, " + 
    	     "a.seqnb, " + 
    	     "a.object_index, " + 
    	     "e.type as barcodeType " + 
    	     "FROM system_objectdata a " + 
    	     "JOIN sick_il_dacq.system_barcode_norca b ON a.partition_key  = b.partition_key AND a.id = b.system_objectdata_id " + 
    	     "LEFT JOIN sick_il_dacq.system_barcodedata e ON b.system_objectdata_id  = e.system_objectdata_id AND b.partition_key  = e.partition_key AND b.barcode_index  = e.barcode_index " + 
    	     "WHERE a.object_scan_time >= :startDate " + 
    	     "AND a.object_scan_time < :endDate " + 
    	     "AND e.type = :barcodeType " + 
    	     "AND e.is_valid = 1 " + 
    	     "AND a.is_duplicate = 0 " + 
    	     "AND system_name = :systemName " + 
    	     "AND norca_type = 'BARCODE'" + 
    	     ") detail " + 
    	     "GROUP BY FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d'), system_name, feature_vector, barcodeType";

    /***
     * This method calls MYSQL to get back the read rate by day for a system and
     * device.
     * 
     * Date will be YYYY-MM-DD
     * 
     * @param systemName
     *            (required)
     * @param deviceNumber
     *            (required)
     * @param barcodeType
     *            - optional param
     * @param startDate
     *            (required)
     * @param endDate
     *            (required)
     * @return List<INorcaSummaryDateSystemDeviceDTO>
     */
    @Override
    public List<INorcaSummaryDateSystemDeviceDTO> getNorcaSummaryByDaySystemAndDevice(String systemName,
            String deviceNumber, String barcodeType, Long startDate, Long endDate) {
        List<INorcaSummaryDateSystemDeviceDTO> dtoList = new ArrayList<>();
        Map<String, String> partitionClauses = norcaAPIUtilsService.getPartitionClauses(
                Instant.ofEpochMilli(startDate), Instant.ofEpochMilli(endDate));
        if (ObjectUtils.isEmpty(partitionClauses)) {
            return dtoList;
        }

        StringBuilder sb = null;
        String norcaSummaryByDaySystemAndDeviceNoBarcodeTemp = null;
        String norcaSummaryByDaySystemAndDeviceBarcodeTemp = null;

        // Both branches splice the same partition clause after each table. The templates differ
        // only in the e.type filter, so with "all" no barcode parameter is bound.
        if (barcodeType.equalsIgnoreCase(ALL)) {
            norcaSummaryByDaySystemAndDeviceNoBarcodeTemp = norcaSummaryByDaySystemAndDeviceNoBarcode.replaceFirst(
                    "system_objectdata a", "system_objectdata " + partitionClauses.get("system_objectdata") + " a ");
            norcaSummaryByDaySystemAndDeviceNoBarcodeTemp = norcaSummaryByDaySystemAndDeviceNoBarcodeTemp
                    .replaceFirst("system_barcode_norca b ",
                            "system_barcode_norca " + partitionClauses.get("system_objectdata") + " b ");
            norcaSummaryByDaySystemAndDeviceNoBarcodeTemp = norcaSummaryByDaySystemAndDeviceNoBarcodeTemp.replaceFirst(
                    "system_barcodedata e ",
                    "system_barcodedata " + partitionClauses.get("system_objectdata") + " e ");
            sb = new StringBuilder(norcaSummaryByDaySystemAndDeviceNoBarcodeTemp);
        } else {
            norcaSummaryByDaySystemAndDeviceBarcodeTemp = norcaSummaryByDaySystemAndDeviceBarcode.replaceFirst(
                    "system_objectdata a", "system_objectdata " + partitionClauses.get("system_objectdata") + " a ");
            norcaSummaryByDaySystemAndDeviceBarcodeTemp = norcaSummaryByDaySystemAndDeviceBarcodeTemp.replaceFirst(
                    "system_barcode_norca b ",
                    "system_barcode_norca " + partitionClauses.get("system_objectdata") + " b ");
            norcaSummaryByDaySystemAndDeviceBarcodeTemp = norcaSummaryByDaySystemAndDeviceBarcodeTemp.replaceFirst(
                    "system_barcodedata e ",
                    "system_barcodedata " + partitionClauses.get("system_objectdata") + " e ");
            sb = new StringBuilder(norcaSummaryByDaySystemAndDeviceBarcodeTemp);
        }

        Query nativeQuery = entityManager.createNativeQuery(sb.toString());

        nativeQuery.setParameter("startDate", startDate);
        nativeQuery.setParameter("endDate", endDate);

        // System and device are always filtered here, so both are bound unconditionally.
        // deviceNumber is bound as the caller's string.
        nativeQuery.setParameter("systemName", systemName);
        nativeQuery.setParameter("deviceNumber", deviceNumber);

        if (!barcodeType.equalsIgnoreCase(ALL)) {
            nativeQuery.setParameter("barcodeType", barcodeType);
        }

        @SuppressWarnings("unchecked")
		List<Object[]> list = nativeQuery.getResultList();

        // Row layout: obj[0] system, obj[1] feature vector, obj[2] day, obj[3] count, obj[4]
        // device number as Byte, obj[5] norca type.
        for (Object obj[] : list) {
            INorcaSummaryDateSystemDeviceDTO dto = new NorcaSummaryDateSystemDeviceDTO();

            dto.setSystemName((String) obj[0]);
            dto.setSystemLabel(norcaAPIUtilsService.getSystemLabel(dto.getSystemName()));
            if (obj[1] == null) {
                dto.setFeatureVector(0L);
            } else {
                dto.setFeatureVector(((BigInteger) obj[1]).longValue());
            }

            dto.setNorcaCode(""); // this will only get filled out in the drill
            // down
            dto.setScanDate((String) obj[2]);
            dto.setSum(((BigInteger) obj[3]).intValue());

            // lets get the device number we always have it
            int tempInt = ((Byte) obj[4]).byteValue();
            // Same Byte-to-decimal conversion as the device summary, so Byte 12 gives "12". The
            // name lookup uses this string taken from the row, not the deviceNumber argument.
            Integer tempInteger = tempInt;
            String tempString = String.valueOf(tempInteger);
            dto.setDeviceNumber(tempString);

            dto.setDeviceName(norcaAPIUtilsService.getDeviceName(dto.getSystemName(), dto.getDeviceNumber()));

            dto.setNorcaType((String) obj[5]);

            // Neither template selects a barcode column, so the argument is echoed back.
            if (barcodeType.equalsIgnoreCase(ALL)) {
                dto.setBarcodeType(ALL);
            } else {
                dto.setBarcodeType(barcodeType);
            }

            dtoList.add(dto);
        }

        return dtoList;
    }

    /**
     * Per-day device summary across all barcode types, keeping only norca rows whose type is not
     * BARCODE. object_scan_time keeps its own name in the derived table so the outer FROM_UNIXTIME
     * can use it.
     */
    private String norcaSummaryByDaySystemAndDeviceNoBarcode = 
    	     "SELECT " + 
    	     "systemName, " + 
    	     "feature_vector as featureVector, " + 
    	     "FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d') as scanDate, " + 
    	     "count(1) as sum, " + 
    	     "norcaDeviceNumber as deviceNumber, " + 
    	     "norcaType as norcaType " + 
    	     "FROM " + 
    	     "(" + 
    	     "SELECT " + 
    	     "a.id, " + 
    	     "a.object_id, " + 
    	     "a.object_scan_time as object_scan_time, " + 
    	     "a.system_name as systemName,  " + 
    	     "b.norca_type AS norcaType, " + 
    	     "b.device_number as norcaDeviceNumber, " + 
    	     "b.feature_vector, " + 
    	     "a.seqnb, " + 
    	     "a.object_index " + 
    	     "FROM system_objectdata a " + 
    	     "JOIN sick_il_dacq.system_barcode_norca b ON a.partition_key = b.partition_key AND a.id = b.system_objectdata_id " + 
    	     "JOIN sick_il_dacq.system_barcodedata e ON b.system_objectdata_id  = e.system_objectdata_id AND b.partition_key  = e.partition_key AND b.barcode_index  = e.barcode_index " + 
    	     "WHERE a.object_scan_time >= :startDate " + 
    	     "AND a.object_scan_time < :endDate " + 
    	     "AND norca_type <> 'BARCODE' " + 
    	     "AND a.is_duplicate = 0 " + 
    	     "AND e.is_valid = 1 " + 
    	     "AND system_name = :systemName " + 
    	     "AND device_number = :deviceNumber " + 
    	     ") detail " + 
    	     "GROUP BY FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d'), systemName, norcaDeviceNumber, featureVector ";
    	   
    /**
     * Same as the template above with an added e.type filter. It does not group by barcode type,
     * so it still returns one row per day, system, device and feature vector.
     */
    private String norcaSummaryByDaySystemAndDeviceBarcode = 
    	     "SELECT " + 
    	     "systemName, " + 
    	     "feature_vector as featureVector, " + 
    	     "FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d') as scanDate, " + 
    	     "count(1) as sum, " + 
    	     "norcaDeviceNumber as deviceNumber, " + 
    	     "norcaType as norcaType " + 
    	     "FROM " + 
    	     "(" + 
    	     "SELECT " + 
    	     "a.id, " + 
    	     "a.object_id, " + 
    	     "a.object_scan_time as object_scan_time, " + 
    	     "a.system_name as systemName,  " + 
    	     "b.norca_type AS norcaType, " + 
    	     "b.device_number as norcaDeviceNumber, " + 
    	     "b.feature_vector, " + 
    	     "a.seqnb, " + 
    	     "a.object_index " + 
    	     "FROM system_objectdata a " + 
    	     "JOIN sick_il_dacq.system_barcode_norca b ON a.partition_key = b.partition_key AND a.id = b.system_objectdata_id " + 
    	     "JOIN sick_il_dacq.system_barcodedata e ON b.system_objectdata_id  = e.system_objectdata_id AND b.partition_key  = e.partition_key AND b.barcode_index  = e.barcode_index " + 
    	     "WHERE a.object_scan_time >= :startDate " + 
    	     "AND a.object_scan_time < :endDate " + 
    	     "AND norca_type <> 'BARCODE' " + 
    	     "AND e.type = :barcodeType " + 
    	     "AND a.is_duplicate = 0 " + 
    	     "AND e.is_valid = 1 " + 
    	     "AND system_name = :systemName " + 
    	     "AND device_number = :deviceNumber " + 
    	     ") detail " + 
    	     "GROUP BY FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d'), systemName, norcaDeviceNumber, featureVector ";


    /***
     * This method calls MYSQL to get back the read rate by day for one system,
     * by feature vector and barcode type.
     * 
     * Date will be YYYY-MM-DD
     * 
     * @param systemName
     *            (required)
     * @param startDate
     *            (required)
     * @param endDate
     *            (required)
     * @return List<INorcaSummaryDateSystemDTO>
     */
    @Override
    public List<INorcaSummaryDateSystemDTO> getNorcaSummaryByDaySystemAndBarcodeOneSystem(String systemName,
            Long startDate, Long endDate) {
        List<INorcaSummaryDateSystemDTO> dtoList = new ArrayList<>();

        Map<String, String> partitionClauses = norcaAPIUtilsService.getPartitionClauses(
                Instant.ofEpochMilli(startDate), Instant.ofEpochMilli(endDate));
        if (ObjectUtils.isEmpty(partitionClauses)) {
            return dtoList;
        }

        StringBuilder sb = null;
        String norcaSummaryByDaySystemAndBarcodeOneSystemTemp = null;

        // Only the object and norca tables receive the partition clause in this query.
        norcaSummaryByDaySystemAndBarcodeOneSystemTemp = norcaSummaryByDaySystemAndBarcodeOneSystem.replaceFirst(
                "system_objectdata a", "system_objectdata " + partitionClauses.get("system_objectdata") + " a ");
        norcaSummaryByDaySystemAndBarcodeOneSystemTemp = norcaSummaryByDaySystemAndBarcodeOneSystemTemp.replaceFirst(
                "system_barcode_norca b ",
                "system_barcode_norca " + partitionClauses.get("system_objectdata") + " b ");

        sb = new StringBuilder(norcaSummaryByDaySystemAndBarcodeOneSystemTemp);

        Query nativeQuery = entityManager.createNativeQuery(sb.toString());

        // No optional filters exist in this template, so systemName is always bound and must be a
        // real system name.
        nativeQuery.setParameter("systemName", systemName);

        nativeQuery.setParameter("startDate", startDate);
        nativeQuery.setParameter("endDate", endDate);

        @SuppressWarnings("unchecked")
		List<Object[]> list = nativeQuery.getResultList();

        // Row layout: obj[0] system, obj[1] feature vector, obj[2] day, obj[3] count, obj[4]
        // barcode type as Character.
        for (Object obj[] : list) {
            INorcaSummaryDateSystemDTO dto = new NorcaSummaryDateSystemDTO();

            dto.setSystemName((String) obj[0]);
            dto.setSystemLabel(norcaAPIUtilsService.getSystemLabel(dto.getSystemName()));
            if (obj[1] == null) {
                dto.setFeatureVector(0L);
            } else {
                dto.setFeatureVector(((BigInteger) obj[1]).longValue());
            }

            dto.setNorcaCode(""); // this will only get filled out in the drill
            // down
            dto.setScanDate((String) obj[2]);
            dto.setSum(((BigInteger) obj[3]).intValue());

            // lets add the barcode type
            Character tempChar = (Character) obj[4];
            // String.valueOf on the boxed Character gives a one-letter string, or "null" if the
            // column was null.
            String barcodeTypeTemp = String.valueOf(tempChar);
            dto.setBarcodeType(barcodeTypeTemp);

            dtoList.add(dto);
        }

        return dtoList;
    }

    /**
     * Per-day summary for one system split by barcode type. It groups by day, system, feature
     * vector and barcodeType and counts only non-duplicate BARCODE norca rows with a valid
     * barcode.
     */
    private String norcaSummaryByDaySystemAndBarcodeOneSystem = 
   	     "SELECT " + 
   	     "system_name as systemName, " + 
   	     "feature_vector as featureVector, " + 
   	     "FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d') as scanDate, " + 
   	     "count(*) as sum, " + 
   	     "barcodeType as barcodeType " + 
   	     "FROM " + 
   	     "(" + 
   	     "SELECT " + 
   	     "a.id, " + 
   	     "a.object_id,  " + 
   	     "a.object_scan_time, " + 
   	     "a.system_name, " + 
   	     "b.norca_type AS norcaType, " + 
   	     "b.feature_vector, " + 
   	     "a.seqnb, " + 
   	     "a.object_index, " + 
   	     "e.type as barcodeType " + 
   	     "FROM system_objectdata a " + 
   	     "JOIN sick_il_dacq.system_barcode_norca b ON a.partition_key  = b.partition_key AND a.id = b.system_objectdata_id " + 
   	     "LEFT JOIN sick_il_dacq.system_barcodedata  e ON b.system_objectdata_id  = e.system_objectdata_id AND b.partition_key  = e.partition_key AND b.barcode_index  = e.barcode_index " + 
   	     "WHERE a.object_scan_time >= :startDate " + 
   	     "AND a.object_scan_time < :endDate " + 
   	     "AND system_name = :systemName " + 
   	     "AND e.is_valid = 1 " + 
   	     "AND a.is_duplicate = 0 " + 
   	     "AND norca_type = 'BARCODE'" + 
   	     ") detail " + 
   	     "GROUP BY FROM_UNIXTIME(object_scan_time/1000, '%Y-%m-%d'), system_name, feature_vector, barcodeType";

}
