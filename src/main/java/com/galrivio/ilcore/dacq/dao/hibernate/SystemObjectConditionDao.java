/*
 * Stores and looks up object condition rows. Lookups go through a repository finder keyed by the
 * partition key derived from year and day of year, together with the object id.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectCondition;
import com.galrivio.ilcore.dacq.dao.hibernate.repository.ISystemObjectConditionRepository;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SystemObjectConditionDao
        extends
        BaseRepository<SystemObjectCondition>
        implements
        ISystemObjectConditionDao {

    @Autowired
    private ISystemObjectConditionRepository objectConditionRepo;

    /**
     * Only conditions in the single partition for the given year and day are found; the same
     * object id under another day's key is not returned.
     */
    @Override
    public List<SystemObjectCondition> getSystemObjectConditionsByObjectId(final int year, final int dayOfYear,
                                                                           final UUID objectId) {
        return objectConditionRepo.findByPrimaryKeyPartitionKeyAndPrimaryKeyObjectDataId(
                CommonUtils.generatePartitionKey(year, dayOfYear), objectId);
    }

    @Override
    public void insertSystemObjectCondition(Set<SystemObjectCondition> objectConditions) {
        // The whole set is passed to the base repository's insert in a single call.
        insert(objectConditions);
    }

}
