/*
 * Saves raw acquisition data for one object by passing its id, acquired time, metadata, raw
 * payload and host info to the DAO's save call inside a transaction.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.galrivio.ilcore.dacq.dao.ISystemRawDataDao;
import com.galrivio.ilcore.dacq.model.SystemRawData;
import com.galrivio.ilcore.dacq.service.ISystemRawDataService;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class SystemRawDataService implements ISystemRawDataService {

	@Autowired
	private ISystemRawDataDao systemRawDataDao;
	
	@Override
	public void insertSystemRawData(SystemRawData objectData) {
		// The last save argument is passed as null.
		systemRawDataDao.save(objectData.getId(), objectData.getAcquiredTime(), objectData.getMetaData(), objectData.getRawData(), objectData.getHostInfo(), null);
	}

}
