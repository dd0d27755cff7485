/*
 * Saves barcode Norca rows through the inherited insert and reads them back through the injected
 * repository, matching on one object, day, barcode index and validity flag.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeNorca;
import com.galrivio.ilcore.dacq.dao.hibernate.repository.IBarcodeNorcaRepository;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class BarcodeNorcaDao extends BaseRepository<SystemBarcodeNorca> implements IBarcodeNorcaDao {
    @Autowired
    public IBarcodeNorcaRepository barcodeNorcaRepo;

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public void save(List<SystemBarcodeNorca> barcodeNorcas) {
        insert(barcodeNorcas);
    }

    @Override
    public List<SystemBarcodeNorca> getBarcodeNorcaByObjectIdAndBarcodeIndex(int year, int dayOfYear, String id,
            Byte index, boolean isValid) {
        // year and dayOfYear become the partition key through CommonUtils. id must be UUID text,
        // or UUID.fromString throws IllegalArgumentException before any query runs. index and
        // isValid are passed through unchanged.
        return barcodeNorcaRepo
                .findByPrimaryKeyPartitionKeyAndPrimaryKeyObjectDataIdAndPrimaryKeyBarcodeIndexAndPrimaryKeyIsValid(
                        CommonUtils.generatePartitionKey(year, dayOfYear), UUID.fromString(id), index, isValid);
    }
}
