/*
 * Saves incoming heartbeat data and pages through stored heartbeats for one system or a list of
 * systems within a LocalDateTime range, using filters, sort attribute, sort direction, size and
 * offset; both queries return a HeartBeatEventDTO and may throw BaseException.
 */
package com.galrivio.ilcore.dacq.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.as.models.enterprise.v1.HeartbeatQueryDTO;
import com.galrivio.il.commons.dao.entity.transport.HeartBeatEventDTO;
import com.galrivio.il.commons.objects.IHeartbeatData;

import java.time.LocalDateTime;
import java.util.List;

public interface IHeartbeatDataService {
    void saveHeartBeatData(IHeartbeatData heartbeatData);

    HeartBeatEventDTO getSystemHeartbeat(String facilityId, String systemId, LocalDateTime startTime, LocalDateTime endTime, Integer size, Integer offset, HeartbeatQueryDTO selectedFilters, String sortAttribute, String sortDirection) throws BaseException;

    HeartBeatEventDTO getHeartbeatForSystems(String facilityId, List<String> systemId, LocalDateTime startTime, LocalDateTime endTime, Integer size, Integer offset, HeartbeatQueryDTO selectedFilters, String sortAttribute, String sortDirection) throws BaseException;

}
