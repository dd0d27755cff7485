/*
 * Builds the WHERE fragment for an object-index search: objects in the given systems and date
 * range whose object_index matches the :searchPattern LIKE placeholder, followed by the inherited
 * condition filter.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.search;

import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.ilcore.dacq.util.SystemObjectSearchUtil;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service(value = "objectindex")
public class ByObjectIndex extends BaseExecutor {
  @Override
  StringBuilder getTotalResultsQuery(
      List<String> systemNames,
      String facilityId,
      Instant startDate,
      Instant endDate,
      SearchQueryDTO queryDto,
      Map<String, String> partitionClauses) {

    StringBuilder queryForTotalRecords = new StringBuilder();

    queryForTotalRecords
        .append(" ")
        .append(SystemObjectSearchUtil.byMySQLQuerySystem(systemNames))
        .append(" ")
        .append(SystemObjectSearchUtil.byDateRange(startDate, endDate))
        .append(" and object.object_index like :searchPattern ")
        .append(applyConditionFilter(queryDto, partitionClauses));

    return queryForTotalRecords;
  }
}
