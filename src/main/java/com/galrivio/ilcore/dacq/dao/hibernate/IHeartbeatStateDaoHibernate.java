/*
 * Declares heartbeat state queries over a start and end time for one facility, filtered by health
 * codes and a filter string. Two methods return one page sorted by a named column and direction,
 * one for a single system and one for several. The count method takes the same filters without
 * paging.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.entity.transport.HeartBeatEventDTO;
import com.galrivio.il.commons.dao.entity.transport.SystemHeartbeatEventDTO;

import java.util.List;

public interface IHeartbeatStateDaoHibernate {
    List<SystemHeartbeatEventDTO> getHeartbeatStateByDateRange(Long startTime, Long endTime, String facilityId, String systemName,
            List<Integer> healthCodes, Integer page, Integer pageSize, String sortColumn, String sortDirection, String filter);

    HeartBeatEventDTO getHeartbeatStateForSystemsByDateRange(Long startTime, Long endTime, String facilityId, List<String> systemNames,
            List<Integer> healthCodes, Integer page, Integer pageSize, String sortColumn, String sortDirection, String filter);

    Integer getHeartbeatStateByDateRangeCount(Long startTime, Long endTime, String facilityId, String systemName, List<Integer> healthCodes,
            String filter);
}
