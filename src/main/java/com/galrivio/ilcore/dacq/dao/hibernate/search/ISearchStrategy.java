/*
 * Declares the three operations a search strategy offers, all taking the same systems, facility,
 * time window, page, sort and query inputs. search and searchResultCount both return a
 * SearchCrossModuleDTO, and export returns an ExportCrossModuleDTO.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.search;

import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.il.commons.model.global.search.ExportCrossModuleDTO;
import com.galrivio.il.commons.model.global.search.SearchCrossModuleDTO;

import java.time.Instant;
import java.util.List;

public interface ISearchStrategy {
  /**
   * pageNumber and pageSize are boxed Integers, so implementations can receive null for either.
   */
  SearchCrossModuleDTO search(
      List<String> systemNames,
      String facilityId,
      Instant startDate,
      Instant endDate,
      Integer pageNumber,
      Integer pageSize,
      String sortColumn,
      String sortColumnDir,
      SearchQueryDTO queryDto);

  SearchCrossModuleDTO searchResultCount(
      List<String> systemNames,
      String facilityId,
      Instant startDate,
      Instant endDate,
      Integer pageNumber,
      Integer pageSize,
      String sortColumn,
      String sortColumnDir,
      SearchQueryDTO queryDto);

  ExportCrossModuleDTO export(
      List<String> systemNames,
      String facilityId,
      Instant startDate,
      Instant endDate,
      Integer pageNumber,
      Integer pageSize,
      String sortColumn,
      String sortColumnDir,
      SearchQueryDTO queryDto);
}
