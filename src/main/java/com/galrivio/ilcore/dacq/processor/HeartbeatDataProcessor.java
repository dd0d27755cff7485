/*
 * Handles raw messages tagged as heartbeat data. It cleans the XML text, parses it into
 * HeartbeatData and stamps its times, then hands the one object to three consumers: a new thread
 * that publishes to websocket sessions, a synchronous save through the heartbeat service, and a
 * pooled task that builds an MQTT feed with error descriptions added. The parser arrives by setter
 * injection under the qualifier "heartbeatDataParser". The "HeartbeatData" statistics counter is
 * updated whether processing succeeds or fails.
 */
package com.galrivio.ilcore.dacq.processor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.jcabi.aspects.Loggable;
import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.il.commons.dto.service.IHeartbeatDataDtoService;
import com.galrivio.ilcore.dacq.model.HeartbeatData;
import com.galrivio.ilcore.dacq.model.SystemRawData;
import com.galrivio.ilcore.dacq.model.SystemRawDataType;
import com.galrivio.ilcore.dacq.mqtt.DacqMqttClient;
import com.galrivio.ilcore.dacq.parser.IParser;
import com.galrivio.ilcore.dacq.service.IHeartbeatDataService;
import com.galrivio.ilcore.dacq.util.DacqThreadPoolExecuter;
import com.galrivio.ilcore.dacq.util.ErrorCodeTranslator;

import java.time.Instant;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class HeartbeatDataProcessor extends BaseRawDataProcessor implements IRawDataProcessor {

	private IParser<HeartbeatData> heartbeatDataParser;

	@Autowired
	private DacqProperties dacqConfiguration;

	@Autowired
	IHeartbeatDataDtoService<HeartbeatData> heartbeatDataDtoService;

	@Autowired
	private IHeartbeatDataService hbService;
	
	@Autowired
	private DacqMqttClient mqttClient;
	
	@Autowired
	private DacqThreadPoolExecuter dacqThreadPoolExecuter;

	private static final Logger LOGGER = LoggerFactory.getLogger(HeartbeatDataProcessor.class);
	private static final Logger DATA_LOGGER = LoggerFactory.getLogger("HeartbeatDataLogger");

	@Override
	public void processRawData(SystemRawData rawData, String ipAddress) {

		// Only metadata equal to the heartbeat type name, ignoring case, is handled here; any
		// other message is left untouched by this processor.
		if (rawData.getMetaData().equalsIgnoreCase(SystemRawDataType.HEARTBEATDATA.toString())) {
			final String before = rawData.getRawData();
			final String after = cleanMessage(before);
			LOGGER.debug("Before: {}\nAfter: {}", before, after);
			// The cleaned text replaces the payload on the same SystemRawData, so the parse and
			// the trace log below both see the cleaned version.
			rawData.setRawData(after);
			processSystemRawHeartbeatData(rawData, ipAddress);
		}
	}

	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	private void processSystemRawHeartbeatData(SystemRawData systemRawHeartbeatData, String sourceIpAddress) {
		try {
			HeartbeatData parsedData = heartbeatDataParser.parse(systemRawHeartbeatData.getRawData());
			// The acquired time is set first because the event capture time below may copy it.
			parsedData.setAcquiredTime(Date.from(Instant.now()));

			// The configuration decides whether the event capture time comes from the scan time in
			// the message or from the moment of acquisition.
			if (dacqConfiguration.isUseScanTime()) {
				parsedData.setEventCaptureTime(parsedData.getMscScanTime());
			} else {
				parsedData.setEventCaptureTime(parsedData.getAcquiredTime());
			}

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Received message type {} from {} with scantime {}",
						systemRawHeartbeatData.getMetaData(), sourceIpAddress, parsedData.getEventCaptureTime().toInstant());
			}

			if (LOGGER.isDebugEnabled()) { LOGGER.debug("Parsed Heartbeat data: {}", parsedData); }
			
			// The same parsedData instance goes to this thread, to the save below and to the MQTT
			// task, so all three may read it at the same time.
			Runnable publisherTask = () -> { publishToWebSocketServer(parsedData, systemRawHeartbeatData.getMetaData(), parsedData.getSystemName()); };
		    // A fresh thread is started for each message and named after the calling thread, so
		    // publishing does not hold up the save.
		    new Thread(publisherTask, Thread.currentThread().getName() + "-Websocket-Publisher-HB").start();
			hbService.saveHeartBeatData(parsedData);
			
			// Publish the MQTT feed asynchronously on the thread pool
			dacqThreadPoolExecuter.getExecutor().submit(() -> processForMqttFeed(parsedData));
			
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Inserted Heartbeat data into table");
			}

			DATA_LOGGER.trace(systemRawHeartbeatData.getRawData());
		} catch (JSONException e) {
			// Only a JSONException is caught here; any other exception leaves this method once the
			// finally step below has run.
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Exception occurred while parsing heartbeat data. Data String "
						+ systemRawHeartbeatData.getRawData(), e);
			}
		} finally {
			// Runs on success and on failure, so every heartbeat message that reaches this method
			// is counted.
			logDacqStatistics("HeartbeatData");
		}
	}
	
	/**
	 * Runs on the thread pool and does nothing unless MQTT is enabled. It serializes the heartbeat
	 * with a new Jackson mapper, reads the text back into org.json, adds an errorMessage to each
	 * entry of the four severity arrays and publishes the result under "heartbeat".
	 */
	private void processForMqttFeed(HeartbeatData parsedData) {
		if(mqttClient.getMqttEnabled()) {
			
			// Stringify with pretty print the heartbeat data for publishing via JSON
			ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
			String json;
			try {
				json = ow.writeValueAsString(parsedData);
			} catch (JsonProcessingException e) {
				json = e.toString();
			}
			
			// Parse the stringified JSON and extract the header errors
			JSONObject jsonObject = new JSONObject(json);
			// Empty arrays are the defaults, so all four keys appear in the published object even
			// when the heartbeat has none of them.
			JSONArray fatalErrors = new JSONArray();
			JSONArray error = new JSONArray();
			JSONArray warning = new JSONArray();
			JSONArray info = new JSONArray();
			
		    try {
		    	// A missing key or an entry without errorId throws, and the catch only logs it.
		    	// With three entries where the second lacks errorId, the first gets its
		    	// errorMessage, the rest stay as they were, and the array is still written back
		    	// below.
		    	fatalErrors = jsonObject.getJSONArray("fatalerrors");
		    	for (int i = 0; i < fatalErrors.length(); i++) {
		    		JSONObject iError = fatalErrors.getJSONObject(i);
		    		// The errorId is lowercased before the lookup, so "E12" is looked up as "e12".
		    		iError.put("errorMessage", ErrorCodeTranslator.getErrDescription(iError.getString("errorId").toLowerCase()));
		    		fatalErrors.put(i, iError);
		    	}
		    } catch (Exception e) {
		    	LOGGER.info("No fatalerrors in HB");
		    }

		    try {
		    	error = jsonObject.getJSONArray("error");
		    	for (int i = 0; i < error.length(); i++) {
		    		JSONObject iError = error.getJSONObject(i);
		    		iError.put("errorMessage", ErrorCodeTranslator.getErrDescription(iError.getString("errorId").toLowerCase()));
		    		error.put(i, iError);
		    	}
		    } catch (Exception e) {
		    	LOGGER.info("No error in HB");
		    }
		    
		    try {
		    	warning = jsonObject.getJSONArray("warning");
		    	for (int i = 0; i < warning.length(); i++) {
		    		JSONObject iError = warning.getJSONObject(i);
		    		iError.put("errorMessage", ErrorCodeTranslator.getErrDescription(iError.getString("errorId").toLowerCase()));
		    		warning.put(i, iError);
		    	}
		    } catch (Exception e) {
		    	LOGGER.info("No warning in HB");
		    }
		    
		    try {
		    	info = jsonObject.getJSONArray("info");
		    	for (int i = 0; i < info.length(); i++) {
		    		JSONObject iError = info.getJSONObject(i);
		    		iError.put("errorMessage", ErrorCodeTranslator.getErrDescription(iError.getString("errorId").toLowerCase()));
		    		info.put(i, iError);
		    	}
		    } catch (Exception e) {
		    	LOGGER.info("No info in HB");
		    }
		    
		    // The arrays are written back, replacing the originals or adding the missing keys.
		    jsonObject.put("fatalerrors", fatalErrors);
		    jsonObject.put("error", error);
		    jsonObject.put("warning", warning);
		    jsonObject.put("info", info);
		    
		    mqttClient.publish(jsonObject, "heartbeat");
		}
	}

	/**
	 * @param heartbeatDataParser the heartbeatDataParser to set
	 */
	@Autowired
	@Qualifier("heartbeatDataParser")
	public void setHeartbeatDataParser(IParser<HeartbeatData> heartbeatDataParser) {
		this.heartbeatDataParser = heartbeatDataParser;
	}

	/**
	 * Publishes a HeartbeatData built elsewhere on the caller's thread, using the same type label
	 * that processRawData matches. The data is neither cleaned nor saved.
	 */
	public void publishHeartbeatDataToWebSocket(HeartbeatData parsedData) {
		publishToWebSocketServer(parsedData, SystemRawDataType.HEARTBEATDATA.toString(), parsedData.getSystemName());
	}
}
