/*
 * Same shape as the export variant, with activity table rows in place of export rows; all three
 * fields start null and are filled through the setters.
 */
package com.galrivio.il.commons.model.global.search;

import com.galrivio.as.models.common.v1.ActivityTableDTO;
import com.galrivio.as.models.common.v1.search.SearchErrorDTO;

import java.util.List;

/**
 * One page of object search results, the total number of matches and any search errors.
 */
public class SearchCrossModuleDTO {

    /**
     * Set independently of results, so it is never checked against the size of the page.
     */
    private Long totalCount;
    private List<ActivityTableDTO> results;
    private List<SearchErrorDTO> errors;

    public Long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public List<ActivityTableDTO> getResults() {
        return results;
    }

    public void setResults(List<ActivityTableDTO> results) {
        this.results = results;
    }

    public List<SearchErrorDTO> getErrors() {
        return errors;
    }

    public void setErrors(List<SearchErrorDTO> errors) {
        this.errors = errors;
    }
}
