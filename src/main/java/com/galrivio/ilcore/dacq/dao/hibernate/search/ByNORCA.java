/*
 * Builds the WHERE fragment for a NORCA feature search. The object must be in the given systems
 * and date range and pass the condition filter. Its id must also be among those whose BARCODE-type
 * rows in system_barcode_norca have a nonzero bitwise AND with a requested feature mask. Each
 * comma-separated norcaFeatures entry becomes a :norcaFeatureN placeholder numbered from 0, and
 * the entries are combined with norcaOperator.
 */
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

    // A missing norcaFeatures entry throws NullPointerException here. An empty string splits to
    // one empty entry, so it still yields a single :norcaFeature0 placeholder.
    String[] featuresValues = queryDto.getValues().get("norcaFeatures").split(",");

    StringBuilder nestedNorcaQuery = new StringBuilder("");

    // one feature needs no operator; several are joined by OR or AND (BaseExecutor binds them alike)
    if (featuresValues.length == 1 || operator != null
        && (operator.trim().equalsIgnoreCase("OR") || operator.trim().equalsIgnoreCase("AND"))) {

      int featureNo = featuresValues.length;
      int count = featureNo;

      nestedNorcaQuery
          .append("SELECT distinct system_objectdata_id FROM system_barcode_norca ")
          .append(partitionClause.get("system_objectdata"))
          .append(" norcadata WHERE norcadata.feature_vector != 0 AND norcadata.norca_type = 'BARCODE' AND ( ");

      for (int i = 0; i < featuresValues.length; i++) {

        nestedNorcaQuery.append(" norcadata.feature_vector & :norcaFeature").append(i).append(" != 0 ");

        // join the feature conditions with the operator, but not after the last one
        if (featureNo > 1) {
          // Worked case: three features with OR start count at 3. It drops to 2 and then 1 after
          // the first two terms, each of which gets the operator, and to 0 after the last, which
          // gets none. The result is ( f0 OR f1 OR f2 ).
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
        // features that no operator joins match nothing
        .append(nestedNorcaQuery.length() > 0 ? nestedNorcaQuery.toString() : "NULL")
        .append(" ) ");

    return queryForTotalRecords;
  }
}
