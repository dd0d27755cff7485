/*
 * Writes barcode device rows by handing the whole list to the inherited insert and offers no
 * reads.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeDevice;
import com.galrivio.ilcore.dacq.dao.hibernate.repository.ISystemBarcodePositionRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class BarcodeDeviceDao extends BaseRepository<SystemBarcodeDevice> implements IBarcodeDevicesDao {
    @Autowired
    ISystemBarcodePositionRepository barcodePositionRepo;

    @Override
    public void save(List<SystemBarcodeDevice> barcodeDevices) {
        // The list goes to insert in one call rather than device by device.
        insert(barcodeDevices);
    }

}
