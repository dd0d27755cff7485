/*
 * Reads the user-defined field values stored for one scanned object and turns each stored row into
 * a key/value DTO. The DAO lookup is keyed by the scan time's year and day of year plus the object
 * id, so both are required.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.galrivio.il.commons.objects.dto.ObjectUdfDataDACDTO;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectUserDefinedField;
import com.galrivio.ilcore.dacq.dao.hibernate.ISystemObjectUserDefinedFieldDao;
import com.galrivio.ilcore.dacq.service.IObjectUdfService;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ObjectUdfService implements IObjectUdfService {

    @Autowired
    ISystemObjectUserDefinedFieldDao udfDao;

    @Override
    public List<ObjectUdfDataDACDTO> getUdfsByObjectId(String facilityId, String systemId, UUID objectId, ZonedDateTime objectScanTime) {
        // Without a scan time or object id no lookup can be built, so callers get an immutable
        // empty list.
        if (objectScanTime !=null && objectId !=null) {
            List<ObjectUdfDataDACDTO> result = new ArrayList<>();
            List<SystemObjectUserDefinedField> udfFields = udfDao.getUdfsByObjectId(objectScanTime.getYear(),
                objectScanTime.getDayOfYear(), objectId);
            if (udfFields != null) {
                udfFields.forEach(f -> result.add(new ObjectUdfDataDACDTO(f.getPrimaryKey().getUdfKey(), f.getUdfValue())));
            }
            return result;
        }
        return Collections.emptyList();
    }

}
