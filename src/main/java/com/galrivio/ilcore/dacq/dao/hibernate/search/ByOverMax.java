/*
 * Builds the WHERE fragment for the over-max search from the query's value map, in this order: an
 * optional barcode LIKE match, girth or longest-side thresholds, error-code and condition-name
 * lists, and the date range. getDimensionConversion runs first and rewrites girth and longestSide
 * in the map into the stored unit. Each of the four builders then adds a clause only when its key
 * is present, joining with AND through appendAndIfNeeded. Placeholder names equal the map keys
 * they test.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.search;

import com.galrivio.ap.globalformat.core.APUnitConverter;
import com.galrivio.ap.globalformat.exception.NoSupportedUnitException;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.il.commons.util.ConversionUtils;
import com.galrivio.ilcore.dacq.util.SystemObjectSearchUtil;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service(value = "overmax")
public class ByOverMax extends BaseExecutor {
  private static final Logger LOG = LoggerFactory.getLogger(ByOverMax.class);

  @Override
  StringBuilder getTotalResultsQuery(
      List<String> systemNames,
      String facilityId,
      Instant startDate,
      Instant endDate,
      SearchQueryDTO queryDto,
      Map<String, String> partitionClauses) {

    final StringBuilder query = new StringBuilder();
    final Map<String, String> parameters = queryDto.getValues();
    getDimensionConversion(parameters);

    // The barcode clause adds no leading AND, and that works only because the builder is still
    // empty at this point.
    applyBarcodeFilter(query, parameters);
    appendDimensionConditions(query, parameters);
    appendUdfFilter(query, parameters);
    appendConditionFilter(query, parameters);

    query.append(SystemObjectSearchUtil.byDateRange(startDate, endDate));

    return query;
  }

  private void applyBarcodeFilter(StringBuilder query, Map<String, String> params) {
    if (params.containsKey("barcodeSearchPattern")) {
      query.append(" EXISTS (").append("SELECT 1 FROM system_barcodedata ")
          .append("WHERE system_barcodedata.system_objectdata_id = object.id ")
          .append("AND system_barcodedata.partition_key = object.partition_key ")
          .append("AND system_barcodedata.is_valid = true ")
          .append("AND system_barcodedata.barcode_content LIKE :")
          .append("barcodeSearchPattern")
          .append(") ");
    }
  }

  private void appendDimensionConditions(StringBuilder query, Map<String, String> params) {
    boolean hasGirth = params.containsKey("girth");
    boolean hasLongestSide = params.containsKey("longestSide");

    if (!hasGirth && !hasLongestSide) {
      return;
    }
    appendAndIfNeeded(query);

    // Girth and longest side are ORed, so an object qualifies when either reaches its threshold.
    // With only girth present the clause is ( overmax.object_girth >= :girth ).
    query.append(" ( ");
    if (hasGirth) {
      query.append(" overmax.object_girth >= :").append("girth");
    }
    if (hasLongestSide) {
      if (hasGirth) {
        query.append(" OR ");
      }
      query.append(" overmax.object_longest_side >= :").append("longestSide");
    }
    query.append(" ) ");
  }

  private void appendUdfFilter(StringBuilder query, Map<String, String> params) {
    if (!params.containsKey("udfValue")) {
      return;
    }
    appendAndIfNeeded(query);
    query.append(" overmax.error_code IN ( :")
        .append("udfValue")
        .append(") ");
  }

  private void appendConditionFilter(StringBuilder query, Map<String, String> params) {
    String conditions = params.get("conditions");
    // Unlike the other keys, conditions is tested with isEmpty, so a key that is present with an
    // empty string adds nothing.
    if (ObjectUtils.isEmpty(conditions)) {
      return;
    }
    appendAndIfNeeded(query);
    query.append(" condition_filter.condition_id IN (")
        .append(" SELECT id FROM conditions WHERE condition_name IN (:")
        .append("conditions")
        .append("))");
  }

  /**
   * Length is the only test. If no earlier clause was written, the first clause gets no AND
   * prefix; for example, a lone udfValue yields just overmax.error_code IN ( :udfValue ).
   */
  private void appendAndIfNeeded(StringBuilder query) {
    if (query.length() > 0) {
      query.append(" AND ");
    }
  }

  private void getDimensionConversion(Map<String, String> parameters) {
    String objectDimensionInDB = parameters.get("objectDimensionInDB");
    String objectDimensionPreferredByUser = parameters.get("unitSystemType");

    // Conversion runs only when both unit names are present and differ ignoring case. The
    // thresholds are converted from the user's unit to the database unit and stored with two
    // decimals.
    if (objectDimensionInDB != null & objectDimensionPreferredByUser != null
        && !objectDimensionInDB.equalsIgnoreCase(objectDimensionPreferredByUser)) {
      try {
        DistanceUnit systemUnit = ConversionUtils.convertDistanceUnit(objectDimensionInDB);
        DistanceUnit objectUnit = ConversionUtils.convertDistanceUnit(objectDimensionPreferredByUser);
        String girthStr = parameters.get("girth");
        if (girthStr != null) {
          double girthValue = Double.parseDouble(girthStr);
          double convertedGirth = APUnitConverter.convertDistance(girthValue, objectUnit, systemUnit, 2);
          parameters.put("girth", String.format("%.2f", convertedGirth));
        }
        String longestSideStr = parameters.get("longestSide");
        if (longestSideStr != null) {
          double longestSideValue = Double.parseDouble(longestSideStr);
          double convertedLongestSide = APUnitConverter.convertDistance(longestSideValue, objectUnit, systemUnit, 2);
          parameters.put("longestSide", String.format("%.2f", convertedLongestSide));
        }
        // Recording the user's unit as objectDimensionInDB makes the two names equal, so a second
        // call on the same map skips conversion instead of converting again.
        parameters.put("objectDimensionInDB", objectDimensionPreferredByUser);

      } catch (NoSupportedUnitException | NumberFormatException e) {
        LOG.error("Unit conversion failed while searhing for large objects {}", e.getMessage());
        throw e;
      }

    }
  }

}
