/*
 * Reads and writes heartbeat state rows for systems, using native SQL against two partitioned
 * tables. Listing and counting build the same grouped query text, limited to those requested
 * partitions that exist in either table. Both filter by state and system name through bound lists
 * and by acquisition time through numbers written into the SQL. The listing adds paging and an
 * optional ORDER BY, while the count wraps the grouped query in a subquery.
 * getHeartbeatStateForSystemsByDateRange calls both and returns the total together with the
 * current page. Multi-value filters travel as one string joined with "','" and are split back into
 * lists before binding.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.config.hibernate.IDatabaseProperties;
import com.galrivio.il.commons.dao.entity.ISystemHeartbeatStates;
import com.galrivio.il.commons.dao.entity.transport.HeartBeatEventDTO;
import com.galrivio.il.commons.dao.entity.transport.SystemHeartbeatEventDTO;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.dao.hibernate.partition.IPartitionManagementDao;
import com.galrivio.ilcore.dacq.dao.ISystemHeartbeatStateDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemHeartbeatStates;
import com.galrivio.ilcore.dacq.util.converters.hibernate.HeartbeatEventConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.NoResultException;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SystemHeartbeatStateDao extends BaseRepository<SystemHeartbeatStates>
        implements
        ISystemHeartbeatStateDao,
        IHeartbeatStateDaoHibernate {

    private static final Logger LOGGER = LoggerFactory.getLogger(SystemHeartbeatStateDao.class);
    @Autowired
    private HeartbeatEventConverter converter;
    @Autowired
    private IDatabaseProperties hibernateProperties;
    @Autowired
    private IPartitionManagementDao partitionManagementDao;

    /**
     * Index 0 is the heartbeat table, which holds acquired_time and system_name; index 1 is the
     * states table. The partition lists of both tables are merged when a partition clause is
     * built.
     */
    private static final String[] TABLES = {"system_heartbeat_data", "system_heartbeat_data_states"};

    /**
     * The text stops inside the json_object subquery, so every caller must append "FROM <heartbeat
     * table> ... ) heartbeat_data" to close it. The column order here (id, state, errorid,
     * devicenum, lastocctime, description, heartbeat_data) is the row layout handed to the
     * converter.
     */
    private static final String SELECT_PART_OF_QUERY = "SELECT heartbeat_states.heartbeat_data_id AS id,"
            + " heartbeat_states.state AS state,"
            + " heartbeat_states.errorid AS errorid,"
            + " heartbeat_states.devicenum AS devicenum,"
            + " heartbeat_states.lastobserved AS lastocctime,"
            + "heartbeat_states.description AS description,"
            + "(SELECT json_object('facility_id',heartbeat.facility_id, "
            + "\t\t\t\t\t 'system_name',heartbeat.system_name,"
            + "                     'capture_time',heartbeat.acquired_time) ";
    /**
     * Rows sharing state, errorid, devicenum and lastobserved collapse into one, so both paging
     * and the total count work on these groups rather than on raw state rows.
     */
    private static final String GROUP_BY_OF_QUERY = "GROUP BY heartbeat_states.state , heartbeat_states.errorid , "
            + "heartbeat_states.devicenum , heartbeat_states.lastobserved";
    /**
     * Opens a derived table that the count query closes with ") as heartbeat".
     */
    private static final String COUNT_PART_OF_QUERY = "select count(1) from (";

    private static final String NO_RESULTS_MSG = "#getHeartbeatStateByDateRange() - no results found.";
    /**
     * Maps caller-facing sort attribute names to SQL sort expressions. systemName sorts on a field
     * read from the heartbeat_data JSON column that the select builds.
     */
    private static final Map<String, String> ORDER_BY_MAPPING = new HashMap<>();

    static {
        ORDER_BY_MAPPING.put("systemName", "JSON_EXTRACT(heartbeat_data, '$.system_name')");
        ORDER_BY_MAPPING.put("deviceNumber", "heartbeat_states.devicenum");
        ORDER_BY_MAPPING.put("errorDescription", "heartbeat_states.description");
        ORDER_BY_MAPPING.put("eventId", "heartbeat_states.errorid");
        ORDER_BY_MAPPING.put("severityLevel", "heartbeat_states.state");
        ORDER_BY_MAPPING.put("occurrence", "heartbeat_states.lastobserved");
    }

    /**
     * Unknown keys give an empty string, so the query is left unsorted. For example ("occurrence",
     * "DESC") yields "order by heartbeat_states.lastobserved DESC". A direction other than asc or
     * desc is dropped, and the database then uses its default ascending order.
     */
    private static String getOrderByQuery(String key, String sortDirection) {
        String orderBy = "order by ";
        if (ORDER_BY_MAPPING.containsKey(key)) {
            // only a plain sort direction may go into the SQL text
            String direction = "asc".equalsIgnoreCase(sortDirection) || "desc".equalsIgnoreCase(sortDirection)
                    ? sortDirection : "";
            orderBy += ORDER_BY_MAPPING.get(key) + " " + direction;
            return orderBy;
        } else {
            return "";
        }
    }

    // the callers pass a list of values as one string, joined with "','"
    private static List<String> splitList(String values) {
        // Limit -1 keeps trailing empty entries, so "A','B" gives [A, B] and "A','" gives [A, ""].
        return Arrays.asList(values.split("','", -1));
    }

    @Override
    public void save(ISystemHeartbeatStates heartbeatState) {
        // The argument must be a SystemHeartbeatStates; any other implementation fails here with a
        // ClassCastException.
        SystemHeartbeatStates entity = (SystemHeartbeatStates) heartbeatState;
        store(entity);
    }

    @Override
    public List<SystemHeartbeatEventDTO> getHeartbeatStateByDateRange(final Long timePeriodStart,
                                                                      final Long timePeriodEnd,
                                                                      final String facilityId,
                                                                      final String systemNames,
                                                                      final List<Integer> partitionKeys,
                                                                      final Integer size,
                                                                      final Integer offset,
                                                                      final String selectedFilters,
                                                                      final String sortAttribute,
                                                                      final String sortDirection) {
        List<SystemHeartbeatEventDTO> resultList = new ArrayList<>();
        // An empty clause, meaning no requested partition exists, makes all three table references
        // read without a PARTITION selection.
        String partitionClause = getPartitionClause(partitionKeys);
        // The same partition clause is applied to the outer states table and to both heartbeat
        // references. The time bounds are inclusive (BETWEEN), and the state and system name lists
        // are bound as parameters.
        String query = SELECT_PART_OF_QUERY + "FROM " + TABLES[0] + " " + partitionClause
                + " AS "
                + " heartbeat WHERE heartbeat_states.heartbeat_data_id=heartbeat.id ) heartbeat_data "
                + "\t\tFROM " + TABLES[1] + " " + partitionClause + " AS heartbeat_states"
                + " WHERE heartbeat_states.state IN (:states) and "
                + "heartbeat_states.heartbeat_data_id"
                + " IN (SELECT heartbeat.id "
                + "\t\t\t\t\t\t\t\t\t\t\t  FROM " + TABLES[0] + " " + partitionClause + " AS heartbeat "
                + "                                             WHERE (heartbeat.acquired_time BETWEEN '"
                + timePeriodStart + "' AND '" + timePeriodEnd + "' ) "
                + "AND heartbeat.system_name IN (:systemNames))"
                + "" + GROUP_BY_OF_QUERY + " "
                + getOrderByQuery(sortAttribute, sortDirection);
        final Session session = getCurrentSession();

        // Without a current session nothing is queried and an empty list is returned.
        if (session != null) {
            try {
                List<Object[]> list;
                // A size of -1 means no paging. Otherwise offset rows are skipped and at most size
                // rows are returned, so size 20 with offset 40 gives groups 41 to 60 in sort
                // order.
                if (size == -1) {
                    list = session
                            .createNativeQuery(query)
                            .setParameterList("states", splitList(selectedFilters))
                            .setParameterList("systemNames", splitList(systemNames))
                            .setReadOnly(true)
                            .getResultList();

                } else {
                    list = session
                            .createNativeQuery(query)
                            .setParameterList("states", splitList(selectedFilters))
                            .setParameterList("systemNames", splitList(systemNames))
                            .setReadOnly(true)
                            .setFirstResult(offset)
                            .setMaxResults(size)
                            .getResultList();
                }
                // The converter receives raw rows in the column order of SELECT_PART_OF_QUERY.
                resultList.addAll(converter.convert(list));
            } catch (final NoResultException e) {
                // A NoResultException leaves the list empty. The warning omits the stack trace,
                // which is logged only at debug level.
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn(NO_RESULTS_MSG);
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(NO_RESULTS_MSG, e);
                    }
                }
            }

        }
        return resultList;
    }

    /**
     * The count and the page use the same time range, partitions and filters, so the total matches
     * the number of rows the page can be taken from. Each call computes its own partition clause.
     */
    @Override
    public HeartBeatEventDTO getHeartbeatStateForSystemsByDateRange(final Long startDate,
                                                                    final Long endDate,
                                                                    final String mainFacilityId,
                                                                    final List<String> systemNames,
                                                                    final List<Integer> partitionKeys, final Integer size,
                                                                    final Integer offset,
                                                                    final String selectedFilters,
                                                                    final String sortAttribute,
                                                                    final String sortDirection) {
        // Joined into the single-string form that splitList expects, e.g. ["S1", "S2"] becomes
        // "S1','S2".
        final String systems = systemNames.stream().collect(Collectors.joining("','"));

        HeartBeatEventDTO heartbeatData = new HeartBeatEventDTO();
        heartbeatData.setTotalCount(getHeartbeatStateByDateRangeCount(startDate, endDate, mainFacilityId, systems,
                partitionKeys,
                selectedFilters)
                .intValue());
        heartbeatData.setResults(getHeartbeatStateByDateRange(startDate, endDate, mainFacilityId, systems, partitionKeys,
                size,
                offset, selectedFilters,
                sortAttribute, sortDirection));

        return heartbeatData;
    }

    /**
     * Builds "PARTITION (...)" from the requested keys that exist in either table. For example,
     * keys [3, 5] with only P5 available give "PARTITION (P5)"; keys whose partitions don't exist
     * are skipped.
     */
    private String getPartitionClause(final List<Integer> validPartitions) {
        StringBuilder partitionList = new StringBuilder();
        final List<String> availablePartitions = getAvailablePartition();
        partitionList.append("PARTITION (");

        for (int partition : validPartitions) {
            String validPartition = "P" + partition;
            if (availablePartitions.contains(validPartition)) {
                partitionList.append(validPartition)
                        .append(",");
            }
        }
        int lastCommaIndex = partitionList.lastIndexOf(",");
        // If nothing matched, the builder holds only "PARTITION (" with no comma, lastIndexOf
        // returns -1, and an empty string is returned instead of a broken clause.
        if (lastCommaIndex > 0) {
            // The trailing comma after the last partition is turned into the closing parenthesis.
            partitionList.replace(lastCommaIndex, lastCommaIndex + 1, ")");
            return partitionList.toString();
        } else {
            return "";
        }
    }

    /**
     * Asks the partition manager for each table on every call and concatenates the names, so a
     * partition present in only one of the two tables still counts as available.
     */
    private List<String> getAvailablePartition() {
        List<String> availablePartitions = new ArrayList<>();
        for (String table : TABLES) {
            availablePartitions.addAll(partitionManagementDao.getAllPartitionsForTable(hibernateProperties.getKeyspace(),
                    table));
        }
        return availablePartitions;
    }

    /**
     * Counts the grouped rows the listing query would return, using the same filters but no paging
     * or ordering.
     */
    @Override
    public Integer getHeartbeatStateByDateRangeCount(final Long timePeriodStart,
                                                     final Long timePeriodEnd,
                                                     final String facilityId,
                                                     final String systemNames,
                                                     final List<Integer> partitionKeys,
                                                     final String selectedFilters) {
        String partitionClause = getPartitionClause(partitionKeys);
        // The grouped query becomes a derived table so that count(1) counts the groups, not the
        // underlying state rows.
        String query = COUNT_PART_OF_QUERY + SELECT_PART_OF_QUERY + "FROM "
                + TABLES[0] + " " + partitionClause
                + " AS "
                + " heartbeat WHERE heartbeat_states.heartbeat_data_id=heartbeat.id ) heartbeat_data "
                + "\t\tFROM " + TABLES[1] + " " + partitionClause + " AS heartbeat_states"
                + " WHERE heartbeat_states.state IN (:states) and "
                + "heartbeat_states.heartbeat_data_id"
                + " IN (SELECT heartbeat.id "
                + "\t\t\t\t\t\t\t\t\t\t\t  FROM " + TABLES[0] + " " + partitionClause + " AS heartbeat "
                + "                                             WHERE (heartbeat.acquired_time BETWEEN '"
                + timePeriodStart + "' AND '" + timePeriodEnd + "' ) "
                + "AND heartbeat.system_name IN (:systemNames))"
                + "" + GROUP_BY_OF_QUERY + ") as heartbeat";
        final Session session = getCurrentSession();
        String total = "";

        if (session != null) {
            try {
                total = session.createNativeQuery(query)
                        .setParameterList("states", splitList(selectedFilters))
                        .setParameterList("systemNames", splitList(systemNames))
                        .getSingleResult().toString();
            } catch (final NoResultException e) {
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn(NO_RESULTS_MSG);
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(NO_RESULTS_MSG, e);
                    }
                }
            }
        }
        // The single result is turned into text and parsed, which gives an Integer whatever
        // numeric type the driver returns.
        return Integer.valueOf(total);
    }
}
