/*
 * Persists object data and reads it back in three ways: by primary key through a repository, by a
 * native search query that goes through SystemObjectSearchUtil, and by a criteria query over a
 * scan time range. The native search depends on per-table partition clauses. These are built from
 * the partition names that the partition manager reports for the day derived from year and day of
 * year. When the object table has no partition for that day, the search is skipped.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.as.models.common.v1.ActivityTableDTO;
import com.galrivio.il.commons.config.hibernate.IDatabaseProperties;
import com.galrivio.il.commons.dao.entity.ISystemObjectData;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.dao.hibernate.partition.IPartitionManagementDao;
import com.galrivio.il.commons.objects.dto.ObjectDetailsDACDTO;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.ISystemObjectDataDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectData;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemObjectKey;
import com.galrivio.ilcore.dacq.dao.hibernate.repository.ISystemObjectDataRepository;
import com.galrivio.ilcore.dacq.util.SystemObjectSearchUtil;
import com.galrivio.ilcore.dacq.util.converters.hibernate.HibernateObjectDataConverter;
import com.galrivio.ilcore.dacq.util.converters.hibernate.HibernateObjectDetailsConverter;
import com.galrivio.ilcore.dacq.util.converters.hibernate.SearchConverter;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

@Repository
public class SystemObjectDataDao
        extends
        BaseRepository<SystemObjectData>
        implements
        ISystemObjectDataDao {

    private static final Logger LOG = LoggerFactory.getLogger(SystemObjectDataDao.class);
    @Autowired
    ISystemObjectDataRepository systemObjectDataRepo;
    @Autowired
    HibernateObjectDataConverter objectDataConvertor;
    @Autowired
    HibernateObjectDetailsConverter objectDetailConvertor;
    @Autowired
    SearchConverter searchConverter;
    @PersistenceContext
    private EntityManager em;
    @Autowired
    private IDatabaseProperties hibernateProperties;
    @Autowired
    private IPartitionManagementDao partitionManagementDao;

    /**
     * Followed by a parenthesised list of partition key numbers that getObjectById derives from
     * the partition clause.
     */
    private static final String AND_PARTITION_KEY_IN = "AND object.partition_key in ";
    private static final String PARTITION = "PARTITION";


    @Override
    @Transactional
    public void save(String facilityId, ISystemObjectData systemObjectData, Integer ttl)
    {
        // Null data is logged with the facility and the current time, and nothing is written.
        if (systemObjectData == null)
        {
            if (LOG.isWarnEnabled())
            {
                LOG.warn("Tried to save null object data for facility {} time {}", facilityId, Instant.now());
            }
            return;
        }
        // The argument must be a SystemObjectData. The facility id given here overwrites any
        // facility already set on the entity before the insert.
        final SystemObjectData result = (SystemObjectData) systemObjectData;
        result.setFacilityId(facilityId);
        insert(result);
    }


    @Override
    public ObjectDetailsDACDTO getObjectDetailsById(final String mainFacilityId,
                                                    final String systemId,
                                                    final Integer year,
                                                    final Integer dayOfYear,
                                                    final Instant scanTime,
                                                    final String id)
    {
        // The id must be a UUID string, or UUID.fromString throws. The key combines it with the
        // partition key for the given year and day.
        final SystemObjectKey primaryKey = new SystemObjectKey(UUID.fromString(id), CommonUtils.generatePartitionKey(year, dayOfYear));
        Optional<SystemObjectData> objectData = systemObjectDataRepo.findById(primaryKey);
        // A row stored under a different system name is treated as not found, so null is returned
        // both when the key is missing and when the system doesn't match.
        if (objectData.isPresent() && systemId.equals(objectData.get().getSystemName()))
        {
            return objectDetailConvertor.convert(objectData.get());
        }
        return null;

    }


    @Override
    @Transactional
    public ActivityTableDTO getObjectById(final String facilityId,
                                          final String systemId,
                                          final Integer year,
                                          final Integer dayOfYear,
                                          final Instant scanTime,
                                          final String id)
    {
        // Holds one clause per search table, keyed by table name; a table without a partition for
        // that day maps to an empty string.
        final Map<String, String> partitionClauses = getPartitionClauses(year, dayOfYear);

        // Without a partition clause for the object table there is nothing to query for
        if (ObjectUtils.isEmpty(partitionClauses.get("system_objectdata")))
        {
            return null;
        }

        StringBuilder query = new StringBuilder();
        List<String> systemNames = new ArrayList<>();
        systemNames.add(systemId);

        // Builds the WHERE fragment that matches the binary id, the system filter and the
        // partition key. Removing "PARTITION" and then every "P" turns a clause such as "PARTITION
        // (P5)" into " (5)", giving "AND object.partition_key in  (5)".
        query.append(" ").append("object.id =").append(" unhex(:objectId)").append(" AND ").append(SystemObjectSearchUtil.byMySQLQuerySystem(systemNames)).append(" ").append(AND_PARTITION_KEY_IN).append(partitionClauses.get("system_objectdata").replaceAll(PARTITION, "").replaceAll("P", ""));
        Session session = getCurrentSession();

        // The dashes are removed from the id so that unhex receives plain hex: 32 characters that
        // become the 16 bytes of the UUID.
        List<Object[]> dbResults = SystemObjectSearchUtil.executeNativeQuery(query.toString(), session, 1, 0, partitionClauses,
                Map.of("objectId", id.replaceAll("-", ""), "systemNames", SystemObjectSearchUtil.decodeSystemNames(systemNames)), "");

        List<ActivityTableDTO> dbResult = searchConverter.convertForSearch(dbResults);
        // Only the first converted row is returned; an empty result gives null.
        if (!ObjectUtils.isEmpty(dbResult))
        {
            return dbResult.get(0);
        }
        return null;

    }

    @Override
    public List<Object[]> getObjectsInTimeframe(long start, long end)
    {
        // Selects the primary key, file name and scan time of each object whose scan time lies
        // within [start, end], bounds included. Each Object[] holds these three values in that
        // order.
        final CriteriaBuilder builder = em.getCriteriaBuilder();
        final CriteriaQuery<Object[]> query = builder.createQuery(Object[].class);
        Root<SystemObjectData> root = query.from(SystemObjectData.class);
        query.multiselect(new Selection[]{root.get("primaryKey"), root.get("fileName"), root.get("objectScanTime")}).where(builder.between(root.get("objectScanTime"), start, end));

        List<Object[]> results = em.createQuery(query).getResultList();
        return results;
    }

    private Map<String, String> getPartitionClauses(final Integer year, final Integer dayOfYear)
    {
        Map<String, String> partitionClauses = new HashMap<>();
        // One partition-manager lookup is made per table returned by
        // SystemObjectSearchUtil.getTables().
        for (String table : SystemObjectSearchUtil.getTables())
        {
            String paritionClause = getPartitionClause(table, year, dayOfYear);
            partitionClauses.put(table, paritionClause);
        }
        return partitionClauses;

    }

    /**
     * Gives "PARTITION (P<key>)" when the table has the partition for that year and day, e.g.
     * "PARTITION (P5)" for key 5, and an empty string otherwise.
     */
    private String getPartitionClause(String table, Integer year, Integer dayOfYear)
    {
        final List<String> validPartitions = partitionManagementDao.getAllPartitionsForTable(hibernateProperties.getKeyspace(), table);

        StringBuilder partitionList = new StringBuilder();
        partitionList.append("PARTITION (");
        String partition = "P" + CommonUtils.generatePartitionKey(year, dayOfYear);

        if (validPartitions.contains(partition))
        {
            partitionList.append(partition).append(",");
        }
        // When no partition was added there is no comma, so lastIndexOf returns -1 and the empty
        // string is returned.
        int lastCommaIndex = partitionList.lastIndexOf(",");
        if (lastCommaIndex > 0)
        {
            partitionList.replace(lastCommaIndex, lastCommaIndex + 1, ")");
            return partitionList.toString();
        }
        else
        {
            return "";
        }
    }
}
