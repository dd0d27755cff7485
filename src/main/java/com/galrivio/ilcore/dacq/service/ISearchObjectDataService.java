/*
 * Cross-module search over object data for a facility and a list of systems, by search attribute,
 * Instant range, paging, sort and filters; all three methods take that same parameter list and may
 * throw SearchParamException.
 */
package com.galrivio.ilcore.dacq.service;

import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.il.commons.exception.SearchParamException;
import com.galrivio.il.commons.model.global.search.ExportCrossModuleDTO;
import com.galrivio.il.commons.model.global.search.SearchCrossModuleDTO;

import java.time.Instant;
import java.util.List;

public interface ISearchObjectDataService {

    SearchCrossModuleDTO search(String facilityId,
                                List<String> systemIds,
                                String searchAttribute, Instant startDate,
                                Instant endDate, Integer size,
                                Integer offset, String sortAttribute, String sortDirection,
                                SearchQueryDTO selectedFilters) throws SearchParamException;


    /**
     * Same inputs as search, but the result is an ExportCrossModuleDTO instead of a
     * SearchCrossModuleDTO.
     */
    ExportCrossModuleDTO export(String facilityId,
                                List<String> systemIds,
                                String searchAttribute, Instant startDate,
                                Instant endDate, Integer size,
                                Integer offset, String sortAttribute, String sortDirection,
                                SearchQueryDTO selectedFilters) throws SearchParamException;

    /**
     * Shares the full parameter list of search, paging and sorting included, and returns the same
     * SearchCrossModuleDTO type.
     */
    SearchCrossModuleDTO searchResultCount(String facilityId,
                                List<String> systemIds,
                                String searchAttribute, Instant startDate,
                                Instant endDate, Integer size,
                                Integer offset, String sortAttribute, String sortDirection,
                                SearchQueryDTO selectedFilters) throws SearchParamException;


}
