/*
 * Stores object images and finds them by object id within the partition that year and day of year
 * select. Lookup goes through a repository finder; inserts go through the base repository.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectImages;
import com.galrivio.ilcore.dacq.dao.hibernate.repository.ISystemObjectImagesRepository;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SystemObjectImagesDao
        extends
        BaseRepository<SystemObjectImages>
        implements
        ISystemObjectImagesDao {

    @Autowired
    private ISystemObjectImagesRepository systemObjectImagesRepo;

    @Override
    public void insertObjectImages(Set<SystemObjectImages> images) {
        // The whole set goes to insert in a single call.
        insert(images);
    }

    @Override
    public List<SystemObjectImages> getImagesByObjectId(final int year, final int dayOfYear, final UUID objectId) {

        // Images stored under another day's partition key are not returned for the same object id.
        return systemObjectImagesRepo.findByPrimaryKeyPartitionKeyAndPrimaryKeyObjectDataId(
                CommonUtils.generatePartitionKey(year, dayOfYear),
                objectId);
    }

}
