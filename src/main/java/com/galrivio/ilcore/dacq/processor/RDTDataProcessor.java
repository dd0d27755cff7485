/*
 * Handles raw messages of the OTHERS type. The "othersParser" turns them into OPSObjectData, which
 * may carry object data, heartbeat data or both. Object data gets a new time-based id and
 * timestamps, is converted to a DTO that is published to websocket sessions on its own thread, and
 * is inserted through the object data service. Heartbeat data gets timestamps, is published on
 * another thread and is saved. Exceptions are logged and swallowed, and the "RDT Data" counter is
 * updated in every case.
 */
package com.galrivio.ilcore.dacq.processor;

import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.il.commons.dto.service.IHeartbeatDataDtoService;
import com.galrivio.il.commons.objects.dto.ObjectDataDTO;
import com.galrivio.il.commons.util.IUUIDUtils;
import com.galrivio.ilcore.dacq.model.HeartbeatData;
import com.galrivio.ilcore.dacq.model.OPSObjectData;
import com.galrivio.ilcore.dacq.model.SystemRawData;
import com.galrivio.ilcore.dacq.model.SystemRawDataType;
import com.galrivio.ilcore.dacq.parser.IParser;
import com.galrivio.ilcore.dacq.service.IHeartbeatDataService;
import com.galrivio.ilcore.dacq.service.IObjectDataService;
import com.galrivio.ilcore.dacq.service.ISystemRawDataService;
import com.galrivio.ilcore.dacq.util.converters.ObjectDataConverter;

import java.time.Instant;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class RDTDataProcessor extends BaseRawDataProcessor implements IRawDataProcessor {

	private static final Logger LOGGER = LoggerFactory.getLogger(RDTDataProcessor.class);
	private static final Logger DATA_LOGGER = LoggerFactory.getLogger("RDTDataLogger");
	
	@Autowired
	IUUIDUtils uuidUtils;

	@Autowired
	IObjectDataService objDataService;

	@Autowired
	ISystemRawDataService sysRawDataService;

	@Autowired
	IHeartbeatDataService hbService;
	
	@Autowired
	IHeartbeatDataDtoService<HeartbeatData> heartbeatDataDtoService;
	
	@Autowired
	private ObjectDataConverter objectDataConverter;
	
	@Autowired
	DacqProperties dacqConfiguration;
	
	private IParser<OPSObjectData> opsParser;

	@Override
	public void processRawData(SystemRawData rawData, String ipAddress) {

		// The match ignores case, and the ipAddress is not passed on.
		if (rawData.getMetaData().equalsIgnoreCase(SystemRawDataType.OTHERS.toString())) {
			processRDTData(rawData);
		}
	}

	private void processRDTData(SystemRawData systemRawObjectData) {

		try {

			// Without a parser the message is dropped with a warning; the return still runs the
			// finally step, so the message is counted.
			if (this.opsParser == null) {
				LOGGER.warn("parser cannot be found");
				return;
			}

			OPSObjectData opsData = opsParser.parse(systemRawObjectData.getRawData());

			if (opsData != null) {
				LOGGER.info("the parse ops data is: {}", opsData.getObjectdata());
			} else {
				LOGGER.warn("the ops data didn't get parsed");
				// A null parse result is counted by the finally step but is not trace-logged.
				return;
			}

			if (opsData.getObjectdata() != null || opsData.getHeartbeatData() != null) {
				if (opsData.getObjectdata() != null) {
					// The object ID is a time based UUID and not device specific
					opsData.getObjectdata().setId(uuidUtils.generateTimeBasedUUID().toString());
					opsData.getObjectdata().setAcquiredTime(Date.from(Instant.now()));
					
					/** 
					 * The scantime provided by the sensor is sometimes missing.
					 * In those cases the current time is used as a backup.
					 * */
					if(opsData.getObjectdata().getObjectScanTime() == null) {
						opsData.getObjectdata().setObjectScanTime(Date.from(Instant.now()));
					}
					
					/** 
					 * The object scan time is replaced by the acquired time
					 * */
					opsData.getObjectdata().setObjectScanTime(opsData.getObjectdata().getAcquiredTime());
					
					// The conversion comes after the times are set, so the DTO carries them.
					ObjectDataDTO objDataDTO = objectDataConverter.convertToObjectDataDTO(opsData.getObjectdata());
					
					Runnable publisherTask = () -> { publishToWebSocketServer(objDataDTO, "OBJECT_DATA_TYPE", objDataDTO.getDeviceName()); };
					new Thread(publisherTask, Thread.currentThread().getName() + "-Websocket-Publisher").start();
					
					// The insert takes the model object rather than the DTO, and it runs while the
					// publisher thread may still be reading.
					objDataService.insertObjectData("01", opsData.getObjectdata());
				}
				if (opsData.getHeartbeatData() != null) {
					// This branch is independent of the one above, so a message carrying both
					// parts publishes and stores both.
					opsData.getHeartbeatData().setAcquiredTime(Date.from(Instant.now()));

					// This is the same scan-time switch that HeartbeatDataProcessor uses for the
					// event capture time.
					if (dacqConfiguration.isUseScanTime()) {
						opsData.getHeartbeatData().setEventCaptureTime((opsData.getHeartbeatData().getMscScanTime()));
					} else {
						opsData.getHeartbeatData().setEventCaptureTime(opsData.getHeartbeatData().getAcquiredTime());
					}

					// The lambda calls getHeartbeatData() when the thread runs, not when it is
					// created.
					Runnable publisherTask = () -> { publishToWebSocketServer(opsData.getHeartbeatData(), "HEARTBEAT_DATA_TYPE", opsData.getHeartbeatData().getSystemName()); };
				    new Thread(publisherTask, Thread.currentThread().getName() + "-Websocket-Publisher-HB").start();
					hbService.saveHeartBeatData(opsData.getHeartbeatData());
				}
			} else {
				// Neither part is present, so nothing is published or stored, but the raw text is
				// still trace-logged below.
				LOGGER.warn("the OPS parse cannot parse the raw data string: {}", systemRawObjectData.getRawData());
			}

			DATA_LOGGER.trace(systemRawObjectData.getRawData());
		} catch (Exception e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Exception occured while parsing rdt data. Data String "
						+ systemRawObjectData.getRawData(), e);
			}
		} finally {
			logDacqStatistics("RDT Data");
		}
	}

	@Autowired
	@Qualifier("othersParser")
	public void setOpsObjectDataParser(IParser<OPSObjectData> opsObjectDataParser) {
		// Chooses the parser bean named "othersParser".
		this.opsParser = opsObjectDataParser;
	}
}
