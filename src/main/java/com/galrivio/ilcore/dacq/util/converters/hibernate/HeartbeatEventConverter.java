/*
 * Maps rows from a native SQL heartbeat query into SystemHeartbeatEventDTO objects column by
 * column. The injected converter decodes the binary UUID column, and system name, facility id and
 * capture time are read from a JSON string column.
 */
package com.galrivio.ilcore.dacq.util.converters.hibernate;

import com.galrivio.il.commons.dao.entity.transport.SystemHeartbeatEventDTO;
import com.galrivio.il.commons.dao.hibernate.attributeconverters.UuidToBytesConvertor;

import java.time.Instant;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Heartbeat Converter to convert hibernate heartbeat object to dao heartbeat object with raw sql query results
 */
@Component
public class HeartbeatEventConverter {

	@Autowired
	private UuidToBytesConvertor convertor;

	public List<SystemHeartbeatEventDTO> convert(List<Object[]> list) {
		// Rows are mapped on a parallel stream, but collecting to a list still keeps the input row
		// order.
		return  list.parallelStream().map(this::convertNativeObjectToExpected).collect(Collectors.toList());
	}

	/**
	 * The expected row layout is: 0 binary UUID, 1 state, 2 error id, 3 device number, 5
	 * description and 6 JSON text; column 4 is not read.
	 */
	private SystemHeartbeatEventDTO convertNativeObjectToExpected(Object[] row) {

		SystemHeartbeatEventDTO result = new SystemHeartbeatEventDTO();

		UUID uuid = convertor.convertToEntityAttribute((byte[]) row[0]);
		result.setId(uuid.toString());
 		result.setState((String) row[1]);
		result.setErrorId((String) row[2]);
		result.setDeviceNumber((String) row[3]);
		result.setDescription((String) row[5]);

		JSONObject json = new JSONObject((String)row[6]);

		result.setSystemName(json.getString("system_name"));
		result.setFacilityId(json.getString("facility_id"));
		// capture_time is taken as epoch milliseconds and must come out of the JSON object as a
		// Long for this cast.
		result.setCaptureTime(Instant.ofEpochMilli((Long)json.get("capture_time")));

		return result;
	}

}
