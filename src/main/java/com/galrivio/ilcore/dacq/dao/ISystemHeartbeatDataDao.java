/*
 * Declares saving heartbeat records with a retention in days, and fetching a system's records
 * between two instants.
 */
package com.galrivio.ilcore.dacq.dao;

import com.galrivio.il.commons.dao.entity.ISystemHeartbeatData;

import java.time.Instant;
import java.util.List;

public interface ISystemHeartbeatDataDao {

    void save(ISystemHeartbeatData data, Integer retentionDays);

    <E extends ISystemHeartbeatData> List<E> get(String facilityName, String systemName, Instant start, Instant end);

}
