/*
 * Builds the WHERE fragment for a multi-barcode search. An object row qualifies when a valid
 * barcode attached to it in the same partition has content listed in tmp_search_barcodes, and the
 * row falls in the date range. Nothing here writes to that table, so it must already hold the
 * searched barcodes when the query runs.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.search;

import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.ilcore.dacq.util.SystemObjectSearchUtil;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service(value = "byMultipleBarcode")
public class ByMultipleBarcode extends BaseExecutor {
  @Override
  StringBuilder getTotalResultsQuery(
      List<String> systemNames,
      String facilityId,
      Instant startDate,
      Instant endDate,
      SearchQueryDTO queryDto,
      Map<String, String> partitionClauses) {

    StringBuilder queryForTotalRecords = new StringBuilder();

    // The EXISTS stops at the first matching barcode, so an object with several matching barcodes
    // still counts once.
    queryForTotalRecords
        .append(" EXISTS (")
        .append("SELECT 1 FROM system_barcodedata ")
        .append(
            "JOIN tmp_search_barcodes sb ON sb.barcode_content = system_barcodedata.barcode_content ")
        .append(
            "WHERE system_barcodedata.system_objectdata_id = object.id ")
        .append(
            "AND system_barcodedata.partition_key = object.partition_key ")
        .append("AND system_barcodedata.is_valid = true ")
        .append(") ")
        .append(SystemObjectSearchUtil.byDateRange(startDate, endDate));

    return queryForTotalRecords;
  }
}
