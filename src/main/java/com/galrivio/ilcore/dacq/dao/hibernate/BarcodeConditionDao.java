/*
 * Reads and writes barcode condition rows in two ways. Saving and the per-object lookup go through
 * the inherited insert and the injected repository, while the condition-id lookup runs a native
 * SQL query on the current Hibernate session. Both lookups narrow by partition key, object id,
 * barcode index and a validity flag, so callers need all four values to find a row.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeCondition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemObjectKey;
import com.galrivio.ilcore.dacq.dao.hibernate.repository.IBarcodeConditionRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.persistence.NoResultException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class BarcodeConditionDao extends BaseRepository<SystemBarcodeCondition> implements IBarcodeConditionDao {
    private static final Logger LOG = LoggerFactory.getLogger(BarcodeConditionDao.class);

    @Autowired
    IBarcodeConditionRepository barcodeConditionRepo;

    @Override
    public void save(Set<SystemBarcodeCondition> barcodeConditions) {
        insert(barcodeConditions);
    }

    @Override
    public List<SystemBarcodeCondition> getBarcodeConditionByObjectId(int year, int dayOfYear, UUID objectId,
            Byte barcodeIndex, boolean isValid) {
        // CommonUtils turns the year and day-of-year pair into the partition key, so callers pass
        // a date rather than a key; the native query below instead uses the key already held by
        // SystemObjectKey.
        return barcodeConditionRepo.getBarcodeConditions(CommonUtils.generatePartitionKey(year, dayOfYear), objectId,
                barcodeIndex, isValid);
    }

    @Override
    public List<String> getAllConditionIdBySystemObjectKey(SystemObjectKey objectData, Byte barcodeIndex, boolean isValid) {
        List<String> conditionList = new ArrayList<>();
        // The object id column is compared with unhex output, so ?1 strips the hyphens from the
        // UUID text first: 36 characters lose 4 hyphens, leaving 32 hex digits that become 16
        // bytes. isValid is written into the SQL as the literal true or false rather than bound.
        final StringBuilder query = new StringBuilder()
                .append("SELECT * FROM system_barcode_condition AS object").append(" ")
                .append("WHERE").append(" ")
                .append("object.system_objectdata_id = ")
                .append("unhex(replace(?1,'-',''))").append(" ")
                .append("AND").append(" ")
                .append("object.partition_key=?2").append(" ")
                .append("AND").append(" ")
                .append("object.barcode_index=?3").append(" AND object.is_valid = ").append(isValid);
        Session session = getCurrentSession();
        // With no current session the query is skipped and an empty list is returned.
        if (session != null) {
            try {
                // All three parameters are bound as strings, and the read-only hint keeps
                // Hibernate from dirty-checking the loaded entities.
                List<SystemBarcodeCondition> barcodeConditions = session.createNativeQuery(query.toString(), SystemBarcodeCondition.class)
                        .setParameter(1, String.valueOf(objectData.getId()))
                        .setParameter(2, String.valueOf(objectData.getPartitionKey()))
                        .setParameter(3, String.valueOf(barcodeIndex))
                        .setReadOnly(true).getResultList();
                // Only the condition id from each row's composite key is kept, converted with
                // String.valueOf.
                barcodeConditions.forEach(
                        e -> conditionList.add(String.valueOf(e.getPrimaryKey().getBarcodeConditionId())));
            } catch (NoResultException nre) {
                LOG.warn("Search results not found: {}",  nre.getMessage());
            } catch (HibernateException he) {
                LOG.error("Barcode condition search exception: {}", he.getMessage());
            }
        }
        return conditionList;
    }
}
