/*
 * Runs native SQL searches over system_objectdata for the search strategies that extend it; each
 * strategy supplies the body of the WHERE clause through getTotalResultsQuery. Every public entry
 * point first maps the date range to the daily partitions that exist for each table. It returns an
 * empty result at once when system_objectdata has none, and for OverMax searches it checks the
 * overmax table's partitions and looks up the stored dimension unit. It then puts the duplicate
 * filter in front, appends the partition-key filter (and ordering for result queries), binds
 * search values by name and runs a count query. For a positive count it usually follows with the
 * paged result query, whose rows the injected converter turns into search or export DTOs.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.search;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.as.models.common.v1.search.SearchErrorDTO;
import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.il.commons.config.hibernate.IDatabaseProperties;
import com.galrivio.il.commons.dao.hibernate.partition.IPartitionManagementDao;
import com.galrivio.il.commons.model.global.search.ExportCrossModuleDTO;
import com.galrivio.il.commons.model.global.search.SearchCrossModuleDTO;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.util.SystemObjectSearchUtil;
import com.galrivio.ilcore.dacq.util.converters.hibernate.SearchConverter;

import java.math.BigInteger;
import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

import org.apache.commons.text.StringEscapeUtils;
import org.assertj.core.util.Arrays;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.exception.SQLGrammarException;
import org.hibernate.query.NativeQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * Base class (shared among the search strategies) for system object data querying.
 */
public abstract class BaseExecutor implements ISearchStrategy {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseExecutor.class);

    /**
     * Turns the raw Object[] rows of the result query into search or export DTOs.
     */
    @Autowired
    private SearchConverter searchConverter;

    /**
     * Supplies the keyspace under which partitionManagementDao looks up a table's existing
     * partitions.
     */
    @Autowired
    private IDatabaseProperties dbProperties;

    /**
     * Lists the partitions that exist for a table; generateTablePartitionClause keeps those daily
     * keys of the requested range that appear in this list.
     */
    @Autowired
    private IPartitionManagementDao partitionManagementDao;

    /**
     * JPA entity manager of the "default" unit, used here to unwrap the Hibernate Session whose
     * factory hands out the current session.
     */
    @PersistenceContext(unitName = "default")
    private EntityManager em;

    /**
     * SQL fragments shared with the strategies in this package through package-private access;
     * PARTITION and the letter P are stripped from a partition clause to turn it into a
     * partition-key list.
     */
    static final String FACILITY_NAME_EQUALS = "object.facility_name =";
    static final String AND_PARTITION_KEY_IN = "AND object.partition_key in ";
    static final String PARTITION = "PARTITION";
    static final String ORDER_BY = "order by";
    static final String SYSTEM_OBJECTDATA = "system_objectdata";
    /**
     * Ends in AND so it can be put in front of any WHERE body a strategy returns; it keeps rows
     * whose is_duplicate flag is 0.
     */
    static final String UNIQUE_OBJECT_CHECK = " object.is_duplicate = 0 AND ";

    /**
     * Returns the total count plus one page of converted rows for the search type in queryDto.
     * Steps run in a fixed order: partition lookup, OverMax check and dimension lookup, query
     * building, duplicate-filter prefix, then execution; size and offset go through unchanged to
     * the native result query.
     */
    @Override
    public SearchCrossModuleDTO search(List<String> systemNames, String facilityId, Instant startDate, Instant endDate, Integer size, Integer offset, String sortAttribute, String sortDirection, SearchQueryDTO queryDto) {
        SearchCrossModuleDTO result = new SearchCrossModuleDTO();

        Map<String, String> partitionClauses = getPartitionClauses(SystemObjectSearchUtil.getTables(), startDate, endDate);
        // A missing or empty system_objectdata entry means no partition of that table exists
        // inside the range, so the result is count 0 with an empty list; without this check
        // getPartitionClause would dereference the missing entry.
        if (ObjectUtils.isEmpty(partitionClauses.get(SYSTEM_OBJECTDATA))) {
            result.setTotalCount(0L);
            result.setResults(Collections.emptyList());
            return result;
        }
        // OverMax is refused with an error DTO unless the two tables' clauses match. The dimension
        // lookup runs before the builders, so any objectDimensionInDB value it adds to queryDto's
        // values is already there when getTotalResultsQuery receives the DTO.
        if (queryDto.getType().equalsIgnoreCase("byOverMax")) {
            if (!validationForOverMaxSearch(partitionClauses)) {
                result.setTotalCount(0L);
                result.setResults(Collections.emptyList());
                SearchErrorDTO e = new SearchErrorDTO();
                e.setMessage("OverMax search not supported for given parameters.");
                result.setErrors(List.of(e));
                return result;
            }
            findObjectDimensionInDB(systemNames, startDate, endDate, partitionClauses, queryDto);
        }
        // getQuery and the count builder each call getTotalResultsQuery, so the two queries start
        // from separate builders; the result query already carries the partition filter and ORDER
        // BY, while the count query gets its partition filter on the next line.
        StringBuilder query = getQuery(systemNames, facilityId, startDate, endDate, sortAttribute, sortDirection, queryDto, partitionClauses);
        StringBuilder totalResultQuery = getTotalResultsQuery(systemNames, facilityId, startDate, endDate, queryDto, partitionClauses);
        totalResultQuery.append(getPartitionClause(partitionClauses));

        // With strategy body B and keys 101 and 102, the count text becomes ' object.is_duplicate
        // = 0 AND B AND object.partition_key in  (101,102)', and the result text has the same
        // start followed by the ORDER BY.
        addUniqueCheck(query, totalResultQuery);
        return executeSearch(totalResultQuery, query, size, offset, partitionClauses, queryDto, systemNames);
    }

    /**
     * Same preparation as search, but no result query is built and the returned DTO holds just
     * totalCount, with no results set.
     */
    @Override
    public SearchCrossModuleDTO searchResultCount(List<String> systemNames, String facilityId, Instant startDate, Instant endDate, Integer size, Integer offset, String sortAttribute, String sortDirection, SearchQueryDTO queryDto) {
        SearchCrossModuleDTO result = new SearchCrossModuleDTO();

        Map<String, String> partitionClauses = getPartitionClauses(SystemObjectSearchUtil.getTables(), startDate, endDate);
        if (ObjectUtils.isEmpty(partitionClauses.get(SYSTEM_OBJECTDATA))) {
            result.setTotalCount(0L);
            result.setResults(Collections.emptyList());
            return result;
        }
        if (queryDto.getType().equalsIgnoreCase("byOverMax")) {
            if (!validationForOverMaxSearch(partitionClauses)) {
                result.setTotalCount(0L);
                result.setResults(Collections.emptyList());
                SearchErrorDTO e = new SearchErrorDTO();
                e.setMessage("OverMax search not supported for given parameters.");
                result.setErrors(List.of(e));
                return result;
            }
            findObjectDimensionInDB(systemNames, startDate, endDate, partitionClauses, queryDto);
        }
        StringBuilder totalResultQuery = getTotalResultsQuery(systemNames, facilityId, startDate, endDate, queryDto, partitionClauses);
        totalResultQuery.append(getPartitionClause(partitionClauses));

        // Put in front directly, because there is no result query here for addUniqueCheck to
        // update.
        totalResultQuery.insert(0, UNIQUE_OBJECT_CHECK);

        return executeSearchResultCount(totalResultQuery, size, offset, partitionClauses, queryDto, systemNames);
    }


    /**
     * Compares the clause text of system_object_overmax with that of system_objectdata, ignoring
     * case; both come from generateTablePartitionClause over the same range, so equal text means
     * the same daily partitions exist in both tables.
     */
    private boolean validationForOverMaxSearch(Map<String, String> partitionClauses) {
        // OverMax search is only safe when system_object_overmax has the same partitions as system_objectdata
        if (partitionClauses.get("system_object_overmax").equalsIgnoreCase(partitionClauses.get(SYSTEM_OBJECTDATA)))
            return true;
        return false;
    }

    /**
     * Puts the same duplicate filter in front of both queries so the count and the page are taken
     * over the same rows.
     */
    private void addUniqueCheck(StringBuilder query, StringBuilder totalResultQuery) {
        query.insert(0, UNIQUE_OBJECT_CHECK);
        totalResultQuery.insert(0, UNIQUE_OBJECT_CHECK);

    }

    /**
     * Same flow as search, but rows go through convertForExport and the OverMax error message is
     * shorter; executeExport does not list byBarcodeInGroup among its bound-parameter types, so
     * that type runs through the path that binds system names only.
     */
    @Override
    public ExportCrossModuleDTO export(List<String> systemNames, String facilityId, Instant startDate, Instant endDate, Integer size, Integer offset, String sortAttribute, String sortDirection,
                                       SearchQueryDTO queryDto) {
        ExportCrossModuleDTO result = new ExportCrossModuleDTO();
        Map<String, String> partitionClauses = getPartitionClauses(SystemObjectSearchUtil.getTables(), startDate, endDate);
        if (ObjectUtils.isEmpty(partitionClauses.get(SYSTEM_OBJECTDATA))) {
            result.setTotalCount(0L);
            result.setResults(Collections.emptyList());
            return result;
        }
        if (queryDto.getType().equalsIgnoreCase("byOverMax")) {
            if (!validationForOverMaxSearch(partitionClauses)) {
                result.setTotalCount(0L);
                result.setResults(Collections.emptyList());
                SearchErrorDTO e = new SearchErrorDTO();
                e.setMessage("OverMax search not supported");
                result.setErrors(List.of(e));
                return result;
            }
            findObjectDimensionInDB(systemNames, startDate, endDate, partitionClauses, queryDto);
        }
        StringBuilder query = getQuery(systemNames, facilityId, startDate, endDate, sortAttribute, sortDirection, queryDto, partitionClauses);

        StringBuilder totalResultQuery = getTotalResultsQuery(systemNames, facilityId, startDate, endDate, queryDto, partitionClauses);
        totalResultQuery.append(getPartitionClause(partitionClauses));

        addUniqueCheck(query, totalResultQuery);
        return executeExport(totalResultQuery, query, size, offset, partitionClauses, queryDto, systemNames);
    }

    /**
     * Create the partition clause to make query faster
     */
    private static String getPartitionClause(Map<String, String> partitionClauses) {
        // Turns 'PARTITION (P101,P102)' into ' AND object.partition_key in  (101,102)': removing
        // PARTITION leaves ' (P101,P102)' and removing every P leaves the keys. The
        // system_objectdata entry must exist and be non-empty, which the public methods check
        // before any query is built.
        StringBuilder clause = new StringBuilder()
                .append(" ")
                .append(AND_PARTITION_KEY_IN)
                .append(partitionClauses.get(SYSTEM_OBJECTDATA).replaceAll(PARTITION, "").replaceAll("P", ""));
        return clause.toString();
    }

    /**
     * Uses the strategy body as the result query's WHERE text, then adds the partition filter and
     * an ORDER BY whose column comes from orderValueMappingForSystemObject; any direction other
     * than desc, in any letter case and including null, sorts ascending.
     */
    private StringBuilder getQuery(List<String> systemNames, String facilityId, Instant startDate, Instant endDate, String orderBy, String orderDirection, SearchQueryDTO queryDto, Map<String, String> partitionClauses) {
        StringBuilder query = getTotalResultsQuery(systemNames, facilityId, startDate, endDate, queryDto, partitionClauses);

        query.append(getPartitionClause(partitionClauses));
        query.append(" ")
                .append(ORDER_BY)
                .append(" ")
                .append(SystemObjectSearchUtil.orderValueMappingForSystemObject(orderBy))
                .append(" ")
                .append("desc".equalsIgnoreCase(orderDirection) ? "desc" : "asc")
        ;

        return query;
    }

    /**
     * Each strategy returns the body of a WHERE clause, without the WHERE keyword, for its search
     * type, possibly with named placeholders such as :systemNames; it is called twice per search,
     * so the count and result queries each get their own builder.
     */
    abstract StringBuilder getTotalResultsQuery(List<String> systemNames, String facilityId, Instant startDate, Instant endDate, SearchQueryDTO queryDto, Map<String, String> partitionClauses);

    /**
     * Runs the count query and, when something is found, the result query for the requested page.
     */
    private SearchCrossModuleDTO executeSearch(StringBuilder queryForTotalRecords, StringBuilder query, Integer size, Integer offset, Map<String, String> partitionClauses, SearchQueryDTO queryDto, List<String> systemNames) {
        // Both queries share one session; when getCurrentSession returns null the count comes back
        // 0 and no result query runs.
        SearchCrossModuleDTO result = new SearchCrossModuleDTO();
        Session session = getCurrentSession();
        String queryType = queryDto.getType();
        // Listed types bind their search values as named parameters; every other type takes the
        // else branch, where SystemObjectSearchUtil binds the system names alone.
        if (queryType.equalsIgnoreCase("byBarcode") || queryType.equalsIgnoreCase("byMultipleBarcode") || queryType.equalsIgnoreCase("byUserDefinedField") || queryType.equalsIgnoreCase("byCustomerId") || queryType.equalsIgnoreCase("byBarcodeInGroup") || queryType.equalsIgnoreCase("byOverMax") || queryType.equalsIgnoreCase("byObjectId") || queryType.equalsIgnoreCase("bySequenceNumber") || queryType.equalsIgnoreCase("byObjectIndex") || queryType.equalsIgnoreCase("byNORCA")) {
            Map<String, Object> parameters = new HashMap<>();
            // All backslashes are removed before splitting on commas, so an escaped comma still
            // splits: the text A1\,B2 becomes the list [A1, B2]. Items are not trimmed, and the
            // list is later bound with setParameterList.
            if (queryType.equalsIgnoreCase("byBarcodeInGroup")) {
                // Remove escape characters
                String barcodeSearchPattern = (String) queryDto.getValues().get("barcodeSearchPattern");
                barcodeSearchPattern = barcodeSearchPattern.replace("\\", "");
                List<Object> barcodes = Arrays.asList(barcodeSearchPattern.split(","));
                parameters.put("barcodeSearchPattern", barcodes);
            } else if (queryType.equalsIgnoreCase("byBarcode")) {
                parameters.put("barcodeSearchPattern", queryDto.getValues().get("barcodeSearchPattern"));
            } else if (queryType.equalsIgnoreCase("byMultipleBarcode")) {
                // The pattern is parsed as a JSON string array, so ["A1","B2"] gives [A1, B2];
                // text that cannot be parsed yields an empty list.
                List<String> barcodes = parseBarcodesFromString((String) queryDto.getValues().get("barcodeSearchPattern"));
                parameters.put("multipleBarcodes", barcodes);
            } else if (queryType.equalsIgnoreCase("byCustomerId")) {
                parameters.put("customerIdSearchPattern", queryDto.getValues().get("customerIdSearchPattern"));
            } else if (queryType.equalsIgnoreCase("byUserDefinedField")) {
                parameters.put("userDefinedFieldSearchPattern", queryDto.getValues().get("userDefinedFieldSearchPattern"));
            } else if (queryType.equalsIgnoreCase("byOverMax")) {
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("barcodeSearchPattern"))) {
                    parameters.put("barcodeSearchPattern", queryDto.getValues().get("barcodeSearchPattern"));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("udfValue"))) {
                    parameters.put("udfValue", toStringList((String) queryDto.getValues().get("udfValue")));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("conditions"))) {
                    parameters.put("conditions", queryDto.getValues().get("conditions"));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("longestSide"))) {
                    parameters.put("longestSide", queryDto.getValues().get("longestSide"));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("girth"))) {
                    parameters.put("girth", queryDto.getValues().get("girth"));
                }
            }
            // The same map is bound to the count query and then reused for the result query, so
            // the count must run first: for byMultipleBarcode the count step passes the list to
            // createTempSearchBarcodeTable and removes the multipleBarcodes entry before
            // executeNativeQuery sees the map.
            putBoundValues(queryDto, queryForTotalRecords, systemNames, parameters);
             Long total = executeQueryTotalRecords(queryForTotalRecords.toString(), partitionClauses, session, parameters, queryType, systemNames);
            result.setTotalCount(total);

            // A count of 0, including the 0 returned when no session was available or the count
            // query failed, skips the result query and leaves results unset; byBarcodeInGroup
            // fetches rows only when the search source is exactly controlbox, so other sources get
            // just the count.
            if(total > 0 && (!queryType.equalsIgnoreCase("byBarcodeInGroup") || "controlbox".equals(queryDto.getSearchSource()))) {
            List<Object[]> results = SystemObjectSearchUtil.executeNativeQuery(query.toString(), session, size, offset, partitionClauses, parameters, queryType);
            result.setResults(searchConverter.convertForSearch(results));
        }
        } else {
            // Types without named search values use the overload that binds only system names,
            // both for the count and for the page.
            Long total = executeQueryTotalRecords(queryForTotalRecords.toString(), partitionClauses, session, systemNames);
            result.setTotalCount(total);

            if (total > 0) {
                List<Object[]> results = SystemObjectSearchUtil.executeNativeQuery(query.toString(), session, size, offset, partitionClauses, systemNames);
                result.setResults(searchConverter.convertForSearch(results));
            }
        }

        return result;
    }

    /**
     * Repeats executeSearch's type list and per-type bindings but stops after the count, so a new
     * search type has to be added here, in executeSearch and in executeExport for its values to be
     * bound in each.
     */
    private SearchCrossModuleDTO executeSearchResultCount(StringBuilder queryForTotalRecords, Integer size, Integer offset, Map<String, String> partitionClauses, SearchQueryDTO queryDto, List<String> systemNames) {
        SearchCrossModuleDTO result = new SearchCrossModuleDTO();
        Session session = getCurrentSession();
        String queryType = queryDto.getType();
        if (queryType.equalsIgnoreCase("byBarcode") || queryType.equalsIgnoreCase("byMultipleBarcode") || queryType.equalsIgnoreCase("byUserDefinedField") || queryType.equalsIgnoreCase("byCustomerId") || queryType.equalsIgnoreCase("byBarcodeInGroup") || queryType.equalsIgnoreCase("byOverMax") || queryType.equalsIgnoreCase("byObjectId") || queryType.equalsIgnoreCase("bySequenceNumber") || queryType.equalsIgnoreCase("byObjectIndex") || queryType.equalsIgnoreCase("byNORCA")) {
            Map<String, Object> parameters = new HashMap<>();
            if (queryType.equalsIgnoreCase("byBarcodeInGroup")) {
                // Remove escape characters
                String barcodeSearchPattern = (String) queryDto.getValues().get("barcodeSearchPattern");
                barcodeSearchPattern = barcodeSearchPattern.replace("\\", "");
                List<Object> barcodes = Arrays.asList(barcodeSearchPattern.split(","));
                parameters.put("barcodeSearchPattern", barcodes);
            } else if (queryType.equalsIgnoreCase("byBarcode")) {
                parameters.put("barcodeSearchPattern", queryDto.getValues().get("barcodeSearchPattern"));
            } else if (queryType.equalsIgnoreCase("byMultipleBarcode")) {
                List<String> barcodes = parseBarcodesFromString((String) queryDto.getValues().get("barcodeSearchPattern"));
                parameters.put("multipleBarcodes", barcodes);
            } else if (queryType.equalsIgnoreCase("byCustomerId")) {
                parameters.put("customerIdSearchPattern", queryDto.getValues().get("customerIdSearchPattern"));
            } else if (queryType.equalsIgnoreCase("byUserDefinedField")) {
                parameters.put("userDefinedFieldSearchPattern", queryDto.getValues().get("userDefinedFieldSearchPattern"));
            } else if (queryType.equalsIgnoreCase("byOverMax")) {
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("barcodeSearchPattern"))) {
                    parameters.put("barcodeSearchPattern", queryDto.getValues().get("barcodeSearchPattern"));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("udfValue"))) {
                    parameters.put("udfValue", toStringList((String) queryDto.getValues().get("udfValue")));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("conditions"))) {
                    parameters.put("conditions", queryDto.getValues().get("conditions"));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("longestSide"))) {
                    parameters.put("longestSide", queryDto.getValues().get("longestSide"));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("girth"))) {
                    parameters.put("girth", queryDto.getValues().get("girth"));
                }
            }

            // For byMultipleBarcode the count call creates the temporary tables and removes the
            // multipleBarcodes entry, exactly as in executeSearch.
            putBoundValues(queryDto, queryForTotalRecords, systemNames, parameters);
            Long total = executeQueryTotalRecords(queryForTotalRecords.toString(), partitionClauses, session, parameters, queryType, systemNames);
            result.setTotalCount(total);
        } else {
            Long total = executeQueryTotalRecords(queryForTotalRecords.toString(), partitionClauses, session, systemNames);
            result.setTotalCount(total);

        }

        return result;
    }

    /**
     * Count for types without named search values: it wraps the salt in 'select count(1) from
     * system_objectdata <partitions> object where ' and binds only the system names. It returns 0
     * when the partition entry or salt is empty, when session is null, or when Hibernate reports
     * no result or an error, which is logged.
     */
    private static Long executeQueryTotalRecords(String saltQuery, Map<String, String> partitionClauses, Session session, List<String> systemNames) {
        Long result = 0L;

        if (!ObjectUtils.isEmpty(partitionClauses.get(SYSTEM_OBJECTDATA))) {

            String baseQueryPath = "select count(1) from system_objectdata " + partitionClauses.get(SYSTEM_OBJECTDATA) + " object where ";

            if (!ObjectUtils.isEmpty(saltQuery) && session != null) {
                String query = baseQueryPath + saltQuery;
                try {
                    // The native COUNT is cast to BigInteger and narrowed to long.
                    result = ((BigInteger) SystemObjectSearchUtil.bindSystemNames(session.createNativeQuery(query), systemNames).getSingleResult()).longValue();
                } catch (NoResultException e) {
                    LOGGER.warn("Search results not found:{}", e);
                } catch (HibernateException e) {
                    LOGGER.error("System object data search exception:{}", e);
                }
            }
        }
        return result;
    }

    private static Long executeQueryTotalRecords(String saltQuery, Map<String, String> partitionClauses, Session session, Map<String, Object> parameters, String searchType) {

        StringBuilder baseQueryPath = new StringBuilder()
                .append("SELECT COUNT(1) FROM system_objectdata ")
                .append(partitionClauses.get(SYSTEM_OBJECTDATA))
                .append(" object ");

        if ("byBarcode".equalsIgnoreCase(searchType)) {
            baseQueryPath.append(" JOIN tmp_system_names sn ON sn.system_name = object.system_name");
        }

        String query = baseQueryPath.append(" WHERE ").append(saltQuery).toString();

        Long result = 0L;

        if (saltQuery != null && session != null) {
            try {
                NativeQuery<?> nativeQuery = session.createNativeQuery(query);

                parameters.forEach((key, value) -> {
                    if (value instanceof Collection<?> arg) {
                        nativeQuery.setParameterList(key, arg);
                    } else {
                        nativeQuery.setParameter(key, value);
                    }
                });

                result = ((BigInteger) nativeQuery.getSingleResult()).longValue();
            } catch (SQLGrammarException e) {
                LOGGER.error("System object data search query exception: {} : {}", query, e);
            } catch (NoResultException e) {
                LOGGER.warn("Search results not found:{}", e);
            } catch (HibernateException e) {
                LOGGER.error("System object data search exception:{}", e);
            }
        }

        return result;
    }

    /**
     * Count for types with named values; type-specific joins go before WHERE: byBarcode joins
     * tmp_system_names, byOverMax adds the optional condition join, the overmax join and the
     * tmp_system_names join, and byMultipleBarcode joins tmp_system_names. The temporary tables
     * are created through SystemObjectSearchUtil on the same session before the query runs further
     * down.
     */
    private static Long executeQueryTotalRecords(String saltQuery, Map<String, String> partitionClauses, Session session, Map<String, Object> parameters, String searchType, List<String> systemNames) {
        StringBuilder baseQueryPath = new StringBuilder()
                .append("SELECT COUNT(1) FROM system_objectdata ")
                .append(partitionClauses.get(SYSTEM_OBJECTDATA))
                .append(" object ");
        if ("byBarcode".equalsIgnoreCase(searchType)) {
            SystemObjectSearchUtil.createTempSystemNameTable(systemNames, session);
            baseQueryPath.append(" JOIN tmp_system_names sn ON sn.system_name = object.system_name");
        } else if ("byOverMax".equalsIgnoreCase(searchType)) {
            // The condition join is added only when a conditions value was put, which
            // executeSearch does only for a non-empty value.
            if (!ObjectUtils.isEmpty(parameters.get("conditions"))) {
                baseQueryPath.append(SystemObjectSearchUtil.buildConditionQuery(partitionClauses));
            }
            baseQueryPath.append(SystemObjectSearchUtil.buildOverMaxJoinQuery(partitionClauses));
            baseQueryPath.append(" JOIN tmp_system_names sn ON sn.system_name = object.system_name");
            SystemObjectSearchUtil.createTempSystemNameTable(systemNames, session);
        } else if ("byMultipleBarcode".equalsIgnoreCase(searchType)) {
            SystemObjectSearchUtil.createTempSystemNameTable(systemNames, session);
            SystemObjectSearchUtil.createTempSearchBarcodeTable((List<String>) parameters.get("multipleBarcodes"), session);
            baseQueryPath.append(" JOIN tmp_system_names sn ON sn.system_name = object.system_name");
            // The key is removed from the caller's map itself, so the later result query also runs
            // without it; the barcodes reach SQL through createTempSearchBarcodeTable instead of a
            // bound list.
            parameters.remove("multipleBarcodes");
        }

        String query = baseQueryPath.append(" WHERE ").append(saltQuery).toString();

        Long result = 0L;

        if (saltQuery != null && session != null) {
            try {
                NativeQuery<?> nativeQuery = session.createNativeQuery(query);

                // Collections are bound with setParameterList, so a list like [A1, B2] expands
                // into an IN list; other values bind as single parameters.
                parameters.forEach((key, value) -> {
                    if (value instanceof Collection<?> arg) {
                        nativeQuery.setParameterList(key, arg);
                    } else {
                        nativeQuery.setParameter(key, value);
                    }
                });

                result = ((BigInteger) nativeQuery.getSingleResult()).longValue();
            } catch (SQLGrammarException e) {
                LOGGER.error("System object data search query exception: {} : {}", query, e);
            } catch (NoResultException e) {
                LOGGER.warn("Search results not found:{}", e);
            } catch (Exception e) {
                LOGGER.error("System object data search exception:{}", e);
            }
        }

        return result;
    }

    /**
     * Export counterpart of executeSearch: same count-then-page order and shared parameter map,
     * with rows converted by convertForExport.
     */
    private ExportCrossModuleDTO executeExport(StringBuilder queryForTotalRecords, StringBuilder query, Integer size, Integer offset, Map<String, String> partitionClauses, SearchQueryDTO queryDto, List<String> systemNames) {
        ExportCrossModuleDTO result = new ExportCrossModuleDTO();
        Session session = getCurrentSession();
        String queryType = queryDto.getType();
        // byBarcodeInGroup is absent from this list, so an export of that type uses the else
        // branch with only system names bound.
        if (queryType.equalsIgnoreCase("byBarcode") || queryType.equalsIgnoreCase("byMultipleBarcode") || queryType.equalsIgnoreCase("byUserDefinedField") || queryType.equalsIgnoreCase("byCustomerId") || queryType.equalsIgnoreCase("byOverMax") || queryType.equalsIgnoreCase("byObjectId") || queryType.equalsIgnoreCase("bySequenceNumber") || queryType.equalsIgnoreCase("byObjectIndex") || queryType.equalsIgnoreCase("byNORCA")) {
            Map<String, Object> parameters = new HashMap<>();
            if (queryType.equalsIgnoreCase("byBarcode")) {
                parameters.put("barcodeSearchPattern", queryDto.getValues().get("barcodeSearchPattern"));
            } else if (queryType.equalsIgnoreCase("byMultipleBarcode")) {
                List<String> barcodes = parseBarcodesFromString((String) queryDto.getValues().get("barcodeSearchPattern"));
                parameters.put("multipleBarcodes", barcodes);
            } else if (queryType.equalsIgnoreCase("byCustomerId")) {
                parameters.put("customerIdSearchPattern", queryDto.getValues().get("customerIdSearchPattern"));
            } else if (queryType.equalsIgnoreCase("byUserDefinedField")) {
                parameters.put("userDefinedFieldSearchPattern", queryDto.getValues().get("userDefinedFieldSearchPattern"));
            } else if (queryType.equalsIgnoreCase("byOverMax")) {
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("barcodeSearchPattern"))) {
                    parameters.put("barcodeSearchPattern", queryDto.getValues().get("barcodeSearchPattern"));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("udfValue"))) {
                    parameters.put("udfValue", toStringList((String) queryDto.getValues().get("udfValue")));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("conditions"))) {
                    parameters.put("conditions", queryDto.getValues().get("conditions"));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("longestSide"))) {
                    parameters.put("longestSide", queryDto.getValues().get("longestSide"));
                }
                if (!ObjectUtils.isEmpty(queryDto.getValues().get("girth"))) {
                    parameters.put("girth", queryDto.getValues().get("girth"));
                }
            }

            putBoundValues(queryDto, queryForTotalRecords, systemNames, parameters);
            Long total = executeQueryTotalRecords(queryForTotalRecords.toString(), partitionClauses, session, parameters, queryType, systemNames);
            result.setTotalCount(total);

            // Unlike executeSearch there is no search-source condition here: any positive count
            // fetches the export rows.
            if (total > 0) {
                List<Object[]> results = SystemObjectSearchUtil.executeNativeQuery(query.toString(), session, size, offset, partitionClauses, parameters, queryType);
                result.setResults(searchConverter.convertForExport(results));
            }
        } else {
            Long total = executeQueryTotalRecords(queryForTotalRecords.toString(), partitionClauses, session, systemNames);
            result.setTotalCount(total);

            if (total > 0) {
                List<Object[]> results = SystemObjectSearchUtil.executeNativeQuery(query.toString(), session, size, offset, partitionClauses, systemNames);
                result.setResults(searchConverter.convertForExport(results));
            }
        }
        return result;
    }

    /**
     * Based on a search query, filter system_objectdata which matches the given conditions in query.operator.
     *
     * @param query            the search query
     * @param partitionClauses the partition clauses
     * @return the condition filter
     */
    String applyConditionFilter(SearchQueryDTO query, Map<String, String> partitionClauses) {
        // A filter is built only when an operator is set and system_objectdata has a partition
        // clause plus at least one package or barcode condition; otherwise a single space is
        // returned, so callers can append the result unconditionally.
        boolean validQuery = query != null && !ObjectUtils.isEmpty(query.getOperator());
        boolean systemObjectConditionClauses = !ObjectUtils.isEmpty(partitionClauses) && partitionClauses.containsKey(SYSTEM_OBJECTDATA)
                && !ObjectUtils.isEmpty(query.getPackageConditions()) && !ObjectUtils.isEmpty(partitionClauses.get(SYSTEM_OBJECTDATA));
        boolean systemBarcodeConditionClauses = !ObjectUtils.isEmpty(partitionClauses) && partitionClauses.containsKey(SYSTEM_OBJECTDATA)
                && !ObjectUtils.isEmpty(query.getBarcodeConditions()) && !ObjectUtils.isEmpty(partitionClauses.get(SYSTEM_OBJECTDATA));

        if (validQuery && (systemObjectConditionClauses || systemBarcodeConditionClauses)) {
            int olcConditionsSize = query.getPackageConditions() != null ? query.getPackageConditions().size() : 0;
            int blcConditionsSize = query.getBarcodeConditions() != null ? query.getBarcodeConditions().size() : 0;
            // Both key lists are built as in getPartitionClause, for example 'partition_key IN
            // (101,102)', and limit each condition table to the partitions of the outer query.
            StringBuilder olcPartitionIndex = new StringBuilder().append("partition_key IN ").append(partitionClauses.get(SYSTEM_OBJECTDATA).replaceAll(PARTITION, "").replaceAll("P", ""));
            StringBuilder blcPartitionIndex = new StringBuilder().append("partition_key IN ").append(partitionClauses.get(SYSTEM_OBJECTDATA).replaceAll(PARTITION, "").replaceAll("P", ""));

            StringBuilder conditionFilter = new StringBuilder();
            conditionFilter.append(" AND ( EXISTS( SELECT 1 FROM ");
            // With one condition in total, or operator OR, a row matches if any named condition is
            // attached: package conditions form one EXISTS with an IN list, barcode conditions
            // (only is_valid rows) another, joined by OR. For package [A, B] and barcode [C] the
            // names appear as in('A','B') and in('C').
            if ((olcConditionsSize + blcConditionsSize == 1) || "OR".equalsIgnoreCase(query.getOperator())) {
                if (olcConditionsSize > 0) {
                    conditionFilter.append("system_object_condition ").append(partitionClauses.get(SYSTEM_OBJECTDATA)).append(" c0 WHERE object.id = c0.system_objectdata_id AND c0.").append(olcPartitionIndex).append(" AND c0.condition_id  IN ( select id from conditions where condition_name in(");
                    for (int i = 0; i < olcConditionsSize; ++i) {
                        conditionFilter.append(quoteLiteral((String) query.getPackageConditions().get(i)));
                        if (i < olcConditionsSize - 1) {
                            conditionFilter.append(",");
                        }
                    }
                    conditionFilter.append("))");
                }
                if (blcConditionsSize > 0) {
                    // This parenthesis ends the package EXISTS before the barcode EXISTS opens.
                    if (olcConditionsSize > 0) {
                        conditionFilter.append(") OR EXISTS( SELECT 1 FROM ");
                    }
                    conditionFilter.append("system_barcode_condition ").append(partitionClauses.get(SYSTEM_OBJECTDATA)).append(" b0 WHERE object.id = b0.system_objectdata_id AND b0.").append(blcPartitionIndex).append(" AND b0.is_valid = true  AND b0.condition_id  IN ( select id from conditions where condition_name in(");

                    for (int i = 0; i < blcConditionsSize; ++i) {
                        conditionFilter.append(quoteLiteral((String) query.getBarcodeConditions().get(i)));
                        if (i < blcConditionsSize - 1) {
                            conditionFilter.append(",");
                        }
                    }
                    conditionFilter.append("))");
                }
                // Closes the last EXISTS; the append after the branches closes the outer group
                // that opened with ' AND ( '.
                conditionFilter.append(") ");
            } else if ("AND".equalsIgnoreCase(query.getOperator())) {
                StringBuilder tables = new StringBuilder();
                StringBuilder criteria = new StringBuilder();
                for (int i = 0; i < olcConditionsSize; ++i) {
                    tables.append(" system_object_condition ").append(partitionClauses.get(SYSTEM_OBJECTDATA)).append(" AS c" + i);
                    criteria.append("object.id = c").append(i).append(".system_objectdata_id AND c").append(i).append(".").append(olcPartitionIndex).append(" AND c").append(i).append(".condition_id = (select id from conditions where condition_name = ").append(quoteLiteral((String) query.getPackageConditions().get(i))).append(")");
                    // The separator follows a package alias when another package alias or any
                    // barcode alias comes next, so the two loops form a single chain of joins and
                    // criteria.
                    if (i < olcConditionsSize - 1 || blcConditionsSize > 0) {
                        tables.append(" INNER JOIN ");
                        criteria.append(" AND ");
                    }
                }

                for (int i = 0; i < blcConditionsSize; ++i) {
                    tables.append(" system_barcode_condition ").append(partitionClauses.get(SYSTEM_OBJECTDATA)).append(" AS b").append(i);
                    criteria.append("object.id = b").append(i).append(".system_objectdata_id AND b").append(i).append(".").append(blcPartitionIndex).append(" AND b").append(i).append(".condition_id = (select id from conditions where condition_name = ").append(quoteLiteral((String) query.getBarcodeConditions().get(i))).append(") AND b").append(i).append(".is_valid = true ");
                    if (i < blcConditionsSize - 1) {
                        tables.append(" INNER JOIN ");
                        criteria.append(" AND ");
                    }
                }

                conditionFilter.append(tables).append(" WHERE ").append(criteria).append(")");
            }
            conditionFilter.append(") ");

            return conditionFilter.toString();
        }
        return " ";
    }

    /**
     * Quotes a value as an SQL string literal, escaping backslashes and single quotes.
     */
    private static String quoteLiteral(String value) {
        // A null value is passed straight to quote, which returns null for it; otherwise it's
        // becomes 'it''s' and a\b becomes 'a\\b'.
        if (value == null) {
            return StringUtils.quote(value);
        }
        return StringUtils.quote(value.replace("\\", "\\\\").replace("'", "''"));
    }

    /**
     * Return a map from each table name to its partition clause for the given date range
     */
    private Map<String, String> getPartitionClauses(String[] tables, Instant startDate, Instant endDate) {
        // Each table gets its own DAO lookup; a table with no partition in the range maps to an
        // empty string, and a null or empty table array gives an empty map, which the public
        // methods treat as no data.
        Map<String, String> partitionClauses = new HashMap<>();

        if (!ObjectUtils.isEmpty(tables)) {
            for (String table : tables) {
                String partitionClause = generateTablePartitionClause(table, startDate, endDate);
                partitionClauses.put(table, partitionClause);
            }
        }

        return partitionClauses;
    }

    private String generateTablePartitionClause(String table, Instant startDate, Instant endDate) {
        List<String> validPartitions = partitionManagementDao.getAllPartitionsForTable(dbProperties.getKeyspace(), table);
        StringBuilder partitionList = new StringBuilder();
        boolean partitionAdded = false;

        if (!ObjectUtils.isEmpty(validPartitions)) {
            partitionList.append("PARTITION (");
            // Every integer from the start key to the end key inclusive is tried, and a key is
            // kept when P followed by that key is in the table's partition list; with keys 101 to
            // 103 and partitions P101 and P103 the result is 'PARTITION (P101,P103)'.
            for (int i = CommonUtils.generateDailyPartitionKey(startDate); i <= CommonUtils.generateDailyPartitionKey(endDate); i++) {
                String partition = "P" + i;
                if (validPartitions.contains(partition)) {
                    partitionList.append(partition).append(",");
                    partitionAdded = true;
                }
            }
            // The trailing comma becomes the closing parenthesis; when nothing matched,
            // partitionAdded stays false and the half-built 'PARTITION (' gives way to an empty
            // string.
            int lastCommaIndex = partitionList.lastIndexOf(",");
            if (lastCommaIndex > 0) {
                partitionList.replace(lastCommaIndex, lastCommaIndex + 1, ")");
            }
        }
        return partitionAdded ? partitionList.toString() : "";
    }

    /**
     * Returns null when the DTO is null or its values map is null or empty, and also when the key
     * is absent; a value that is not a String fails the cast.
     */
    String getValue(SearchQueryDTO queryDto, String value) {
        return queryDto != null && !ObjectUtils.isEmpty(queryDto.getValues()) ? (String) queryDto.getValues().get(value) : null;
    }

    /**
     * '2.5' gives 2.5f and a missing value gives null; text that is not a number throws
     * NumberFormatException.
     */
    Float getFloatValue(SearchQueryDTO queryDto, String value) {
        String result = getValue(queryDto, value);
        return result == null ? null : Float.valueOf(result);
    }

    private SessionFactory getSessionFactory() {
        // The Hibernate Session unwrapped from the JPA entity manager gives access to its
        // SessionFactory.
        Session session = em.unwrap(Session.class);
        return session.getSessionFactory();
    }

    /**
     * Returns null when Hibernate cannot supply a current session; the count methods then return
     * 0, so the searches report no rows, and findObjectDimensionInDB's call fails inside its own
     * catch.
     */
    private Session getCurrentSession() {
        try {
            return getSessionFactory().getCurrentSession();
        } catch (HibernateException e) {
            LOGGER.warn(e.getMessage());
            LOGGER.debug(e.getMessage(), e);
        }

        return null;
    }

    /**
     * Reads one object_dimensions_unit value of system_objectdata for the system names and
     * partitions of the range and puts it into queryDto's values as objectDimensionInDB. Errors
     * are logged and swallowed, leaving the key unset, so the search goes on.
     */
    private void findObjectDimensionInDB(List<String> systemNames, Instant startDate,
                                         Instant endDate, Map<String, String> partitionClauses, SearchQueryDTO queryDto) {
        try {
            // Get partition clause for MySQL with date filtering
            String partitionClause = partitionClauses.getOrDefault(SYSTEM_OBJECTDATA, "");

            // Build query to get one distinct dimension unit for the given system names
            String queryStr = new StringBuilder()
                    .append("SELECT DISTINCT object_dimensions_unit ")
                    .append("FROM sick_il_dacq.system_objectdata ")
                    .append(partitionClause)
                    .append(" object ")
                    .append("WHERE ")
                    .append(SystemObjectSearchUtil.byMySQLQuerySystem(systemNames))
                    .append(getPartitionClause(partitionClauses))
                    .toString();

            // A single row is fetched; with several distinct units, the one returned depends on
            // database order, since the query has no ORDER BY.
            List<Object> result = SystemObjectSearchUtil.bindSystemNames(getCurrentSession()
                    .createNativeQuery(queryStr), systemNames)
                    .setMaxResults(1)
                    .getResultList();

            if (!result.isEmpty() && result.get(0) != null) {
                // The value is written into the caller's queryDto values map, which is the same
                // DTO later passed to getTotalResultsQuery.
                queryDto.getValues().put("objectDimensionInDB", result.get(0).toString());
            }
        } catch (Exception e) {
            LOGGER.error("Error while retrieving object dimension unit from DB {}", e.getMessage());
        }
    }

    /**
     * Splits on commas, trims and drops empty items, so 'u1, u2,,u3 ' gives [u1, u2, u3]; null or
     * blank input gives an immutable empty list.
     */
    private static List<String> toStringList(String input) {
        if (input == null || input.isBlank()) {
            return List.of();
        }

        return java.util.Arrays.stream(input.split(","))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toList());

    }

    /**
     * Puts the values that the strategies bind beside those put above: the UDF key (:inductSearch), the pattern of the
     * object id, sequence number and object index searches (:searchPattern), each NORCA feature where ByNORCA names it
     * (:norcaFeature0, 1, ...: one feature, or several joined by OR or AND) and the system names (:systemNames).
     */
    private static void putBoundValues(SearchQueryDTO queryDto, StringBuilder queryForTotalRecords, List<String> systemNames, Map<String, Object> parameters) {
        // byUserDefinedField binds inductSearch only when it is non-empty; byObjectId,
        // bySequenceNumber and byObjectIndex bind searchPattern even when it is null.
        String queryType = queryDto.getType();
        if (queryType.equalsIgnoreCase("byUserDefinedField") && !ObjectUtils.isEmpty(queryDto.getValues().get("inductSearch"))) {
            parameters.put("inductSearch", queryDto.getValues().get("inductSearch"));
        } else if (queryType.equalsIgnoreCase("byObjectId") || queryType.equalsIgnoreCase("bySequenceNumber") || queryType.equalsIgnoreCase("byObjectIndex")) {
            parameters.put("searchPattern", queryDto.getValues().get("searchPattern"));
        } else if (queryType.equalsIgnoreCase("byNORCA")) {
            // Features are split on commas but not trimmed, and are bound for a single feature or
            // when the trimmed operator is OR or AND in any case; 'f1,f2' with 'and' gives
            // norcaFeature0=f1 and norcaFeature1=f2.
            String operator = queryDto.getValues().get("norcaOperator");
            String[] features = queryDto.getValues().get("norcaFeatures").split(",");
            if (features.length == 1 || operator != null && (operator.trim().equalsIgnoreCase("OR") || operator.trim().equalsIgnoreCase("AND"))) {
                for (int i = 0; i < features.length; i++) {
                    parameters.put("norcaFeature" + i, features[i]);
                }
            }
        }
        // systemNames is bound only when the count text holds the placeholder; the result query
        // reuses this map and is built from the same strategy body, so the check covers both
        // queries.
        if (queryForTotalRecords.indexOf(":systemNames") >= 0) {
            parameters.put("systemNames", SystemObjectSearchUtil.decodeSystemNames(systemNames));
        }
    }

    /**
     * Trims and removes JSON escapes before parsing, so an array whose quotes arrive
     * backslash-escaped, such as [\"A1\",\"B2\"], parses as [A1, B2]; null, blank or unparsable
     * input gives an empty list, with parse errors logged.
     */
    public static List<String> parseBarcodesFromString(String barcodeString) {
        if (barcodeString == null || barcodeString.trim().isEmpty()) {
            return Collections.emptyList();
        }
        try {

            String cleaned = StringEscapeUtils.unescapeJson(barcodeString.trim());
            ObjectMapper objectMapper = new ObjectMapper();
            return objectMapper.readValue(cleaned, new TypeReference<List<String>>() {
            });
        } catch (Exception e) {
            LOGGER.error("Error while parsing barcodeString: {}", e.getMessage());
            return Collections.emptyList();
        }
    }
}
