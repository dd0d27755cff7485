/*
 * Looks up object details by object, system, scan time and source, with an optional activity
 * lookup.
 */
package com.galrivio.ilcore.dacq.service;

import com.galrivio.as.models.common.v1.ActivityTableDTO;
import com.galrivio.il.commons.objects.dto.ObjectDetailsDACDTO;

import java.time.ZonedDateTime;

public interface IObjectDetailsService {
    ObjectDetailsDACDTO getObjectDetailsById(String objectId, String systemId, ZonedDateTime scanTime, String sourceId);
   /**
    * The default throws UnsupportedOperationException, so only implementations that override it
    * support this lookup.
    */
   default ActivityTableDTO getObjectById(String organizationId,String systemName, ZonedDateTime activityTime , String objectId) {
        throw new UnsupportedOperationException("getObjectById is not supported by this implementation");
    }
}
