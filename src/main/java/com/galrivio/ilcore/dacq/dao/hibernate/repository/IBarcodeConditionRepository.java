/*
 * Spring Data JPA repository for barcode condition rows keyed by SystemBarcodeConditionKey, with
 * one query that reads the conditions stored for a single barcode of one object.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.repository;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeCondition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemBarcodeConditionKey;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repository - used to communicate with the SystemBarcodeCondition table.
 */
@Repository
public interface IBarcodeConditionRepository extends JpaRepository<SystemBarcodeCondition, SystemBarcodeConditionKey> {

    /**
     * Matches the partition key, object id, barcode index and validity flag, all fields of the
     * composite primary key. isValid is a primitive, so a value is always bound, and a lookup with
     * no match returns an empty list.
     */
    @Query("select c from SystemBarcodeCondition c where c.primaryKey.partitionKey = :partitionKey and c.primaryKey.objectDataId = :objectId and c.primaryKey.barcodeIndex = :barcodeIndex and c.primaryKey.isValid = :isValid")
    List<SystemBarcodeCondition> getBarcodeConditions(@Param("partitionKey") final Integer partitionKey, @Param("objectId") final UUID objectId,
            @Param("barcodeIndex") final Byte barcodeIndex, @Param("isValid") final boolean isValid);
}
