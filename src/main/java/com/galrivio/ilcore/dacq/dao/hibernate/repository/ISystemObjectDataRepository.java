package com.galrivio.ilcore.dacq.dao.hibernate.repository;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectData;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemObjectKey;

import java.time.Instant;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repository - used to communicate with the SystemObjectData table.
 */
@Repository
public interface ISystemObjectDataRepository extends JpaRepository<SystemObjectData, SystemObjectKey> {

    /**
     * Gets ObjectDimensions associated with a given SystemObjectData.
     * @param partitionKey (primary key) partition key range record was added
     * @param facilityId (required) facility name
     * @param systemName (required) system identifier
     * @param startTime (required) start date-time range
     * @param endTime (required) end date-time range
     * @return list of {@link SystemObjectData} records
     */
    @Query("select new SystemObjectData(obj.objectDimensionsUnit, obj.objectLength, obj.objectWidth,obj.objectHeight) " + "from SystemObjectData obj where "
            + "obj.primaryKey.partitionKey = :partitionKey and obj.facilityId = :facilityId and obj.systemName=:systemName "
            + "and obj.objectScanTime >= :startTime and obj.objectScanTime <= :endTime ")
    List<SystemObjectData> getObjectDimensions(@Param("partitionKey") String partitionKey, @Param("facilityId") String facilityId,
            @Param("systemName") String systemName, @Param("startTime") Instant startTime, @Param("endTime") Instant endTime);

    /**
     * Gets ObjectGapInfo associated with a given SystemObjectData.
     * @param partitionKey (primary key) partition key range record was added
     * @param facilityId (required) facility name
     * @param systemName (required) system identifier
     * @param startTime (required) start date-time range
     * @param endTime (required) end date-time range
     * @return list of {@link SystemObjectData} records
     */
    @Query("select new SystemObjectData(obj.objectGapUnit, obj.objectGapValue) " + "from SystemObjectData obj where "
            + "obj.primaryKey.partitionKey = :partitionKey and obj.facilityId = :facilityId and obj.systemName=:systemName "
            + "and obj.objectScanTime >= :startTime and obj.objectScanTime <= :endTime ")
    List<SystemObjectData> getObjectGapInfo(@Param("partitionKey") String partitionKey, @Param("facilityId") String facilityId,
            @Param("systemName") String systemName, @Param("startTime") Instant startTime, @Param("endTime") Instant endTime);

    /**
     * Gets ObjectCount associated with a given SystemObjectData.
     * @param partitionKey (primary key) partition key range record was added
     * @param facilityId (required) facility name
     * @param systemName (required) system identifier
     * @param startTime (required) start date-time range
     * @param endTime (required) end date-time range
     * @return {@link SystemObjectData} count
     */
    @Query("SELECT COUNT(obj) FROM SystemObjectData obj  where obj.primaryKey.partitionKey = :partitionKey and obj.facilityId = :facilityId and obj.systemName=:systemName and"
            + " obj.objectScanTime >= :startTime and obj.objectScanTime <= :endTime")
    Long getObjectCount(@Param("partitionKey") String partitionKey, @Param("facilityId") String facilityId, @Param("systemName") String systemName,
            @Param("startTime") Instant startTime, @Param("endTime") Instant endTime);
}
