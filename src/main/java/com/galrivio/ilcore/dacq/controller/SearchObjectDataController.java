package com.galrivio.ilcore.dacq.controller;

import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.il.commons.exception.SearchParamException;
import com.galrivio.il.commons.model.global.search.ExportCrossModuleDTO;
import com.galrivio.il.commons.model.global.search.SearchCrossModuleDTO;
import com.galrivio.ilcore.dacq.service.ISearchObjectDataService;

import java.time.Instant;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller that exposes the API filter the data.
 *
 */
@CrossOrigin
@RestController
@RequestMapping(path = "/fa/api/v1")
public class SearchObjectDataController {

    /**
     * Filled by the setter injection below rather than by field injection. It stays null if the
     * class is built outside Spring without calling the setter.
     */
    private ISearchObjectDataService objectDataService;

    /**
     * Method to retrieve the data according to the criteria child are passed.
     * @param type
     * @param queryDTO
     * @param systemNames
     * @param facilityId
     * @param dateFrom
     * @param dateTo
     * @param size
     * @param offset
     * @param sortAttribute
     * @param direction
     * @return An object containing a list of columns and a list of rows.
     * @throws SearchParamException
     */
    @PostMapping(value = "/search/by/{type}", produces = "application/json")
    public ResponseEntity<SearchCrossModuleDTO> search(@PathVariable String type, @RequestBody SearchQueryDTO queryDTO,
                                                       @RequestParam(value = "systemName") List<String> systemNames,
                                                       @RequestParam(value = "facilityId") String facilityId,
                                                       @RequestParam(value = "startDate") Instant dateFrom,
                                                       @RequestParam(value = "endDate") Instant dateTo,
                                                       @RequestParam(value = "size", defaultValue = "50") Integer size,
                                                       @RequestParam(value = "offset", defaultValue = "0") Integer offset,
                                                       @RequestParam(value = "sortAttribute", defaultValue = "date") String sortAttribute,
                                                       @RequestParam(value = "sortDirection", defaultValue = "asc") String direction)
            throws SearchParamException {
        // startDate, endDate, facilityId and systemName are required, and a request missing one is
        // rejected before this call. systemName may be repeated or comma-separated to give several
        // systems. When omitted, size is 50, offset is 0, and sorting is by "date" ascending.
        SearchCrossModuleDTO searchCrossModuleDTO =
                objectDataService.search(type, systemNames, facilityId, dateFrom, dateTo, size, offset, sortAttribute,
                        direction, queryDTO);
        // The result is always returned with 200, even when it holds no rows.
        return new ResponseEntity<>(searchCrossModuleDTO, HttpStatus.OK);
    }

    /**
     * Retrieve results count.
     * @param type
     * @param queryDTO
     * @param systemNames
     * @param facilityId
     * @param dateFrom
     * @param dateTo
     * @param size
     * @param offset
     * @param sortAttribute
     * @param direction
     * @return Number of rows depending on the criteria.
     * @throws SearchParamException
     */
    @PostMapping(value ="/search/count/by/{type}", produces = "application/json")
    public ResponseEntity<SearchCrossModuleDTO> searchResultCount(@PathVariable String type, @RequestBody SearchQueryDTO queryDTO,
                                  @RequestParam(value = "systemName") List<String> systemNames,
                                  @RequestParam(value = "facilityId") String facilityId,
                                  @RequestParam(value = "startDate") Instant dateFrom,
                                  @RequestParam(value = "endDate") Instant dateTo,
                                  @RequestParam(value = "size", defaultValue = "50") Integer size,
                                  @RequestParam(value = "offset", defaultValue = "0") Integer offset,
                                  @RequestParam(value = "sortAttribute", defaultValue ="date") String sortAttribute,
                                  @RequestParam(value = "sortDirection", defaultValue = "asc") String direction)
            throws SearchParamException {
        // Takes the same parameters and defaults as search, including size, offset and sort, so
        // one parameter set fits both endpoints. The count comes back inside a
        // SearchCrossModuleDTO rather than as a bare number.
        final SearchCrossModuleDTO searchCrossModuleDTO = objectDataService.searchResultCount(type, systemNames,
                facilityId, dateFrom, dateTo, size, offset, sortAttribute, direction, queryDTO);
        return new ResponseEntity<>(searchCrossModuleDTO, HttpStatus.OK);
    }
    /**
     * Method to export the data according to the criteria that are passed.
     * @param type
     * @param queryDTO
     * @param systemNames
     * @param facilityId
     * @param dateFrom
     * @param dateTo
     * @param size
     * @param offset
     * @param sortAttribute
     * @param direction
     * @return The export result.
     * @throws SearchParamException
     */
    @PostMapping(value = "/export/by/{type}")
    public ResponseEntity<ExportCrossModuleDTO> export(@PathVariable String type, @RequestBody SearchQueryDTO queryDTO,
                                                       @RequestParam(value = "systemName") List<String> systemNames,
                                                       @RequestParam(value = "facilityId") String facilityId,
                                                       @RequestParam(value = "startDate") Instant dateFrom,
                                                       @RequestParam(value = "endDate") Instant dateTo,
                                                       @RequestParam(value = "size", defaultValue = "50") Integer size,
                                                       @RequestParam(value = "offset", defaultValue = "0") Integer offset,
                                                       @RequestParam(value = "sortAttribute", defaultValue = "date") String sortAttribute,
                                                       @RequestParam(value = "sortDirection", defaultValue = "asc") String direction)
            throws SearchParamException {
        // Same parameters and defaults as search. Size and offset are passed on here as well, with
        // 50 and 0 when omitted.
        ExportCrossModuleDTO exportCrossModuleDTO =
                objectDataService.export(type, systemNames, facilityId, dateFrom, dateTo, size, offset, sortAttribute,
                        direction, queryDTO);
        // This mapping has no produces attribute, unlike the other two, so the response type
        // follows the request's Accept header.
        return new ResponseEntity<ExportCrossModuleDTO>(exportCrossModuleDTO, HttpStatus.OK);
    }

    /**
     * Setter injection fills the single service used by all three endpoints.
     */
    @Autowired
    public void setObjectDataService(ISearchObjectDataService objectDataService) {
        this.objectDataService = objectDataService;
    }


}
