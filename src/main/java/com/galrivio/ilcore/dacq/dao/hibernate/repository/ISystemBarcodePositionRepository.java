package com.galrivio.ilcore.dacq.dao.hibernate.repository;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodePosition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemBarcodeDataKey;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository - used to communicate with the SystemBarcodePosition table.
 */
@Repository
public interface ISystemBarcodePositionRepository extends JpaRepository<SystemBarcodePosition, SystemBarcodeDataKey> {
}
