/*
 * Declares saving barcode Norca rows and finding them by day, object id text, barcode index and
 * validity.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeNorca;

import java.util.List;

public interface IBarcodeNorcaDao {
    void save(List<SystemBarcodeNorca> barcodeNorcas);

    List<SystemBarcodeNorca> getBarcodeNorcaByObjectIdAndBarcodeIndex(int year, int dayOfYear, String id,
            Byte barcodeIndex, boolean isValid);
}
