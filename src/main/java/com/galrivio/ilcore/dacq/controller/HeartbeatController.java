/*
 * Provides REST endpoints for system heartbeat data under a facility: two POST queries that read
 * stored heartbeat events for one system or for a list of systems, and one POST that records a new
 * event. Both queries take filter criteria in the request body plus optional time bounds, paging
 * and sort parameters. They convert the time bounds through helpers inherited from BaseController
 * and hand everything to IHeartbeatDataService. The write path stores the event through the same
 * service and then passes it to HeartbeatDataProcessor for WebSocket publishing, in that order.
 */
package com.galrivio.ilcore.dacq.controller;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.as.models.enterprise.v1.HeartbeatQueryDTO;
import com.galrivio.il.commons.controller.BaseController;
import com.galrivio.il.commons.dao.entity.transport.HeartBeatEventDTO;
import com.galrivio.il.commons.dto.service.IHeartbeatDataDtoService;
import com.galrivio.ilcore.dacq.model.HeartbeatData;
import com.galrivio.ilcore.dacq.processor.HeartbeatDataProcessor;
import com.galrivio.ilcore.dacq.service.IHeartbeatDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The <code>HeartbeatController</code> defines REST API for heartbeat
 * 
 */
@ApiResponses(value = {
	    @ApiResponse(code = 400, message = "Request is not in correct format"),
	    @ApiResponse(code = 401, message = "Unauthorized"),
	    @ApiResponse(code = 200, message = "Success"),
	    @ApiResponse(code = 403, message = "Accessing the resource you were trying to reach is forbidden"),
	    @ApiResponse(code = 404, message = "The resource you were trying to reach is not found"),
	    @ApiResponse(code = 417, message = "Unexpected error"),
	    @ApiResponse(code = 500, message = "Internal server error") })
@Api(tags = { "Heartbeat" })
@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityName}/system")
public class HeartbeatController extends BaseController {


	/**
	 * The {@link IHeartbeatDataService} object.
	 */	
	@Autowired
	private IHeartbeatDataService heartbeatDataService;

	/**
	 * The {@link HeartbeatDataProcessor} object.
	 */	
	@Autowired
	HeartbeatDataProcessor heartbeatDataProcessor;
	
	@Autowired
	IHeartbeatDataDtoService<HeartbeatData> heartbeatDataDtoService;


	// Swagger notes text for the add-heartbeat operation: an example URL and an example JSON body
	// with an error array, joined with newline characters so each part renders on its own line.
	private static final String ADD_HEARTBEAT_NOTE = "Example URL: /fa/api/v1/facility/01/system/01/health \n"
			+ "Example Body \n" + "{ \n" + "\"error\" : [ \n" + "{ \n"
			+ "\"description\" : \"Error Description\" \n" + "}]\n}";

	// Queries one system's heartbeat events. Filters come from the body as JSON or XML, and the
	// response is always JSON. With no paging or sort parameters the defaults are size 50, offset
	// 0, sorted by occurrence ascending. The .* pattern on systemName keeps dots in the path
	// segment, so a name like "A.B" is not split into a name and an extension.
	@ApiOperation(value = "Get Heartbeat data")
	@PostMapping(value = "/{systemName:.*}/health-data", consumes = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}, produces=MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<HeartBeatEventDTO> getDeviceEvents(@RequestBody HeartbeatQueryDTO selectedFilters, 
			@ApiParam(name = "System Name", required = true, example = "01") @PathVariable("systemName") String systemName,
			@ApiParam(name = "Facility Name", required = true, example = "01") @PathVariable("facilityName") String facilityName,
			@ApiParam(name = "Facility Name", required = false) @RequestParam(value = "startTime", required = false) 
				@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, 
			@ApiParam(name = "Facility Name", required = false) @RequestParam(value = "endTime", required = false) 
			@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@ApiParam(value = "size", defaultValue = "50", required = false) @RequestParam(value = "size", required = false, defaultValue = "50") Integer size,
			@ApiParam(value = "offset", defaultValue = "0", required = false) @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
			@ApiParam(value = "Sorting Attribute", defaultValue = "occurrence") @RequestParam(required = false, value = "sortAttribute", defaultValue = "occurrence") String sortAttribute,
			@ApiParam(value = "Sorting Direction", defaultValue = "asc", allowableValues = "asc, desc") @RequestParam(required = false, value = "sortDirection", defaultValue = "asc") String sortDirection)
					throws BaseException, UnsupportedEncodingException {
		// Both bounds are optional, and a missing value is passed to the inherited helpers as
		// null. The service receives the LocalDateTime values the helpers return, not the caller's
		// ZonedDateTime.
		LocalDateTime start = processStartDate(startTime, HOURLY_START_DAYS); 
		LocalDateTime end = processEndDate(endTime, END_DAYS);		
		
		// Only this single system name is URL-decoded; with UTF-8, "%20" and "+" both become
		// spaces.
		String decodedSystemName = URLDecoder.decode(systemName, "UTF-8");
		HeartBeatEventDTO responseData = heartbeatDataService.getSystemHeartbeat(facilityName, decodedSystemName, start, end, size, offset, selectedFilters, sortAttribute, sortDirection);
		
		// A null result from the service maps to 204 No Content; any non-null DTO, even one
		// holding no events, is returned with 200.
		if (responseData != null) {
			return new ResponseEntity<>(responseData, HttpStatus.OK);
		} else {
			return new ResponseEntity<>(HttpStatus.NO_CONTENT);
		}
	}
	
	// Queries several systems at once. Names arrive as a repeated or comma-separated systemNames
	// query parameter, which Spring binds to a List, and they are passed on without URL decoding.
	// The size default here is -1 rather than 50, and the value goes to the service unchanged.
	@ApiOperation(value = "Get Heartbeat data")
	@PostMapping(value = "/health-data", consumes = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}, produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<HeartBeatEventDTO> getSystemsDeviceEvents(@RequestBody HeartbeatQueryDTO selectedFilters, 
			@ApiParam(name = "Facility Name", required = true, example = "01") @PathVariable("facilityName") String facilityName,
			@ApiParam(name = "System Name", required = true, example = "01") @RequestParam("systemNames") List<String> systemNames,
			@ApiParam(name = "Facility Name", required = false) @RequestParam(value = "startTime", required = false) 
			@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, 
			@ApiParam(name = "Facility Name", required = false) @RequestParam(value = "endTime", required = false) 
			@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@ApiParam(value = "size", defaultValue = "-1") @RequestParam(value = "size", required = false, defaultValue = "-1") Integer size,
			@ApiParam(value = "offset", defaultValue = "0") @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
			@ApiParam(value = "Sorting Attribute", defaultValue = "occurrence") @RequestParam(required = false, value = "sortAttribute", defaultValue = "occurrence") String sortAttribute,
			@ApiParam(value = "Sorting Direction", defaultValue = "asc", allowableValues = "asc, desc") @RequestParam(required = false, value = "sortDirection", defaultValue = "asc") String sortDirection)
					throws BaseException, UnsupportedEncodingException {
		// Time bounds go through the same helpers and constants as in the single-system query, so
		// the two endpoints treat missing bounds alike.
		LocalDateTime start = processStartDate(startTime, HOURLY_START_DAYS); 
		LocalDateTime end = processEndDate(endTime, END_DAYS);

		HeartBeatEventDTO responseData = heartbeatDataService.getHeartbeatForSystems(facilityName, systemNames, start, end, size, offset, selectedFilters, sortAttribute, sortDirection);

		// Same status mapping as the single-system query: null gives 204, anything else gives 200.
		if (responseData != null) {
			return new ResponseEntity<>(responseData, HttpStatus.OK);
		} else {
			return new ResponseEntity<>(HttpStatus.NO_CONTENT);
		}
	}


	// Records a heartbeat event sent as a JSON body and answers 201 Created with no body; the
	// Swagger note above documents the expected body shape.
	@ApiOperation(value = "Add Heartbeat data", notes = ADD_HEARTBEAT_NOTE)
	@PostMapping(value = "/{systemName:.*}/health", consumes = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8"})
	public ResponseEntity<Void> addHeartbeatEvent(
			@ApiParam(name = "System Name", required = true, example = "01") @PathVariable("systemName") String systemName,
			@ApiParam(name = "Facility Name", required = true, example = "01") @PathVariable("facilityName") String facilityName, 
			@ApiParam(name = "HeartBeat Data", required = true) @RequestBody HeartbeatData heartBeatEvent) {
		// Saving comes first. If saveHeartBeatData throws, the publish step is never reached and
		// the client gets an error instead of 201, so only events whose save call returned are
		// published.
		heartbeatDataService.saveHeartBeatData(heartBeatEvent);
		heartbeatDataProcessor.publishHeartbeatDataToWebSocket(heartBeatEvent);
		return new ResponseEntity<>(HttpStatus.CREATED);
	}

}
