/*
 * Serves two GET lookups for one object identified by facility, system and object id at a given
 * ISO scan time. The base path returns an ActivityTableDTO and /details returns an
 * ObjectDetailsDACDTO. Both delegate to IObjectDetailsService, which Spring injects through the
 * setter, and both map a null result to 404.
 */
package com.galrivio.ilcore.dacq.controller;

import com.galrivio.as.models.common.v1.ActivityTableDTO;
import com.galrivio.il.commons.objects.dto.ObjectDetailsDACDTO;
import com.galrivio.ilcore.dacq.service.IObjectDetailsService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.ZonedDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The <code>ObjectDetailsController</code> defines REST API for Object details DTO
 * 
 */

@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityName}/system/{systemId}/object/{id}")
public class ObjectDetailsController {

    /**
     * The {@link IObjectDetailsService} object.
     */
	private IObjectDetailsService service;

    /**
     * The systemId path value is passed to the service as received, while the /details endpoint
     * URL-decodes the same segment first. The service arguments run facility, system, scanTime,
     * id, which differs from the order in the path.
     */
    @GetMapping
    public ResponseEntity<ActivityTableDTO> getObjectById(@PathVariable("facilityName") String facilityName,
	    @PathVariable("systemId") String systemId, @PathVariable("id") String id,
	    @RequestParam("objectScanTime") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime scanTime) {
	ActivityTableDTO result = service.getObjectById(facilityName, systemId, scanTime, id);
	// Only null gives 404; any returned DTO is sent with 200.
	if (result != null) {
	    return new ResponseEntity<>(result, HttpStatus.OK);
	} else {
	    return new ResponseEntity<>(HttpStatus.NOT_FOUND);
	}
    }
    
    @GetMapping(value = "/details")
	public ResponseEntity<ObjectDetailsDACDTO> getObjectDetailsById(@PathVariable("facilityName") String facilityName,
	    @PathVariable("systemId") String systemName, @PathVariable("id") String id,
	    @RequestParam("objectScanTime") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime scanTime) throws UnsupportedEncodingException {
		// Decodes the system segment with UTF-8 before the details lookup, so "%20" and "+" become
		// spaces.
		String decodedSystemName = URLDecoder.decode(systemName, "UTF-8");
		ObjectDetailsDACDTO result = service.getObjectDetailsById(facilityName, decodedSystemName, scanTime, id);
		if (result != null) {
			return new ResponseEntity<>(result, HttpStatus.OK);
		} else {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
	}

    
    /**
     * Setter injection: service stays null until Spring calls this, so a controller built outside
     * the container must call it before either endpoint is used.
     */
    @Autowired
    public void setService(IObjectDetailsService service) {
        this.service = service;
    }
}
