/*
 * Declares a single operation that saves a list of barcode devices.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeDevice;

import java.util.List;

public interface IBarcodeDevicesDao {
    void save(List<SystemBarcodeDevice> barcodeDevices);
}
