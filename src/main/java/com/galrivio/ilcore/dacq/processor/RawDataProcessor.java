/*
 * Handles every raw message whatever its type. Depending on two DacqProperties switches, it stores
 * the message through the raw data service and publishes it to websocket sessions as JSON. Any
 * error is logged, and the "RawDataAsJSONPublishWS" counter is updated in every case.
 */
package com.galrivio.ilcore.dacq.processor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.TextNode;
import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.ap.dataacquisitionandcontrol.api.wsserver.util.WSDataPublisher;
import com.galrivio.ilcore.dacq.model.SystemRawData;
import com.galrivio.ilcore.dacq.service.ISystemRawDataService;
import com.galrivio.ilcore.dacq.util.DACQUtils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RawDataProcessor extends BaseRawDataProcessor implements IRawDataProcessor {

	private static final Logger LOGGER = LoggerFactory.getLogger(RawDataProcessor.class);
	private static final Logger DATA_LOGGER = LoggerFactory.getLogger("RawDataLogger");
	@Autowired
	ISystemRawDataService sysRawDataService;
	/**
	 * This field hides the mapper declared in BaseRawDataProcessor, so code in this class uses
	 * this instance.
	 */
	private ObjectMapper mapper = new ObjectMapper();
	
	@Autowired
	private DacqProperties dacqConfiguration;

	@Override
	public void processRawData(SystemRawData rawData, String ipAddress) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(" saveRawdataSwitch = " + dacqConfiguration.isSaveRawDataEnabled());
		}
		try {
			// Storing comes first, so a failed insert throws into the outer catch and the
			// websocket publish is skipped.
			if (dacqConfiguration.isSaveRawDataEnabled()) {
				sysRawDataService.insertSystemRawData(rawData);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Inserted system raw data with type " + rawData.getMetaData() + ", acquired at "
							+ rawData.getAcquiredTime() + " into database.");
				}
			}

			if (dacqConfiguration.isPublishRawDataWebSocketEnabled()) {
				// Try converting the payload from XML to JSON; if that fails or gives an
				// empty object (text that is not XML), the raw payload is used as it is.
				String result = null;
				try {
					result = XML.toJSONObject(rawData.getRawData()).toString();
				} catch (JSONException e) {
					// conversion failed, fall back to the raw payload
				}
				
				// A null, empty or "{}" result means the conversion gave nothing useful, so the
				// raw payload is sent.
				if (StringUtils.isEmpty(result) || "{}".equals(result))
					result = rawData.getRawData();

				// Valid JSON text becomes a tree; anything else is sent as a single JSON string
				// node.
				JsonNode objectData = DACQUtils.JSONisValid(result) ? mapper.readTree(result) : TextNode.valueOf(result);
				// The session map is copied into a new HashMap, so sessions added or removed
				// during publishing do not change this call's set.
				WSDataPublisher.publishEntity(objectData, "RAW_DATA", rawData.getMetaData(), new HashMap<>(sessionMap));
			}
			DATA_LOGGER.trace(rawData.getRawData());

		} catch (Exception e) {
			LOGGER.error("Error while parsing the raw data to json Node", e);
		} finally {
			logDacqStatistics("RawDataAsJSONPublishWS");
		}
		
	}

}
