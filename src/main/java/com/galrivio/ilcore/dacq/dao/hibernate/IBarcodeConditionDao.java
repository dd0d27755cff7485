/*
 * Declares the barcode condition store: a bulk save of a set, a lookup of full rows by date and
 * object id, and a lookup of condition ids alone by a stored object key.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeCondition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemObjectKey;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public interface IBarcodeConditionDao {
    void save(Set<SystemBarcodeCondition> barcodeConditions);

    List<SystemBarcodeCondition> getBarcodeConditionByObjectId(int year, int dayOfYear, UUID objectId,
            Byte barcodeIndex, boolean isValid);

    List<String> getAllConditionIdBySystemObjectKey(SystemObjectKey objectData, Byte barcodeIndex, boolean isValid);
}
