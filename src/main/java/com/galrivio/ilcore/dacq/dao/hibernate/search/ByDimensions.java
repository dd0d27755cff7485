/*
 * Builds the dimension search, registered as dimension. After the system, date-range and inherited
 * condition filters, the fragment bounds object width, height and length in turn. Each dimension
 * gets its own min and max floats from the search query, and all three calls receive the same
 * unitSystemType value.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.search;

import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.ilcore.dacq.util.SystemObjectSearchUtil;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("dimension")
public class ByDimensions extends BaseExecutor {

    @Override
    StringBuilder getTotalResultsQuery(final List<String> systemNames, final String facilityId, final Instant startDate, final Instant endDate, final SearchQueryDTO searchQuery,
            final Map<String, String> partitionClause) {
    	final StringBuilder queryForTotalRecords = new StringBuilder();
        // The spaces appended between pieces keep adjacent conditions from running together in the
        // final SQL.
        queryForTotalRecords
        	.append(" ")
        	.append(SystemObjectSearchUtil.byMySQLQuerySystem(systemNames))
        	.append(" ")
        	.append(SystemObjectSearchUtil.byDateRange(startDate, endDate))
        	.append(" ")
        	.append(applyConditionFilter(searchQuery, partitionClause))
        	.append(" ")
            .append(SystemObjectSearchUtil.byMaxMinValObjectDimensionsUnit("object.object_width", getFloatValue(searchQuery, "minWidth"), getFloatValue(searchQuery, "maxWidth"), getValue(searchQuery, "unitSystemType")))
            .append(" ")
            .append(SystemObjectSearchUtil.byMaxMinValObjectDimensionsUnit("object.object_height", getFloatValue(searchQuery, "minHeight"), getFloatValue(searchQuery, "maxHeight"), getValue(searchQuery, "unitSystemType")))
            .append(" ")
            .append(SystemObjectSearchUtil.byMaxMinValObjectDimensionsUnit("object.object_length", getFloatValue(searchQuery, "minLength"), getFloatValue(searchQuery, "maxLength"), getValue(searchQuery, "unitSystemType")));

        return queryForTotalRecords;
    }
}
