/*
 * Spring Data JPA repository for heartbeat rows, with one query that returns the heartbeats of a
 * named system in a facility across several partitions at once.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemHeartbeatData;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repository - used to communicate with the SystemHeartbeatData table.
 */
@Repository
public interface ISystemHeartbeatRepository extends JpaRepository<SystemHeartbeatData, Long> {

    /**
     * The partition keys are matched with IN, so rows from every listed partition come back in one
     * list. The jcabi Loggable aspect logs each call to the profiler logger and skips both the
     * arguments and the result.
     */
    @Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    @Query("select heartBeat from SystemHeartbeatData heartBeat WHERE heartBeat.primaryKey.partitionKey IN :partitionKey AND heartBeat.facilityId = :facilityId AND heartBeat.systemName = :systemName ")
    List<SystemHeartbeatData> getSystemHeartbeat(@Param("partitionKey") List<String> partitionKey, @Param("facilityId") String facilityId,
            @Param("systemName") String systemName);
}
