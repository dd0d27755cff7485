/*
 * Declares saving a list of barcode positions and fetching one position by its composite
 * SystemBarcodeDataKey.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodePosition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemBarcodeDataKey;

import java.util.List;

public interface IBarcodePositionDao {
    void save(List<SystemBarcodePosition> barcodePositions);

    SystemBarcodePosition getBarcodePositionByPrimaryKey(SystemBarcodeDataKey primaryKey);
}
