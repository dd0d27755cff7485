/*
 * Stores raw system data keyed by object id and a daily partition key derived from the acquisition
 * time. The host info entries are written first, through a separate DAO and under the same id and
 * partition key, and then the raw data row is stored.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.ISystemRawDataDao;
import com.galrivio.ilcore.dacq.dao.ISystemRawDataHostInfoDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemRawData;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemRawDataKey;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SystemRawDataDao
        extends
        BaseRepository<SystemRawData>
        implements
        ISystemRawDataDao {
    @Autowired
    ISystemRawDataHostInfoDao hostInfoDao;

    /** {@inheritDoc} */
    @Override
    public void save(UUID id, Date acquiredTime, String metaData, String rawData,
                     Map<String, String> hostInfo,
                     Integer ttl) {
        // acquiredTime must not be null. The same key is shared by the host info rows and the raw
        // data row, so all of them fall in one daily partition.
        Integer partitionKey = CommonUtils.generateDailyPartitionKey(acquiredTime.toInstant());
        // With null host info only the raw data row is stored. Otherwise each map entry becomes
        // one host info save before the raw data row is stored.
        if (hostInfo != null) {
            hostInfo.forEach((hostInfoKey, value) -> {
                hostInfoDao.save(id, hostInfoKey, value, partitionKey);
            });
        }
        SystemRawDataKey key = new SystemRawDataKey();
        key.setObjectDataId(id);
        key.setPartitionKey(partitionKey);
        store(new SystemRawData(key, metaData, acquiredTime, rawData));
    }

}
