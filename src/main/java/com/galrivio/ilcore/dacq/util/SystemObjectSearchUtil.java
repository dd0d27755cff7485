/*
 * Builds and runs MySQL native queries through Hibernate that search system object rows and return
 * each match as an Object[] of columns. The filter helpers return SQL fragments that start with
 * "and"; byMySQLQuerySystem returns the one fragment without "and". The caller joins these
 * fragments into a salt query, and executeNativeQuery puts it after the select from getBaseString,
 * which ends in " where". For the byBarcode, byMultipleBarcode and byOverMax search types the base
 * query inner-joins tmp_system_names. createTempSystemNameTable must therefore fill that temporary
 * table in the same session before the search runs. The partitionClauses map supplies text placed
 * after each table name, under the keys "system_objectdata" and "system_object_images".
 */
package com.galrivio.ilcore.dacq.util;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.core.APUnitConverter;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.commons.util.ConversionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.persistence.NoResultException;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.query.NativeQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ObjectUtils;

/***
 * This util class completes the search operations of system data objects.
 */
public class SystemObjectSearchUtil {

    /**
     * Opening text of the concat('[', GROUP_CONCAT(...), ']') pattern that getBaseString writes
     * out inline to return child rows as one JSON array string.
     */
    private static final String CONCAT_SELECT_GROUP_CONTACT = "concat('[',(select GROUP_CONCAT( ";
    /**
     * Maps lowercased sort keys to the column expressions used in ORDER BY;
     * orderValueMappingForSystemObject lowercases its input, so every key here must be stored
     * lowercase.
     */
    private static final Map<String, String> ORDER_BY_MAPPING = new HashMap<>();
    private static final Logger LOGGER = LoggerFactory.getLogger(SystemObjectSearchUtil.class);
	/**
	 * Table names handed out by getTables, which returns this same array instance, so a caller
	 * changing an element changes it for every later caller.
	 */
	private static final String[] TABLES = { "system_object_images", "system_objectdata", "system_object_condition", "system_barcode_condition", "system_object_overmax"};

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private SystemObjectSearchUtil() {
        // NOP
    }

    static {
        // Camel-case keys are lowercased at insertion so they match the lowercased lookup, e.g.
        // "objectIndex" is stored as "objectindex" and a request for "ObjectIndex" still finds
        // object_index.
        ORDER_BY_MAPPING.put("date".toLowerCase(), "object_scan_time");
        ORDER_BY_MAPPING.put("systemName".toLowerCase(), "system_name");
        ORDER_BY_MAPPING.put("seqnb".toLowerCase(), "seqnb");
        ORDER_BY_MAPPING.put("objectIndex".toLowerCase(), "object_index");
        ORDER_BY_MAPPING.put("objectId".toLowerCase(), "object_id");
        ORDER_BY_MAPPING.put("width", "object_width");
        ORDER_BY_MAPPING.put("height", "object_height");
        ORDER_BY_MAPPING.put("length", "object_length");
        ORDER_BY_MAPPING.put("box".toLowerCase(), "box_factor");
        ORDER_BY_MAPPING.put("gap", "object_gap_value");
        ORDER_BY_MAPPING.put("angle".toLowerCase(), "angle");
        ORDER_BY_MAPPING.put("objectSecondaryId".toLowerCase(), "object_secondary_id");
        ORDER_BY_MAPPING.put("vcc".toLowerCase(), "vcc");
        ORDER_BY_MAPPING.put("weight".toLowerCase(), "object_weight_value");
        // Both "date" and "objectScanTimeObj" sort on the same object_scan_time column.
        ORDER_BY_MAPPING.put("objectScanTimeObj".toLowerCase(), "object_scan_time");
        ORDER_BY_MAPPING.put("dimensions.width", "object_width");
        ORDER_BY_MAPPING.put("dimensions.height", "object_height");
        ORDER_BY_MAPPING.put("dimensions.length", "object_length");
        ORDER_BY_MAPPING.put("dimensions.gap", "object_gap_value");
        // The overmax alias exists only when getBaseString joined system_object_overmax, that is
        // for searchType byOverMax, so these two keys only make sense in that search.
        ORDER_BY_MAPPING.put("girth", "overmax.object_girth");
        ORDER_BY_MAPPING.put("longestSide".toLowerCase(), "overmax.object_longest_side");
        
    }


    /**
     * Hands out the shared TABLES array itself, not a copy.
     */
    public static String[] getTables() {
		return TABLES;
	}
	/**
     * This method convert Instant to Long.
     *
     * @param date
     * @return Long.
     */
    public static Long convertDate(Instant date) {
        // Delegates to APDateTimeConvertor, the same conversion byDateRange uses for scan-time
        // bounds, so values from here compare against object_scan_time the same way.
        return APDateTimeConvertor.convertToMillis(date);
    }


    /**
     * This method constructs a query based on dates.
     *
     * @param startDate
     * @param endDate
     * @return String
     */
    public static String byDateRange(final Instant startDate, final Instant endDate) {
        String result = "";
        // A range needs both ends; if either is null the result is an empty string and no date
        // filter is applied.
        if (startDate != null && endDate != null) {
            // The epoch-millisecond bounds are quoted as literals, and SQL between includes both
            // ends.
            result = "and (object.object_scan_time between '" + APDateTimeConvertor.convertToMillis(startDate) + "' and '" + APDateTimeConvertor.convertToMillis(endDate) + "')";
        }
        return result;
    }

    /**
     * This method constructs queries based on max and min values.
     *
     * @param paramName
     * @param min
     * @param max
     * @return String
     */
    public static String byMaxMinVal(final String paramName, final Float min, final Float max) {
        String result = "";
        // Each bound may be absent independently; e.g. paramName "object.object_weight_value", min
        // 1.5 and max 3.0 give "and round(object.object_weight_value, 4) between '1.5' and '3.0'",
        // while both null give an empty string.
        if (min != null && max != null) {
            // The column is rounded to 4 decimals before comparing, so stored values with more
            // precision than the bounds still fall on the expected side.
            result = "and round(" + paramName + ", 4) between '" + min + "' and '" + max + "'";
        } else if (min == null && max != null) {
            result = "and round(" + paramName + ", 4) <= '" + max + "'";
        } else if (min != null && max == null) {
            result = "and round(" + paramName + ", 4) >= '" + min + "'";
        }
        return result;
    }
    
    /**
     * This method constructs queries based on max and min values for Angle of System Data Object.
     *
     * @param paramName
     * @param min
     * @param max
     * @return String
     */
    public static String byMaxMinValAngle(final String paramName, final Float min, final Float max) {
        String result = "";
        // Rows store the angle either in degrees or in tenths of degrees, as recorded in
        // angle_unit, so the bounds given in degrees are multiplied by 10 for the 'degree/10'
        // rows; e.g. min 5 and max 9 match degree rows between 5.0 and 9.0 and degree/10 rows
        // between 50.0 and 90.0.
        if (min != null && max != null) {
            // A row whose angle_unit is neither 'degree' nor 'degree/10' matches neither OR branch
            // and is excluded whenever a bound is given.
            result = "and ( ( round(" + paramName + ", 4) between '" + min + "' and '" + max + "' and object.angle_unit = 'degree' ) "
            		+ "or ( round(" + paramName + ", 4) between '" + (min*10) + "' and '" + (max * 10) + "' and object.angle_unit = 'degree/10') )";
        } else if (min == null && max != null) {
            result = "and ( ( round(" + paramName + ", 4) <= '" + max + "' and object.angle_unit = 'degree' ) "
            		+ "or ( round(" + paramName + ", 4) <= '" + (max * 10) + "' and object.angle_unit = 'degree/10') )";
        } else if (min != null && max == null) {
            result = "and ( ( round(" + paramName + ", 4) >= '" + min + "' and object.angle_unit = 'degree' ) "
            		+ "or ( round(" + paramName + ", 4) >= '" + (min * 10) + "' and object.angle_unit = 'degree/10') )";
        }
        return result;
    }
    /**
     * This method constructs queries based on max and min values for dimensional values.
     *
     * @param paramName
     * @param min
     * @param max
     * @param unitType
     * @return String
     */
    public static String byMaxMinValObjectDimensionsUnit(final String paramName, final Float min, final Float max, final String unitType) {
        String result = "";
        // Bounds are given in unitType and converted to both inch and mm, so one clause covers
        // rows stored in either unit; e.g. unitType "mm" with min 10 and max 20 keeps 10.0 and
        // 20.0 for the mm branch and converts them for the inch branch.
        if (min != null && max != null && unitType != null) {
            // Comparison uses the column rounded to 2 decimals, with object_dimensions_unit
            // choosing which converted pair applies to each row.
            result = "and ((round(" + paramName + ", 2) between '" + convertToInch(min, unitType) + "' and '" + convertToInch(max,unitType)  + "' and object.object_dimensions_unit = 'inch') "
            		+ "or (round(" + paramName + ", 2) between '" + convertToMillimeter(min, unitType) + "' and '"+ convertToMillimeter(max, unitType) + "' and object.object_dimensions_unit = 'mm'))";
        } else if (min == null && max != null) {
            result = "and ((round(" + paramName + ", 2) <= '" + convertToInch(max, unitType) + "' and object.object_dimensions_unit = 'inch') "
            		+ "or (round(" + paramName + ", 2) <= '" + convertToMillimeter(max, unitType) + "' and object.object_dimensions_unit = 'mm'))";
        } else if (min != null && max == null) {
            result = "and ((round(" + paramName + ", 2) >= '" + convertToInch(min, unitType) + "' and object.object_dimensions_unit = 'inch') "
            		+ "or (round(" + paramName + ", 2) >= '" + convertToMillimeter(min, unitType) + "' and object.object_dimensions_unit = 'mm'))";
        }
        return result;
    }
    /**
     * This method constructs queries based on max and min values for object gap.
     *
     * @param paramName
     * @param min
     * @param max
     * @param unitType
     * @return String
     */
    public static String byMaxMinValObjectGapUnit(final String paramName, final Float min, final Float max, final String unitType) {
        String result = "";
        // Same scheme as the dimension filter, but the stored unit is read from object_gap_unit
        // instead of object_dimensions_unit.
        if (min != null && max != null && unitType != null) {
            result = "and ((round(" + paramName + ", 2) between '" + convertToInch(min, unitType) + "' and '" + convertToInch(max,unitType)  + "' and object.object_gap_unit = 'inch') "
            		+ "or (round(" + paramName + ", 2) between '" + convertToMillimeter(min, unitType) + "' and '"+ convertToMillimeter(max, unitType) + "' and object.object_gap_unit = 'mm'))";
        } else if (min == null && max != null) {
            result = "and ((round(" + paramName + ", 2) <= '" + convertToInch(max, unitType) + "' and object.object_gap_unit = 'inch') "
            		+ "or (round(" + paramName + ", 2) <= '" + convertToMillimeter(max, unitType) + "' and object.object_gap_unit = 'mm'))";
        } else if (min != null && max == null) {
            result = "and ((round(" + paramName + ", 2) >= '" + convertToInch(min, unitType) + "' and object.object_gap_unit = 'inch') "
            		+ "or (round(" + paramName + ", 2) >= '" + convertToMillimeter(min, unitType) + "' and object.object_gap_unit = 'mm'))";
        }
        return result;
    }
    /**
     * Converts a bound from the system's unit into inches; when the parsed source unit already
     * equals the inch unit the value comes back unchanged, otherwise APUnitConverter converts it
     * and the double result is narrowed to float.
     */
    private static Float convertToInch(Float value, String systemUnitType) {
    	float result = value;
    	DistanceUnit distanceUnit = ConversionUtils.convertDistanceUnit("inch");
        DistanceUnit systemUnit = ConversionUtils.convertDistanceUnit(systemUnitType);
        if(value != null && !distanceUnit.equals(systemUnit)) {
        	result = (float) APUnitConverter.convertDistance(value.floatValue(), systemUnit, distanceUnit);
        }
        return result;
    }
    /**
     * Mirror of convertToInch with millimetres as the fixed target unit; equal source and target
     * units skip the conversion.
     */
    private static Float convertToMillimeter(Float value, String systemUnitType) {
    	float result = value;
    	DistanceUnit distanceUnit = ConversionUtils.convertDistanceUnit("mm");
        DistanceUnit systemUnit = ConversionUtils.convertDistanceUnit(systemUnitType);
        if(value != null && !distanceUnit.equals(systemUnit)) {
        	result = (float) APUnitConverter.convertDistance(value.floatValue(), systemUnit, distanceUnit);
        }
        return result;
    }
    /**
     * Looks up the sort column for a client sort key case-insensitively; a key not in
     * ORDER_BY_MAPPING yields null, which the caller has to deal with.
     */
    public static String orderValueMappingForSystemObject(String value) {
        return ORDER_BY_MAPPING.get(value.toLowerCase());
    }

    /**
     * This method searches systemNames filter.
     *
     * @param systemNames
     * @return String
     */
    public static String byMySQLQuerySystem(List<String> systemNames) {
        // A non-empty list yields a named parameter that bindSystemNames must fill; a null or
        // empty list yields IS NOT NULL, which adds no parameter and keeps every row that has a
        // system name.
        String result = "";
        if (!CollectionUtils.isEmpty(systemNames)) {
            // Carries no leading "and", so this fragment fits directly after the " where" that
            // ends the base query.
            result = " object.system_name IN (:systemNames)";
        } else {
            result = " object.system_name IS NOT NULL ";
        }

        return result;
    }

    /**
     * The URL-decoded system names that byMySQLQuerySystem's :systemNames is bound to.
     */
    public static List<String> decodeSystemNames(List<String> systemNames) {
        return systemNames.stream().map(s -> {
            try {
                return URLDecoder.decode(s,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure the error is logged and null is kept in that position, so
                // the result list always has the same size as the input.
                LOGGER.error(e.getMessage());
                LOGGER.trace(e.getMessage(), e);
            }
            return null;
        }).collect(Collectors.toList());
    }

    /**
     * Binds the system names where byMySQLQuerySystem wrote :systemNames, that is for a non-empty list.
     */
    public static <T extends NativeQuery<?>> T bindSystemNames(T query, List<String> systemNames) {
        // Binds only when the list is non-empty, which is exactly when byMySQLQuerySystem wrote
        // :systemNames, so the parameter and the SQL stay in step.
        if (!CollectionUtils.isEmpty(systemNames)) {
            query.setParameterList("systemNames", decodeSystemNames(systemNames));
        }
        // Returning the same query typed as T lets callers keep chaining NativeQuery methods.
        return query;
    }

    /**
     * This method search the registered criteria in the database and returns the search results.
     * @param saltQuery
     * @param session
     * @param size
     * @param offset
     * @return List
     */
    public static List<Object[]> executeNativeQuery(String saltQuery, Session session, final Integer size, final Integer offset, Map<String, String> partitionClauses, List<String> systemNames) {

        // This overload passes no search type and no parameters, so the base query never joins the
        // temporary table or the overmax table, and the salt may bind only :systemNames.
        String baseQuery = getBaseString(partitionClauses, "", Collections.emptyMap());
        String query = baseQuery + saltQuery;

        if (session != null) {
            try {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Search Query - {}", query);
                }

                // A size of -1 means no paging and returns every match; any other size pages with
                // offset as the first row index.
                if (size == -1) {
                    return bindSystemNames(session.createNativeQuery(query), systemNames).setReadOnly(true).getResultList();
                }
                return bindSystemNames(session.createNativeQuery(query), systemNames).setReadOnly(true).setFirstResult(offset).setMaxResults(size).getResultList();
            } catch (NoResultException e) {
                LOGGER.warn("Search results not found:{}", e);
            } catch (HibernateException e) {
                LOGGER.error("System object data search exception:{}", e);
            }
        }
        return Collections.emptyList();
    }

    /**
     * The searchType chooses the joins in the base query, and every entry of parameters is bound
     * by name, so each key has to occur as a named parameter in the finished query.
     */
    public static List<Object[]> executeNativeQuery(String saltQuery, Session session, final Integer size, final Integer offset, Map<String, String> partitionClauses, Map<String, Object> parameters, String searchType) {

        String baseQuery = getBaseString(partitionClauses, searchType, parameters);
        String query = baseQuery + saltQuery;

        if (session != null) {
            try {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Search Query - {}", query);
                }
                NativeQuery nativeQuery = session.createNativeQuery(query).setReadOnly(true);
                // parameters if any -> 'in' keyword (collection)
                parameters.forEach((key, value) -> {
                    // Collection values are bound as lists for IN (:key) clauses; any other value
                    // is bound as a single parameter.
                    if (value instanceof Collection<?> arg) {
                        nativeQuery.setParameterList(key, arg);
                    } else {
                        nativeQuery.setParameter(key, value);
                    }
                });
                // Same paging rule as the other overload: -1 returns all rows, otherwise offset
                // and size apply.
                if (size == -1) {
                    return nativeQuery.getResultList();
                }
                return nativeQuery.setFirstResult(offset).setMaxResults(size).getResultList();
            } catch (NoResultException e) {
                LOGGER.warn("Search results not found:{}", e);
            } catch (HibernateException e) {
                LOGGER.error("System object data search exception:{}", e);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Rebuilds the session's tmp_system_names table from the given names; the inner joins in
     * getBaseString read this table, so it must run in the same session before a byBarcode,
     * byMultipleBarcode or byOverMax search.
     */
    public static void createTempSystemNameTable(List<String> systemNames, Session session) {
        try {
            String dropTempTable = "DROP TABLE IF EXISTS tmp_system_names";
            NativeQuery nativeQuery = session.createNativeQuery(dropTempTable).setReadOnly(false);
            // Dropping first clears names left by an earlier call on the same connection, so the
            // create below always starts from an empty table.
            nativeQuery.executeUpdate();

            // The primary key on system_name lets INSERT IGNORE drop duplicate names quietly.
            String createTempTableSQL = "CREATE  TEMPORARY TABLE IF NOT EXISTS tmp_system_names (system_name VARCHAR(255) PRIMARY KEY)";
            nativeQuery = session.createNativeQuery(createTempTableSQL).setReadOnly(false);
            nativeQuery.executeUpdate();
            // insert fetched filterSystemNameData list
            if (!systemNames.isEmpty()) {
                StringBuilder insertSystemName = new StringBuilder();
                insertSystemName.append("INSERT IGNORE INTO tmp_system_names (system_name) VALUES");
                // One placeholder is written per name, e.g. two names give "(:name0),(:name1)", so
                // all names go in with a single INSERT statement.
                String formatted = IntStream.range(0, systemNames.size()).mapToObj(i -> "(:name" + i + ")").collect(Collectors.joining(","));
                insertSystemName.append(formatted);
                nativeQuery = session.createNativeQuery(insertSystemName.toString()).setReadOnly(false);
                for (int i = 0; i < systemNames.size(); i++) {
                    nativeQuery.setParameter("name" + i, systemNames.get(i));
                }
                nativeQuery.executeUpdate();
            }
        } catch (Exception e) {
            // The exception is logged and rethrown, so the caller's search does not go ahead on a
            // half-built table.
            LOGGER.error("Error while creating temprary system_name table :{}", e);
            throw e;
        }
    }

    /**
     * Rebuilds the session's tmp_search_barcodes table; unlike createTempSystemNameTable it
     * accepts a null or empty list and then leaves the table empty.
     */
    public static void createTempSearchBarcodeTable(List<String> barcodes, Session session) {
        try {
            String dropTempTable = "DROP TABLE IF EXISTS tmp_search_barcodes";
            NativeQuery nativeQuery = session.createNativeQuery(dropTempTable).setReadOnly(false);
            nativeQuery.executeUpdate();

            // Barcodes may be up to 10000 characters long, but the key covers only the first 100,
            // so two barcodes sharing their first 100 characters count as duplicates and INSERT
            // IGNORE keeps only the first.
            String createTempTableSQL = "CREATE TEMPORARY TABLE IF NOT EXISTS tmp_search_barcodes ("
                    + "  barcode_content VARCHAR(10000), "
                    + "  PRIMARY KEY (barcode_content(100))"
                    + ")";
            nativeQuery = session.createNativeQuery(createTempTableSQL).setReadOnly(false);
            nativeQuery.executeUpdate();
            if (barcodes != null && !barcodes.isEmpty()) {
                StringBuilder insertBarcodes = new StringBuilder();
                insertBarcodes.append("INSERT IGNORE INTO tmp_search_barcodes (barcode_content) VALUES ");
                // Placeholders code0 to codeN-1 are generated to match the bind loop below; e.g.
                // three barcodes give "(:code0),(:code1),(:code2)".
                String formatted = IntStream.range(0, barcodes.size()).mapToObj(i -> "(:code" + i + ")").collect(Collectors.joining(","));
                insertBarcodes.append(formatted);
                nativeQuery = session.createNativeQuery(insertBarcodes.toString()).setReadOnly(false);
                for (int i = 0; i < barcodes.size(); i++) {
                    nativeQuery.setParameter("code" + i, barcodes.get(i));
                }
                nativeQuery.executeUpdate();
            }
        } catch (Exception e) {
            LOGGER.error("Error while creating temporary search_barcodes table: {}", e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Builds the select list and the joins, leaving the conditions to the caller's salt query.
     * Each child table is read by a correlated subquery on object id and partition_key, wrapped as
     * concat('[', GROUP_CONCAT(json_object(...)), ']'). When an object has no child rows,
     * GROUP_CONCAT yields NULL and MySQL's concat then yields NULL, so such a column is null, not
     * "[]". Both partition keys must be in the map, since Java would insert a missing value as the
     * text "null".
     */
    private static String getBaseString(Map<String, String> partitionClauses, String searchType, Map<String, Object> parameters) {
        String baseQuery = "select "
                + "object.id as id, object.partition_key as s_partition, object.angle as angle, object.angle_unit as angle_un,"
                + " object.belt_speed as belt_sp, object.belt_speed_unit as belt_sp_un, object.box_factor as box_factor,"
                + " object.controller_id as contrl_id, object.facility_name as facility_name, object.file_name as file_name,"
                + " object.object_dimensions_unit as dimensions_unit, object.object_gap_unit as gap_unit,"
                + " object.object_gap_value as gap_value, object.object_height as height,"
                + " object.object_hostmessage as hostmessage, object.object_id as object_id,"
                + " object.object_index as object_index, object.object_length as length,"
                + " object.object_scan_time as scan_time, object.object_secondary_id as secondary_id,"
                + " object.object_weight_unit as weight_unit, object.object_weight_value as weight_value, object.object_width as width,"
                + " object.polygon_info as polygon_info, object.seqnb as seqnb, object.system_name as system_name,"
                + " object.vcc as vcc, object.increment as increment, object.msc_scan_time as msc_scan_time, object.image_scan_time as image_scan_time, "

                + "concat('[',(select GROUP_CONCAT(                    json_object('udf_key',system_object_udf.udf_key,                                'udf_value',system_object_udf.udf_value))            from system_object_udf "
                + partitionClauses.get("system_objectdata")
                + "           where system_object_udf.system_objectdata_id = object.id            and system_object_udf.partition_key = object.partition_key),']') system_object_udf, "

                + "concat('[',(select GROUP_CONCAT(                    json_object('barcode_index',system_barcodedata.barcode_index,                                'barcode_content',system_barcodedata.barcode_content,                                'best_device',system_barcodedata.best_device,                                'code_security',system_barcodedata.code_security,                                'type',system_barcodedata.type, \t\t\t\t\t\t\t\t  'read_list',system_barcodedata.read_list ))            from system_barcodedata "
                + partitionClauses.get("system_objectdata")
                + "           where system_barcodedata.system_objectdata_id = object.id            and system_barcodedata.partition_key = object.partition_key\t\t\t  and system_barcodedata.is_valid = 1),']') system_barcodedata, "

                + "concat('[',(select GROUP_CONCAT(                    json_object('barcode_index',system_barcode_position.barcode_index,                                'unit',system_barcode_position.unit,                                'x',system_barcode_position.x,                                'xmax',system_barcode_position.xmax,                                'xmin',system_barcode_position.xmin,                                'y',system_barcode_position.y,                                'z',system_barcode_position.z))            from system_barcode_position "
                + partitionClauses.get("system_objectdata")
                + "           where system_barcode_position.system_objectdata_id = object.id            and system_barcode_position.partition_key = object.partition_key\t\t\t  and system_barcode_position.is_valid = 1),']') system_barcode_position, "
                + "concat('[',(select GROUP_CONCAT(                    json_object('barcode_index',system_barcode_condition.barcode_index,                                'barcode_condition_name',(select condition_name from conditions where id=system_barcode_condition.condition_id)))            from system_barcode_condition "
                + partitionClauses.get("system_objectdata")
                + "           where system_barcode_condition.system_objectdata_id = object.id            and system_barcode_condition.partition_key = object.partition_key\t\t\t  and system_barcode_condition.is_valid = 1),']') system_barcode_condition, "
                + "concat('[',(select GROUP_CONCAT(                    json_object('barcode_index',system_barcode_norca.barcode_index,                                'norca_index',system_barcode_norca.norca_index,                                'device_number',system_barcode_norca.device_number,                                'feature_enabled',system_barcode_norca.feature_enabled,                                'feature_vector',system_barcode_norca.feature_vector,                                'norca_type',system_barcode_norca.norca_type,                                'quality',system_barcode_norca.result_quality,                                'verifier_enabled',system_barcode_norca.verifier_enabled))           from system_barcode_norca "
                + partitionClauses.get("system_objectdata")
                + "          where system_barcode_norca.system_objectdata_id = object.id           and system_barcode_norca.partition_key = object.partition_key\t\t\t and system_barcode_norca.is_valid = 1),']') system_barcode_norca, "
                + "concat('[',(select GROUP_CONCAT(                    json_object('cname',(select condition_name from conditions where id=system_object_condition.condition_id)))            from system_object_condition "
                + partitionClauses.get("system_objectdata")
                + "           where system_object_condition.system_objectdata_id = object.id          and system_object_condition.partition_key = object.partition_key),']') object_condition, "

                + "concat('[',(select GROUP_CONCAT(                    json_object('file_name',system_object_images.file_name,                                'device_number',system_object_images.device_number))            from system_object_images "
                + partitionClauses.get("system_object_images")
                + "           where system_object_images.system_objectdata_id = object.id            and system_object_images.partition_key = object.partition_key),']') system_object_images, "

                + " object.real_volume_value as volume, object.real_volume_unit as volume_unit, object.measuring_state_1 as measuring_state_1, object.measuring_state_2 as measuring_state_2, object.measuring_state_3 as measuring_state_3";

        // The girth and longest_side columns are appended after measuring_state_3, so for
        // byOverMax the other column positions in each Object[] stay unchanged.
        if (!ObjectUtils.isEmpty(searchType) && searchType.equalsIgnoreCase("byOverMax")) {
            baseQuery += " , overmax.object_girth as girth, overmax.object_longest_side as longest_side ";
        }

        // The main table is aliased object; every subquery, join and filter fragment refers to
        // that alias.
        baseQuery += " from system_objectdata " + partitionClauses.get("system_objectdata") + " object ";

        // Add JOIN with temp table if searching by barcode
        if (!ObjectUtils.isEmpty(searchType) && (searchType.equalsIgnoreCase("byBarcode") || searchType.equalsIgnoreCase("byMultipleBarcode"))) {
            // Inner join, so only objects whose system_name was loaded by
            // createTempSystemNameTable in this session come back.
            baseQuery += " JOIN tmp_system_names sn ON sn.system_name = object.system_name";
        }

        // Add JOIN if searching by OverMax data item
        if (!ObjectUtils.isEmpty(searchType) && (searchType.equalsIgnoreCase("byOverMax"))) {
            // The condition join is added only when parameters holds a non-empty "conditions"
            // entry, giving the salt query the condition_filter alias to filter on.
            if (!ObjectUtils.isEmpty(parameters)) {
                if (!ObjectUtils.isEmpty(parameters.get("conditions"))) {
                    baseQuery += buildConditionQuery(partitionClauses);
                }
            }
            // The overmax join is an inner join, so objects without a system_object_overmax row
            // drop out of a byOverMax search.
            baseQuery += buildOverMaxJoinQuery(partitionClauses);
            baseQuery += " JOIN tmp_system_names sn ON sn.system_name = object.system_name";
        }

        // The query ends with " where", so the salt query must begin with a condition, such as the
        // fragment from byMySQLQuerySystem, before any "and" fragments.
        baseQuery += " where";
        return baseQuery;
    }

    /**
     * Returns a JOIN on system_object_udf aliased udf_filter, matched on object id and
     * partition_key; it reads only the system_objectdata partition clause, not searchType.
     */
    public static String buildUdfQuery(String searchType, Map<String, String> partitionClauses) {
        StringBuilder baseQueryPath = new StringBuilder();
        baseQueryPath.append(" JOIN system_object_udf ").append(partitionClauses.get("system_objectdata")).append(" udf_filter ON object.id = udf_filter.system_objectdata_id ")
                .append("AND object.partition_key = udf_filter.partition_key ");
        return baseQueryPath.toString();
    }
    
    /**
     * Returns the JOIN that getBaseString adds for byOverMax searches with conditions, giving the
     * alias condition_filter; an object with several matching condition rows appears once for each
     * of them.
     */
    public static String buildConditionQuery(Map<String, String> partitionClauses) {
        StringBuilder baseQueryPath = new StringBuilder();
        baseQueryPath.append(" JOIN  system_object_condition ").append(partitionClauses.get("system_objectdata")).append(" condition_filter ")
        .append(" ON  object.id = condition_filter.system_objectdata_id ").append("AND object.partition_key = condition_filter.partition_key  ");
        return baseQueryPath.toString();
    }
    
    /**
     * Overmax rows are matched by their own id equal to the object id, plus partition_key, and the
     * system_objectdata partition clause is reused for this table.
     */
    public static String buildOverMaxJoinQuery(Map<String, String> partitionClauses) {
        StringBuilder baseQueryPath = new StringBuilder();
        baseQueryPath.append(" JOIN system_object_overmax ").append(partitionClauses.get("system_objectdata")).append(" overmax ON overmax.id = object.id AND overmax.partition_key = object.partition_key ");
        return baseQueryPath.toString();
    }

}
