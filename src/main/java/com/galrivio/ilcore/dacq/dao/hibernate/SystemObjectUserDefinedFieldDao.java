/*
 * Stores user-defined fields for objects and looks them up by object id within the partition that
 * year and day of year select. Reads go through a repository finder; writes go through the base
 * repository.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectUserDefinedField;
import com.galrivio.ilcore.dacq.dao.hibernate.repository.ISystemObjectUserDefinedFieldRepository;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SystemObjectUserDefinedFieldDao
        extends
        BaseRepository<SystemObjectUserDefinedField>
        implements
        ISystemObjectUserDefinedFieldDao {

    @Autowired
    private ISystemObjectUserDefinedFieldRepository systemObjectUserDefineFieldRepo;

    @Override
    public void insertObjectUdf(Set<SystemObjectUserDefinedField> udf) {
        // The whole set is passed to insert in one call.
        insert(udf);
    }

    @Override
    public List<SystemObjectUserDefinedField> getUdfsByObjectId(final int year, final int dayOfYear,
                                                                final UUID objectId) {
        // Only fields stored under this day's partition key are found; the same object under
        // another day is not returned.
        return systemObjectUserDefineFieldRepo.findByPrimaryKeyPartitionKeyAndPrimaryKeyObjectDataId(
                CommonUtils.generatePartitionKey(year, dayOfYear),
                objectId);
    }

}
