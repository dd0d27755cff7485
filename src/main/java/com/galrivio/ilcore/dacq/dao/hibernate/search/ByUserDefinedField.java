/*
 * Builds the WHERE fragment for a user-defined-field search. Objects must be in the given systems
 * and date range, pass the condition filter, and have a system_object_udf row whose udf_value
 * matches :userDefinedFieldSearchPattern. A non-empty inductSearch value also restricts that row
 * to the udf_key bound to :inductSearch.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.search;

import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.ilcore.dacq.util.SystemObjectSearchUtil;

import io.netty.util.internal.StringUtil;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service(value = "userdefinedfield")
public class ByUserDefinedField extends BaseExecutor {
  @Override
  StringBuilder getTotalResultsQuery(
      List<String> systemNames,
      String facilityId,
      Instant startDate,
      Instant endDate,
      SearchQueryDTO queryDto,
      Map<String, String> partitionClause) {

    StringBuilder queryForTotalRecords = new StringBuilder();

    queryForTotalRecords
        .append(" ")
        .append(SystemObjectSearchUtil.byMySQLQuerySystem(systemNames))
        .append(" ")
        .append(SystemObjectSearchUtil.byDateRange(startDate, endDate))
        .append(applyConditionFilter(queryDto, partitionClause))
        .append(" AND EXISTS (SELECT 1 FROM system_object_udf ")
        .append(partitionClause.get("system_objectdata"))
        .append(" udf WHERE id = udf.system_objectdata_id and udf.udf_value like ")
        .append(":userDefinedFieldSearchPattern");
    // Either branch closes the EXISTS. The key test must sit inside it because the udf alias is
    // only visible within the subquery.
    if (queryDto.getValues() != null
        && !StringUtil.isNullOrEmpty(queryDto.getValues().get("inductSearch"))) {
      queryForTotalRecords
          .append(" ")
          .append("AND udf.udf_key= :inductSearch")
          .append(") ");
    } else {
      queryForTotalRecords.append(") ");
    }

    return queryForTotalRecords;
  }
}
