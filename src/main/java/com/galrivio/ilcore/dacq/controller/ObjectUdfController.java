/*
 * Serves the user-defined field data of one object through a GET endpoint, taking facility, system
 * and object UUID from the path and the scan time from a query parameter. The handler decodes the
 * system name and passes everything else unchanged to the injected UDF service, returning its list
 * as JSON.
 */
package com.galrivio.ilcore.dacq.controller;

import com.galrivio.il.commons.objects.dto.ObjectUdfDataDACDTO;
import com.galrivio.ilcore.dacq.service.IObjectUdfService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * CrossOrigin with no arguments lets browser pages on other origins call these endpoints.
 */
@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityName}/system/{systemId}/object/{objectId}/udfs")
public class ObjectUdfController {
	
	@Autowired
	private IObjectUdfService objectUdfService;
	
	/**
	 * Returns the UDFs of an object; the system name in the path is URL-decoded first.
	 */
	@GetMapping(params = "objectScanTime", produces = { "application/json", "application/json;charset=UTF-8" })
	public List<ObjectUdfDataDACDTO> getUdfsByPackageId(
			@PathVariable("facilityName") String facilityName,
			@PathVariable("systemId") String systemName,
			@PathVariable("objectId") UUID objectOid,
			@RequestParam("objectScanTime") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime objectScanTime) throws UnsupportedEncodingException{
		String systemNameDecoded = URLDecoder.decode(systemName, "UTF-8");
		// The params condition on the mapping means a request without objectScanTime never reaches
		// this handler.
		return objectUdfService.getUdfsByObjectId(facilityName, systemNameDecoded, objectOid, objectScanTime);
	}

}
