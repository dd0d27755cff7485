/*
 * Builds the barcode search condition, registered as the bean barcode. An object row qualifies
 * when a valid barcode row linked to it matches a LIKE pattern, and the row must also pass the
 * date range and the inherited condition filter.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.search;

import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.ilcore.dacq.util.SystemObjectSearchUtil;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("barcode")
public class ByBarcode extends BaseExecutor {

    @Override
    StringBuilder getTotalResultsQuery(final List<String> systemNames, final String facilityId, final Instant startDate, final Instant endDate, final SearchQueryDTO searchQuery,
            final Map<String, String> partitionClause) {
        final StringBuilder queryForTotalRecords = new StringBuilder();
        // The subquery links a barcode by both object id and partition key, so a barcode counts
        // only when it sits in the same partition as its object. :barcodeSearchPattern is a named
        // parameter that the code running the query must bind.
        queryForTotalRecords.append(" EXISTS (").append("SELECT 1 FROM system_barcodedata ").append("WHERE system_barcodedata.system_objectdata_id = object.id ")
                .append("AND system_barcodedata.partition_key = object.partition_key ").append("AND system_barcodedata.is_valid = true ").append("AND system_barcodedata.barcode_content LIKE :")
                .append("barcodeSearchPattern").append(") ").append(SystemObjectSearchUtil.byDateRange(startDate, endDate))
                .append(applyConditionFilter(searchQuery, partitionClause));
        return queryForTotalRecords;
    }
}
