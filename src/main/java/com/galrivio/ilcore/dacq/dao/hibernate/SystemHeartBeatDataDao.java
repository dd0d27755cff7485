/*
 * Writes single heartbeat records and reads those of one facility and system within a time window,
 * both on the current Hibernate session. Reads use a native query that narrows first by the daily
 * partition keys covering the window, then by capture time.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.entity.ISystemHeartbeatData;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.ISystemHeartbeatDataDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemHeartbeatData;

import java.time.Instant;
import java.util.List;

import org.hibernate.Session;
import org.springframework.stereotype.Repository;

@Repository
public class SystemHeartBeatDataDao extends BaseRepository<SystemHeartbeatData> implements ISystemHeartbeatDataDao {

    @Override
    public void save(ISystemHeartbeatData heatbeatData, Integer ttl) {
        getCurrentSession().save(heatbeatData);
        // Flushing runs the insert now, so database errors surface from this call rather than at
        // commit.
        getCurrentSession().flush();
    }

    @Override
    public List<SystemHeartbeatData> get(String facilityId, String systemName, Instant start, Instant end) {
        Session session = getCurrentSession();
        StringBuilder query = new StringBuilder();
        // Start and end are inlined as epoch milliseconds, and BETWEEN includes both ends: for
        // 1000 and 5000 the clause reads BETWEEN 1000 AND 5000, and a row captured at exactly 5000
        // is returned.
        query.append("select * from system_heartbeat_data WHERE ")
            .append("system_heartbeat_data.partition_key").append(" ")
            .append("IN").append(" (?1) ")
            .append("AND system_heartbeat_data.facility_id = ?2 ")
            .append("AND system_heartbeat_data.system_name = ?3 ")
            .append("AND system_heartbeat_data.event_capture_time ")
            .append("BETWEEN ")
            .append(start.toEpochMilli())
            .append(" AND ")
            .append(end.toEpochMilli());
        return session.createNativeQuery(query.toString(), SystemHeartbeatData.class)
            .setParameterList(1, CommonUtils.getDailyPartitionKeysInRange(start, end))
            .setParameter(2, String.valueOf(facilityId))
            .setParameter(3, String.valueOf(systemName))
            .getResultList();
    }
}
