package com.galrivio.ilcore.dacq.dao.hibernate.search;

import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.ilcore.dacq.util.SystemObjectSearchUtil;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service(value = "norca")
public class ByNORCA extends BaseExecutor {

  @Override
  StringBuilder getTotalResultsQuery(
      List<String> systemNames,
      String facilityId,
      Instant startDate,
      Instant endDate,
      SearchQueryDTO queryDto,
      Map<String, String> partitionClause) {
    StringBuilder queryForTotalRecords = new StringBuilder();

    String operator = queryDto.getValues().get("norcaOperator");

    String[] featuresValues = queryDto.getValues().get("norcaFeatures").split(",");

    StringBuilder nestedNorcaQuery = new StringBuilder("");

    if (operator != null
        && (operator.trim().equalsIgnoreCase("OR") || operator.trim().equalsIgnoreCase("AND"))) {

      int featureNo = featuresValues.length;
      int count = featureNo;

      nestedNorcaQuery
          .append("SELECT distinct system_objectdata_id FROM system_barcode_norca ")
          .append(partitionClause.get("system_objectdata"))
          .append(" norcadata WHERE norcadata.feature_vector != 0 AND norcadata.norca_type = 'BARCODE' AND ( ");

      for (String featureValue : featuresValues) {

        nestedNorcaQuery.append(" norcadata.feature_vector & ").append(featureValue).append(" != 0 ");

        // join the feature conditions with the operator, but not after the last one
        if (featureNo > 1) {
          if (--count > 0) {
            nestedNorcaQuery.append(operator);
          }
        }
      }
      nestedNorcaQuery.append(")");
    }

    queryForTotalRecords
        .append(" ")
        .append(SystemObjectSearchUtil.byMySQLQuerySystem(systemNames))
        .append(" ")
        .append(SystemObjectSearchUtil.byDateRange(startDate, endDate))
        .append(applyConditionFilter(queryDto, partitionClause))
        .append(" and id IN ( ")
        .append(nestedNorcaQuery.toString())
        .append(" ) ");

    return queryForTotalRecords;
  }
}
