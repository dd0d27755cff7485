/*
 * Carries one page of export rows, the total match count and the search errors, each set and read
 * through plain accessors with no defaults.
 */
package com.galrivio.il.commons.model.global.search;

import com.galrivio.as.models.common.v1.search.SearchErrorDTO;
import com.galrivio.il.commons.objects.dto.ObjectDataExportDTO;

import java.util.List;

/**
 * One page of object search results for export, the total number of matches and any search errors.
 */
public class ExportCrossModuleDTO {

    /**
     * Not derived from results; it stays null until its own setter is called.
     */
    private Long totalCount;
    private List<ObjectDataExportDTO> results;
    /**
     * Null until set; nothing here makes it an empty list when there were no errors.
     */
    private List<SearchErrorDTO> errors;

    public Long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public List<ObjectDataExportDTO> getResults() {
        return results;
    }

    public void setResults(List<ObjectDataExportDTO> results) {
        this.results = results;
    }

    public List<SearchErrorDTO> getErrors() {
        return errors;
    }

    public void setErrors(List<SearchErrorDTO> errors) {
        this.errors = errors;
    }
}
