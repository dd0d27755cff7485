/*
 * Builds the grouped-barcode search, registered as byBarcodeInGroup. It limits rows by system,
 * date range and the inherited condition filter. A row must also have its id among the object ids
 * of valid barcodes whose content equals one of the bound values.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.search;

import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.ilcore.dacq.util.SystemObjectSearchUtil;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("byBarcodeInGroup")
public class ByBarcodeInGroup extends BaseExecutor {

    @Override
    StringBuilder getTotalResultsQuery(final List<String> systemNames, final String facilityId, final Instant startDate, final Instant endDate, final SearchQueryDTO searchQuery,
            final Map<String, String> partitionClause) {
        final StringBuilder queryForTotalRecords = new StringBuilder();
        // The partitionClause value under the key system_objectdata is placed between the barcode
        // table name and its alias, so the map must hold that key, and a missing entry appends the
        // text null. IN (:barcodeSearchPattern) compares for exact equality, not as a LIKE
        // pattern.
        queryForTotalRecords.append(" ").append(SystemObjectSearchUtil.byMySQLQuerySystem(systemNames)).append(" ").append(SystemObjectSearchUtil.byDateRange(startDate, endDate))
                .append(applyConditionFilter(searchQuery, partitionClause)).append(" and id IN (select system_objectdata_id from system_barcodedata ").append(partitionClause.get("system_objectdata"))
                .append(" barcodedata where barcodedata.is_valid = true and barcodedata.barcode_content IN (").append(":barcodeSearchPattern").append("))");
        return queryForTotalRecords;
    }

}
