/*
 * Serves one read endpoint that returns the barcode records for an object scanned on a facility
 * system at a given time. The path supplies facility, system and object id, and the query supplies
 * the scan time in ISO date-time form. The lookup is handed to IBarcodeDataService; the controller
 * itself only decodes the system name and turns the result into a status.
 */
package com.galrivio.ilcore.dacq.controller;

import com.galrivio.il.commons.objects.dto.BarcodeDataDTO;
import com.galrivio.ilcore.dacq.service.IBarcodeDataService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.ZonedDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The <code>BarcodeDataController</code> defines REST API for barcode data
 * 
 */

@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityName}/system/{systemName}")
public class BarcodeDataController {

    /**
     * The {@link IBarcodeDataService} object.
     */

    @Autowired
    private IBarcodeDataService barcodedataService;

	/**
	 * API to get the package barcode data.
	 */
	@GetMapping("/object/{objectId}/barcodes")
    public ResponseEntity<List<BarcodeDataDTO>> getObjectBarcodeData(@PathVariable("facilityName") String facilityName,
	    @PathVariable("systemName") String systemName,
	    @PathVariable("objectId") String objectId,
	    @RequestParam("objectScanTime") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime scanTime) throws UnsupportedEncodingException {
		String decodedSystemName = URLDecoder.decode(systemName, "UTF-8");
		List<BarcodeDataDTO> result = barcodedataService.getPackageBarcodeData(facilityName, decodedSystemName, objectId, scanTime);
		// ObjectUtils.isEmpty is true for both a null result and an empty list, so either case
		// yields 404 with no body rather than 200 with an empty array.
		if (!ObjectUtils.isEmpty(result)) {
	        return new ResponseEntity<>(result, HttpStatus.OK);
	    } else {
	        return new ResponseEntity<>(HttpStatus.NOT_FOUND);
	    }
	}

}
