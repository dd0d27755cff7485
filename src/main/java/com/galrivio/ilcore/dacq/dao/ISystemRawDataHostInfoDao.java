/*
 * Declares storing a host-info payload per socket and topic, with retention days.
 */
package com.galrivio.ilcore.dacq.dao;

import java.util.UUID;

public interface ISystemRawDataHostInfoDao {

	void save(UUID socketId, String topic, String payload, Integer retentionDays);
}
