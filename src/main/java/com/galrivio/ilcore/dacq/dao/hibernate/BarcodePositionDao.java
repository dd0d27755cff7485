/*
 * Saves barcode position rows through the inherited insert and fetches one position through the
 * injected repository, using its full composite key.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodePosition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemBarcodeDataKey;
import com.galrivio.ilcore.dacq.dao.hibernate.repository.ISystemBarcodePositionRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class BarcodePositionDao extends BaseRepository<SystemBarcodePosition> implements IBarcodePositionDao {
    @Autowired
    ISystemBarcodePositionRepository barcodePositionRepo;

    @Override
    public void save(List<SystemBarcodePosition> barcodePositions) {
        insert(barcodePositions);
    }

    @Override
    public SystemBarcodePosition getBarcodePositionByPrimaryKey(SystemBarcodeDataKey primaryKey) {
        // The whole SystemBarcodeDataKey is the lookup key, so every part of it must be filled in
        // to match a row.
        return barcodePositionRepo.getOne(primaryKey);
    }
}
