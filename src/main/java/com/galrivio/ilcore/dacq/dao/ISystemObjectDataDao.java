package com.galrivio.ilcore.dacq.dao;

import com.galrivio.as.models.common.v1.ActivityTableDTO;
import com.galrivio.il.commons.dao.entity.ISystemObjectData;
import com.galrivio.il.commons.objects.dto.ObjectDetailsDACDTO;

import java.time.Instant;
import java.util.List;

public interface ISystemObjectDataDao {

    void save(String topic, ISystemObjectData objectData, Integer retentionDays);

    ObjectDetailsDACDTO getObjectDetailsById(String facilityName, String systemName,
                                 Integer year, Integer dayOfYear, Instant scanDate, String objectId);

    /**
     * Get object details, given ids to search
     * @param facilityName  Facility name
     * @param systemName    System ID
     * @param year          scan year for the object to be found
     * @param dayOfYear     scan day of year for the object to be found
     * @param scanTime      scan date for the object to be found
     * @param objectId      object ID
     * @return              ActivityTableDTO representing the object found
     */
    default ActivityTableDTO getObjectById(String facilityName, String systemName,
                                 Integer year, Integer dayOfYear, Instant scanTime, String objectId) {
        // This default makes every call fail with UnsupportedOperationException. It only works
        // where an implementation overrides it.
        throw new UnsupportedOperationException("getObjectById is not supported in the implementation");
    }

    /**
     * Takes raw long bounds and returns untyped rows. The unit of the bounds and the row layout
     * are set by the implementation.
     */
    List<Object[]> getObjectsInTimeframe(long startTime, long endTime);

}
