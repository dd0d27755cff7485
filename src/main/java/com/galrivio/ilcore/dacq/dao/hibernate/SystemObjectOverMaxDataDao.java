/*
 * Inserts over-max records for objects through the base repository's insert and provides no reads.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectOverMaxData;

import org.springframework.stereotype.Repository;

@Repository
public class SystemObjectOverMaxDataDao
        extends
        BaseRepository<SystemObjectOverMaxData>
        implements
        ISystemObjectOverMaxDataDao {

    @Override
    public void insertOverMaxData(SystemObjectOverMaxData overMaxData) {
        insert(overMaxData);
    }

}
