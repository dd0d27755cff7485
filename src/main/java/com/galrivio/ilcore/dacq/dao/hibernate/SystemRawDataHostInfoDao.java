/*
 * Persists one raw-data host-info entry: save wraps the object id, entry key and partition key
 * into a composite key, pairs it with the value and stores it through the inherited BaseRepository
 * store, inside the transaction opened by the class-level @Transactional.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.ilcore.dacq.dao.ISystemRawDataHostInfoDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemRawDataHostInfo;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemRawDataHostInfoKey;

import java.util.UUID;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * DAO - RawDataHostInfo.
 */
@Repository
@Transactional
public class SystemRawDataHostInfoDao extends BaseRepository<SystemRawDataHostInfo> implements ISystemRawDataHostInfoDao {

	@Override
	public void save(final UUID objectId, final String key, final String value, final Integer partitionKey) {

		// partitionKey is unboxed here, so a null partition key throws NullPointerException before
		// anything is stored.
		final SystemRawDataHostInfo systemRawDataHostInfo = new SystemRawDataHostInfo(new SystemRawDataHostInfoKey(objectId, key, partitionKey.intValue()), value);
		super.store(systemRawDataHostInfo);
	}
}
