/*
 * Spring Data JPA repository that reads the user-defined fields stored for one object.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.repository;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectUserDefinedField;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ISystemObjectUserDefinedFieldRepository extends JpaRepository<SystemObjectUserDefinedField, Long> {
    /**
     * The query is derived from the method name and requires both primaryKey.partitionKey and
     * primaryKey.objectDataId to match.
     */
    List<SystemObjectUserDefinedField> findByPrimaryKeyPartitionKeyAndPrimaryKeyObjectDataId(Integer partitionKey, UUID objectId);
}
