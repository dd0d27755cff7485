/*
 * Declares storing a raw payload with its socket id, timestamp, system name, properties and
 * retention days.
 */
package com.galrivio.ilcore.dacq.dao;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

public interface ISystemRawDataDao {

	void save(UUID socketId, Date timestamp, String payload, String systemName,
			Map<String, String> pcmssProperties, Integer retentionDays);
}
