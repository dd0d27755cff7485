/*
 * Turns raw object-data packets from scanning systems into stored, published object records. Text
 * that is not valid JSON is first repaired by a chain of string fixes, then parsed, stamped with
 * an id and times, passed through the optional rules engine and converted to a DTO. Control box
 * barcodes trigger a REST save. Systems in duplicate-checking groups are checked under one lock
 * for duplicates and active-passive blocking before the insert. Saved objects then go to the
 * WebSocket publisher, to MQTT on a pool thread and to Influx. The static active-passive map holds
 * per-group, per-system counters and is read by getkBlockedSystem.
 */
package com.galrivio.ilcore.dacq.processor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.jcabi.aspects.Loggable;
import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.il.commons.exception.SearchParamException;
import com.galrivio.il.commons.model.global.ControlBoxObjectDTO;
import com.galrivio.il.commons.model.global.GroupSystemInfoDTO;
import com.galrivio.il.commons.model.global.search.SearchCrossModuleDTO;
import com.galrivio.il.commons.objects.BarCode;
import com.galrivio.il.commons.objects.CodeValid;
import com.galrivio.il.commons.objects.Device;
import com.galrivio.il.commons.objects.dto.ObjectDataDTO;
import com.galrivio.il.commons.util.IUUIDUtils;
import com.galrivio.ilcore.dacq.cache.ICacheService;
import com.galrivio.ilcore.dacq.model.CodeType;
import com.galrivio.ilcore.dacq.model.CustomType;
import com.galrivio.ilcore.dacq.model.DACQSystemConfigDTO;
import com.galrivio.ilcore.dacq.model.DACQSystemGroupDTO;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.model.SystemRawData;
import com.galrivio.ilcore.dacq.model.SystemRawDataType;
import com.galrivio.ilcore.dacq.mqtt.DacqMqttClient;
import com.galrivio.ilcore.dacq.parser.IParser;
import com.galrivio.ilcore.dacq.service.IObjectDataService;
import com.galrivio.ilcore.dacq.service.ISearchObjectDataService;
import com.galrivio.ilcore.dacq.service.influx.IPandaInfluxWriteService;
import com.galrivio.ilcore.dacq.util.DACQUtils;
import com.galrivio.ilcore.dacq.util.DacqThreadPoolExecuter;
import com.galrivio.ilcore.dacq.util.converters.ObjectDataConverter;
import com.galrivio.ilcore.dacq.wsserver.publisher.AsyncWSDataPublisher;

import java.math.BigInteger;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kie.api.runtime.KieContainer;
import org.kie.api.runtime.KieSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.web.client.RestOperations;

/**
 * This component is responsible for enriching the IL_OBJECTDATA system raw object data
 * received from systems which is then stored in DB using
 * DAO service.
 *
 */
@Component
public class ObjectDataProcessor extends BaseRawDataProcessor implements IRawDataProcessor {

    private static final Logger LOGGER = LoggerFactory.getLogger(ObjectDataProcessor.class);

    /**
     * Receives the full raw packet text at trace level once an object has been saved and
     * published.
     */
    private static final Logger DATA_LOGGER = LoggerFactory.getLogger("ObjectDataLogger");

    /**
     * Keyed by system group id, then by system id; being static, its counters and block flags
     * outlive each packet and are shared with the static getkBlockedSystem.
     */
    private static final Map<String, Map<String, ActivePassiveInfo>> activePassiveSystemInfoMap = new ConcurrentHashMap<>();
    
    /**
     * A blocked system stays blocked while fewer than this many whole minutes have passed;
     * ChronoUnit truncates, so "> 15" means at least 16 minutes after the last stamp.
     */
    private static final int BLOCK_DURATION_MINUTES = 15;
    /**
     * A system is only considered for blocking or promotion once its counter would pass this
     * value, i.e. from its sixth counted object on.
     */
    static final int MAX_COUNTER_THRESHOLD = 5;
    /**
     * Window in whole minutes; "> WINDOW_TIME" is true only when two or more whole minutes
     * separate the times compared.
     */
    static final int WINDOW_TIME = 1;
    
    /**
     * Dependencies for the Component
     */
    private IParser<Objectdata> objectDataParser;
    /**
     * Generates the IDs assigned to the object data.
     */
    @Autowired
    private IUUIDUtils uuidUtils;
    
    @Autowired
    private DacqProperties dacqConfiguration;
    
    @Autowired
    private IObjectDataService objDataService;
    
    @Autowired
	private ObjectDataConverter objectDataConverter;
    
    @Autowired
    private ISearchObjectDataService objectDataService;

	/**
	 * Lazy, so the cache service is resolved on first use rather than when this component is
	 * built.
	 */
	@Autowired
	@Lazy
	private ICacheService cacheservice;

	/**
	 * Optional: when no rules container is configured, checkObjectDataForRules does nothing.
	 */
	@Autowired(required = false)
	private KieContainer kieContainer;

	@Autowired
    private RestOperations restOperations;
	
	@Autowired
	private DacqMqttClient mqttClient;

	@Autowired
	private DacqThreadPoolExecuter dacqThreadPoolExecuter;

	@Autowired
	private IPandaInfluxWriteService influxService;

	/**
	 * Marker of the scale-data attribute that correctScaleData strips when it appears more than
	 * once.
	 */
	private static final String SCALE_DATA = "ows=\"";

	/**
	 * Length in milliseconds of the look-back window for the duplicate search; 5000 gives the last
	 * five seconds.
	 */
	@Value("${duplicate.objects.scantime:5000}")
	private Long duplicateObjectScanTime;

	/**
	 * Base of the object URL added to MQTT messages; control box saves use dacqConfiguration's
	 * services URL instead.
	 */
	@Value("${mqtt-livefeed.services.url}")
	private String servicesUrl;

	/**
	 * One lock per component instance, held from the duplicate check through the insert, so a
	 * second packet's duplicate search starts only after the first packet's insert has finished.
	 */
	private ReentrantLock checkDuplicateAndSaveLock = new ReentrantLock();

	/**
     * Processes the received IL_OBJECTDATA message from the selected system.
     * This method is triggered when a raw system data of type IL_OBJECTDATA packet is received/read from a system.
     * At the end of processing the same is committed to database via DAO service.
     * 
     * @param rawData
     * @param ipAddress
     */
    @Override
    public void processRawData(SystemRawData rawData, String ipAddress) {
    	
    	// Only OBJECTDATA packets are repaired; the repaired text is processed without re-checking
    	// validity. A packet of another type with invalid JSON matches neither branch and is
    	// dropped silently.
    	if(rawData.getMetaData().equalsIgnoreCase(SystemRawDataType.OBJECTDATA.toString()) && !DACQUtils.JSONisValid(rawData.getRawData())){
	    	String before = rawData.getRawData();
			String after = correctHostMessage(before);
			LOGGER.debug("Before: {}\nAfter: {}", before, after);
			rawData.setRawData(after);
			processSystemRawObjectData(rawData, ipAddress);
    	} else if(DACQUtils.JSONisValid(rawData.getRawData())){
    		processSystemRawObjectData(rawData, ipAddress);
    	}
    }

    /**
     * Escapes every '<' inside the first hostmessage element, e.g.
     * "<hostmessage>a<b</hostmessage>" becomes "<hostmessage>a&lt;b</hostmessage>", then hands the
     * text to correctScaleData, which calls correctUds and finally cleanMessage.
     */
    private static String correctHostMessage(String msg){
    	//escape '<' inside the host message
    	int startIndex = msg.indexOf("<hostmessage>");
		int endIndex = msg.indexOf("</hostmessage>");
		if(startIndex != -1 && endIndex != -1) {
			StringBuilder sb = new StringBuilder();
			sb.append(msg.substring(0,startIndex));
			String hostMessage = msg.substring(startIndex + "<hostmessage>".length(), endIndex);
			sb.append("<hostmessage>");
			sb.append(hostMessage.replaceAll("<","&lt;"));
			// substring(endIndex) keeps the closing tag, which was cut off from the escaped body.
			sb.append(msg.substring(endIndex));
			msg = sb.toString();
			return correctScaleData(msg);
		}else{
			return correctScaleData(msg);
		}
    }
    
    /**
     * If the marker occurs at least twice, removes the first occurrence up to its closing quote;
     * if it is absent both indexes are -1 and nothing is removed. Example: 'a ows="1" b ows="2"'
     * becomes 'a  b ows="2"'. With three occurrences only the first is removed.
     */
    private static String correctScaleData(String msg){
    	int firstOccur = msg.indexOf(SCALE_DATA);
		int lastOccur = msg.lastIndexOf(SCALE_DATA);
		if(firstOccur != lastOccur){
			StringBuilder sb = new StringBuilder();
			sb.append(msg.substring(0,firstOccur));
			int endIndex = msg.indexOf('\"', firstOccur + SCALE_DATA.length());
			sb.append(msg.substring(endIndex + 1));
			msg = sb.toString();
			// Every quoted "lb" value is rewritten to "lbs" on both paths.
			return correctUds(msg.replaceAll("\"lb\"", "\"lbs\""));
		}else{
			return correctUds(msg.replaceAll("\"lb\"", "\"lbs\""));
		}
    }
    
    /**
     * Removes all empty uds tags when some other uds tag starts earlier, e.g. "<uds>x</uds><uds/>"
     * loses its "<uds/>". A lone "<uds/>" gives equal indexes and is kept.
     */
    private static String correctUds(String msg){
    	int firstOccur = msg.indexOf("<uds");
        int lastOccur = msg.lastIndexOf("<uds/>");
        if(firstOccur != lastOccur){
        	return cleanMessage(msg.replaceAll("<uds/>",""));
        }else{
        	return cleanMessage(msg);
        }
    }
    
    /**
     * Processes the received IL_OBJECTDATA message from the selected system.
     * This method is triggered when a raw system data of type IL_OBJECTDATA packet is received/read from a system.
     * This is monitored and processed using the AOP configuration.
     * At the end of processing the same is committed to database via DAO service.
     *
     * @param systemRawObjectData
     *            The raw packet containing the object data for a system.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    private void processSystemRawObjectData(SystemRawData systemRawObjectData, String sourceIpAddress) {
    	Objectdata parsedData = null;
		try {
			
			// JSONException thrown while parsing is caught below; the finally block still records
			// the statistics.
			parsedData = objectDataParser.parse(systemRawObjectData.getRawData());
			
			if (parsedData == null) {
				LOGGER.error("Failed to generate object data from {}", systemRawObjectData.getRawData());
				return;
			}
			
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Received message type {} for system {} with scantime {} from {}", systemRawObjectData.getMetaData(), parsedData.getDevicename(), (parsedData.getObjectScanTime() != null ? parsedData.getObjectScanTime().toInstant() : null), sourceIpAddress);
			}
			
			// A fresh time-based UUID replaces any id the parser set.
			parsedData.setId(uuidUtils.generateTimeBasedUUID().toString());
			
			parsedData.setAcquiredTime(Date.from(Instant.now()));
			
			// With use-scan-time on, the scan time comes from the packet's general timestamp, so
			// general and its timestamp must be present; otherwise the acquisition time just set
			// is reused.
			parsedData.setObjectScanTime(dacqConfiguration.isUseScanTime() ? parsedData.getGeneral().getTimestamp().toGregorianCalendar().getTime() : parsedData.getAcquiredTime());
			
			// Rules run before conversion, so changes the rules make to parsedData are carried
			// into the DTO.
			checkObjectDataForRules(parsedData);
			
			ObjectDataDTO objDataDTO = objectDataConverter.convertToObjectDataDTO(parsedData);
			
			// Runs after conversion because it reads barcodes and dimensions from the DTO; any
			// control box marker it adds goes onto parsedData before the insert below.
			checkForControlBoxBarcodes(parsedData, objDataDTO);

			//objects of systems in a redundant group are checked for duplicates and active-passive blocking before saving.
			try {
				// The lock is taken only for systems in a duplicate-checking group; other systems
				// skip straight to the insert.
				if(isSystemPartOfRedundantGroup(objDataDTO)) {
					checkDuplicateAndSaveLock.lock();
					// A duplicate is still saved, flagged, but the return skips the WebSocket,
					// MQTT and Influx publishing; the finally below releases the lock.
					if(isDuplicateObject(duplicateObjectScanTime, objDataDTO)) {
						parsedData.setIsDuplicate(Boolean.TRUE);
						objDataService.insertObjectData("01", parsedData);
						return;
					}
					//fetch the system group.
					Set<DACQSystemGroupDTO> systemGroups = cacheservice.getSystemGroup(objDataDTO.getDeviceName());			
					for (DACQSystemGroupDTO systemGroup : systemGroups) {
						// Only active-passive groups take part in the blocking logic; other group
						// types let the object through.
						if ("active-passive".equalsIgnoreCase(systemGroup.getGroupType())) {
							// objects not accepted for the active-passive system are dropped
							if(isNotAcceptForAPSystem(systemGroup, objDataDTO.getDeviceName())) {
									return;
							}
						}
					}	
				}
				
				// Facility "01" matches the facility used by the duplicate search.
				objDataService.insertObjectData("01", parsedData);

			} finally {
				// The guard is needed because the non-group path never takes the lock, and
				// unlocking a lock not held would throw.
				if (checkDuplicateAndSaveLock.isHeldByCurrentThread()) {
					LOGGER.info("releaseLock for system {}", parsedData.getDevicename());
					checkDuplicateAndSaveLock.unlock();				
				}
			}

			// Publishing happens after the lock is released, so slow subscribers do not hold up
			// other packets' duplicate checks.
			submitToWebSocketPublisher(objDataDTO,systemRawObjectData.getMetaData(), objDataDTO.getDeviceName());
			
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("parsed data with id {} for system {} with scan time {} server time {} and published it to web socket", parsedData.getGeneral().getOn(), parsedData.getDevicename(), parsedData.getObjectScanTime().toInstant(), APDateTimeConvertor.convertToLocalDateTime(systemRawObjectData.getAcquiredTime()));
			}
			// Effectively final copy so the pool task can capture it.
			final Objectdata objectData = parsedData;
			//using dacqMqttClient publish data to ODS topic
			dacqThreadPoolExecuter.getExecutor().submit(() -> processForMqttFeed(objectData));

			publishUDFToInfluxForPandA(objDataDTO);

			DATA_LOGGER.trace(systemRawObjectData.getRawData());

		} catch (JSONException e) {
			
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Exception occured while parsing object data. Data String "+systemRawObjectData.getRawData(), e);
			}
			
		} finally {
			// Counted on every call, including early returns for unparsed, duplicate or rejected
			// objects.
			logDacqStatistics("ObjectData");
		}
    }

	private void publishUDFToInfluxForPandA(ObjectDataDTO objDataDTO) {
		// Influx receives data only when the cached license holds the PANDA feature.
		if(!ObjectUtils.isEmpty(objDataDTO) && cacheservice.hasLicenseFeature("PANDA")){
			influxService.savePandaData(objDataDTO);
		}
	}

	/**
	 * Serialises the object with Jackson, reloads it as a JSONObject, removes custom and hostMsg,
	 * adds url, readDevices and imageUrls, and publishes it under "object". Does nothing when MQTT
	 * is disabled.
	 */
	private void processForMqttFeed(Objectdata parsedData) {
		if (mqttClient.getMqttEnabled()) {
			ObjectWriter ow = new ObjectMapper().writer();
            JSONObject object = null;
			try {
				object = new JSONObject(ow.writeValueAsString(parsedData));
			} catch (JsonProcessingException e1) {
				LOGGER.error("Error parsing object data to JSON: ", e1);
			}

			object.remove("custom");
			object.remove("hostMsg");
			String devicename=object.optString("devicename","");//device-name
			//add url field
			if(!devicename.isEmpty() && cacheservice.getSystem(devicename) != null)
			{				
				String systemId=cacheservice.getSystem(devicename).getSystemId();
				// Jackson writes Date fields as epoch milliseconds by default, which is why
				// objectScanTime is read with getLong; the result reads
				// servicesUrl/current-results/system/<systemId>/object/<id>?objectScanTime=<millis>.
				String objectUrl= servicesUrl+"/current-results/system/"+systemId+"/object/"+object.getString("id")+"?objectScanTime="+object.getLong("objectScanTime");		 		
				object.put("url", objectUrl);
			}else {
				object.put("url", "");
			}
		 		
			//add readDevices to object from raw data codevalidlist
			JSONArray codevalid = object.optJSONObject("barcode", new JSONObject()).optJSONArray("codevalid");
		 	 if (codevalid != null) {
		 		 for (int j = 0; j < codevalid.length(); j++) {
		 			 JSONObject jsonCode = codevalid.getJSONObject(j);
		 			 jsonCode.put("readDevices", new JSONArray());
		 			 // readlist is a hex bitmask of the devices that read this code.
		 			 String readlist = jsonCode.optString("readlist", "");  
		 			 
		 			 	//processing the data from the binary to get device names and deviced numbers
		 			 	if (!readlist.isEmpty()) {
		 			 		int deviceId = 0;
		 			 		try {
		 			 			BigInteger bigInteger = new BigInteger(readlist, 16);			 		
		 			 			// Left-padded to 32 binary digits; bit position i from the left
		 			 			// maps to device i + 1. Example: "3" gives thirty zeros then "11",
		 			 			// so devices 31 and 32; "80000001" gives devices 1 and 32. Values
		 			 			// wider than 32 bits are not padded and yield higher positions.
		 			 			String binary = String.format("%32s", bigInteger.toString(2)).replace(" ", "0"); 					
		 					
		 			 			for (int i = 0; i < binary.length(); i++) {
		 			 					char bit = binary.charAt(i);
		 			 				if (bit == '1') {
		 			 					deviceId = i + 1;						
		 			 					DACQSystemConfigDTO system = cacheservice.getSystem(devicename);
		 			 					if (system != null) {
		 			 						Device individualDevice = system.getIndividualDevice(deviceId);
		 			 						if(individualDevice != null) {
		 			 							JSONObject device = new JSONObject();
			 			 						device.put("deviceName", individualDevice.getDeviceName());
			 			 						device.put("deviceNum", individualDevice.getDeviceNumber());
			 			 						jsonCode.getJSONArray("readDevices").put(device);
		 			 						}							
		 			 					}	 						
		 			 				}
		 			 			}
		 			 		} catch (Exception e) {
		 			 			LOGGER.error("Error processing readDevices: ", e);
		 			 		}
		 			 	}
		 			 // Writes the same object back at the same index.
		 			 codevalid.put(j, jsonCode);
		 		 }
		 		 object.getJSONObject("barcode").put("codevalid", codevalid);
		 	 }
		     
		 	JSONArray imageUrls = new JSONArray();
 
		 	JSONObject systemJson = null;
		 	 if (!devicename.isEmpty()) {
		 	     systemJson = cacheservice.getSystemJson(devicename);
		 	 }
		 	 if (systemJson != null) {
		 	     JSONObject imageServer = systemJson.optJSONObject("imageServer");
		 	     String imgIp = "";
		 	     String imgPort = "";
		 	     if (imageServer != null) {
		 	         imgIp = imageServer.optString("ip", "");
		 	         imgPort = imageServer.optString("httpPort", "");
		 	     }
		 	     String imageName = "";
		 	     if (parsedData.getImages() != null) {
		 	         imageName = parsedData.getImages().getName();
		 	     }
		 	     JSONObject devicesNode = systemJson.optJSONObject("devices");
		 	     // Image URLs are built only when the image server's ip and HTTP port and the
		 	     // image name are all non-empty.
		 	     if (devicesNode != null && !imgIp.isEmpty() && !imgPort.isEmpty() && !imageName.isEmpty()) {
		 	         for (String devKey : devicesNode.keySet()) {
		 	             JSONObject devJson = devicesNode.optJSONObject(devKey);
		 	             if (devJson == null) {
		 	            	continue; 
		 	             }	          
		 	             JSONObject typeObj = devJson.optJSONObject("type");
		 	             if (typeObj != null) {
		 	                 boolean capturesImages = typeObj.optBoolean("capturesImages", false);
		 	                 boolean generatesPly = typeObj.optBoolean("generatesPly", false);
		 	                 if (capturesImages || generatesPly) {
		 	                     // Whitespace runs in the ftp user id become "%20" so the id can
		 	                     // form a URL path segment.
		 	                     String deviceName = devJson.optString("ftpUserId", "").replaceAll("\\s+", "%20");
		 	                     String fileName = imageName;
		 	                     // For LECTOR devices "00" is inserted before the extension:
		 	                     // "img.jpg" becomes "img00.jpg"; with no dot, or a dot at index
		 	                     // 0, "00" is appended, so ".jpg" becomes ".jpg00".
		 	                     if ("LECTOR".equals(typeObj.optString("name", ""))) {
		 	                                int dot = imageName.lastIndexOf('.');
		 	                                if(dot > 0) {
		 	                                	fileName = imageName.substring(0, dot) + "00" + imageName.substring(dot);
		 	                                }else {
		 	                                	fileName = imageName + "00";
		 	                                }
		 	                     }
		 	                     String fullUrl = "http://" + imgIp + ":" + imgPort + "/2.0/media/" + deviceName + "/" + fileName;
		 	                     imageUrls.put(fullUrl);
	 	                     }
	 	                 }
	 	            }
	 	    	}
		 	}
	        // Always set, as an empty array when no URL was built.
	        object.put("imageUrls", imageUrls);
			mqttClient.publish(object, "object");			
		}
	}

	/**
	 * Returns true when the object must be dropped. A blocked system stays dropped until its block
	 * expires. A Passive system past the counter threshold is blocked if another group member
	 * scanned within the window, and promoted to Active otherwise. Systems below the threshold
	 * only count up, or reset after a gap. Example: Passive B with counter 5 while Active A
	 * scanned 30 s ago: gap 0 ≤ 1, so B is blocked with counter 6 and its objects are dropped for
	 * at least 16 minutes.
	 */
	private boolean isNotAcceptForAPSystem(DACQSystemGroupDTO systemGroup, String systemName) {
		String[] systemIdType = new String[2];
		getGroupAndSystemId(systemGroup, systemName,systemIdType);
		String systemId = systemIdType[0];
		String systemType = systemIdType[1];
		
		if (activePassiveSystemInfoMap.get(systemGroup.getSystemGroupId()) != null) {
			
			Map<String , ActivePassiveInfo> systems = activePassiveSystemInfoMap.get(systemGroup.getSystemGroupId());
			
			if (systems.get(systemId) != null) {
				ActivePassiveInfo system = systems.get(systemId);
				
				if (system.getIsItBlock()) {
					
					// lastScanTime is not refreshed while blocked, so the expiry counts from the
					// moment the block was set.
					if (ChronoUnit.MINUTES.between(system.getLastScanTime(), LocalDateTime.now()) > BLOCK_DURATION_MINUTES) {
						resetSystemCounter(system, systemName, systemType, true);
						return false;
					}
					return true;
				}
				else if (system.getCounter() + 1 > MAX_COUNTER_THRESHOLD) {
					
					if (system.getSystemType().equalsIgnoreCase("Passive")) {
						
						// With several other members, each one is compared in turn and may update
						// this system's state; one member inside the window is enough to drop the
						// object.
						if (systems.size() > 1) {
							
							boolean returnValue = false;
							
							for (Map.Entry<String, ActivePassiveInfo> entry : systems.entrySet()) {
								String systemKey = entry.getKey();
								ActivePassiveInfo systemInfo = entry.getValue();
								
								if (!systemKey.equalsIgnoreCase(systemId)) {
									
									// Absolute gap in whole minutes between this system's and the
									// other system's last scans.
									long timegap = ChronoUnit.MINUTES.between(system.getLastScanTime(), systemInfo.getLastScanTime());

									if (timegap < 0) {
										timegap = ChronoUnit.MINUTES.between(systemInfo.getLastScanTime(), system.getLastScanTime());
									}

									if (timegap > WINDOW_TIME)  {
										// This system itself has been quiet for over a minute, so
										// its counter restarts at 1 instead of promoting it.
										if (ChronoUnit.MINUTES.between(system.getLastScanTime(), LocalDateTime.now()) > WINDOW_TIME) {
											resetSystemCounter(system, systemName, system.getSystemType(), false);
											continue;
										}

										incrementSystemCounter(system, systemName, true);
										// Promoting this system to Active demotes the other member
										// to Passive.
										systemInfo.setSystemType("Passive");
										continue;
									}
									incSysCounterAndBlockSystem(system, systemName);
									returnValue = true;
								}
							}
							return returnValue;
						}
						else {
							// only one system is exist at present so it can be active for next scan
							incrementSystemCounter(system, systemName, true);
							return false;
						}
					}
					else {
						incrementSystemCounter(system, systemName, false);
						return false;
					}
				}
				else {
					// Below the threshold, a gap of two or more whole minutes since the last scan
					// restarts the count at 1.
					if (ChronoUnit.MINUTES.between(system.getLastScanTime(), LocalDateTime.now()) > WINDOW_TIME) {
						resetSystemCounter(system, systemName, system.getSystemType(),false);
						return false;
					}
					else {
						incrementSystemCounter(system, systemName, false);
						return false;
					}
				}
			}else {
				// A system seen for the first time in an existing group is added with counter 1
				// and its object is accepted.
				ActivePassiveInfo newAPInfo = createOrSwapNewAPSystemType(systemId, systemName, systemType, systems);
				systems.put(systemId, newAPInfo);
				return false;
			}
		}
		else {
			// first object data of this group
			createNewAPSystem(systemId, systemName, systemType, systemGroup);
		}
		return false;		
	}
	
	/**
	 * Besides counting, always clears the block flag and stamps now; the flag promotes the system
	 * to Active, otherwise its type is kept.
	 */
	private void incrementSystemCounter(ActivePassiveInfo system, String systemName, boolean isSysTypeActive) {
		system.setCounter(system.getCounter() + 1);
		system.setIsItBlock(false);
		system.setLastScanTime(LocalDateTime.now());
		system.setSystemName(systemName);
		
		if (isSysTypeActive) {
			system.setSystemType("Active");
		}else {
			system.setSystemType(system.getSystemType());
		}
		
	}
	
	/**
	 * Counts the object and blocks the system as Passive, stamping the block start used by the
	 * 15-minute expiry.
	 */
	private void incSysCounterAndBlockSystem(ActivePassiveInfo system, String systemName) {
		system.setCounter(system.getCounter() + 1);
		system.setIsItBlock(true);
		system.setLastScanTime(LocalDateTime.now());
		system.setSystemName(systemName);
		system.setSystemType("Passive");
		
	}

	/**
	 * The count restarts at 1 because the current object is counted; the flag forces Passive,
	 * otherwise the given type is used.
	 */
	private void resetSystemCounter(ActivePassiveInfo system, String systemName, String systemType, boolean isSystemTypePassive) {
		system.setCounter(1);
		system.setIsItBlock(false);
		system.setLastScanTime(LocalDateTime.now());
		system.setSystemName(systemName);
		
		if (isSystemTypePassive) {
			system.setSystemType("Passive");
		} else {
			system.setSystemType(systemType);
		}
		
	}
	
	/**
	 * The new entry is forced to Passive when the group holds exactly one other system and that
	 * one is Active; otherwise it takes the configured type. With several others, sType holds the
	 * type of whichever was iterated last.
	 */
	private ActivePassiveInfo createOrSwapNewAPSystemType(String systemId, String systemName, String systemType, Map<String , ActivePassiveInfo> systems) {
		String sType = "Active";
		ActivePassiveInfo newAPInfo = new ActivePassiveInfo();
		newAPInfo.setCounter(1);
		newAPInfo.setIsItBlock(false);
		newAPInfo.setLastScanTime(LocalDateTime.now());
		newAPInfo.setSystemName(systemName);

	
		for (Map.Entry<String, ActivePassiveInfo> entry : systems.entrySet()) {
			String systemKey = entry.getKey();
			ActivePassiveInfo systemInfo = entry.getValue();
			if (!systemKey.equalsIgnoreCase(systemId)) {
				sType = systemInfo.getSystemType();
			} 
		}
		
		if (systemType != null) {
			if (systems.size() == 1 && "Active".equalsIgnoreCase(sType)) {
				newAPInfo.setSystemType("Passive");
				
			}
			else {
				newAPInfo.setSystemType(systemType);
			}
		}
		else {
			newAPInfo.setSystemType(systemType);
		}
		return newAPInfo;
	}
	
	/**
	 * First object of a group: builds a new inner map with this system at counter 1 under its
	 * configured type and replaces any map stored under the group id.
	 */
	private void createNewAPSystem(String systemId, String systemName,String systemType, DACQSystemGroupDTO systemGroup) {
		Map<String , ActivePassiveInfo> newAPSystemInfoMap = new ConcurrentHashMap<>();
		ActivePassiveInfo newAPInfo = new ActivePassiveInfo();
		newAPInfo.setSystemType(systemType);
		newAPInfo.setCounter(1);
		newAPInfo.setIsItBlock(false);
		newAPInfo.setLastScanTime(LocalDateTime.now());
		newAPInfo.setSystemName(systemName);
		newAPSystemInfoMap.put(systemId, newAPInfo);
		activePassiveSystemInfoMap.put(systemGroup.getSystemGroupId(), newAPSystemInfoMap);

	}
	
	/**
	 * Fills systemInfo[0] with the system id and systemInfo[1] with its configured type; both stay
	 * null when the system is missing from the group's type map. When the group has no type map,
	 * the cache is refreshed and the re-fetched group is used only if exactly one comes back; the
	 * reassignment is local, so the caller's group is unchanged.
	 */
	private void getGroupAndSystemId(DACQSystemGroupDTO systemGroup, String systemName, String[] systemInfo) {
		GroupSystemInfoDTO groupSystemInfoDTO = null;
		if(systemGroup.getSystemType() == null || systemGroup.getSystemType().isEmpty()) {
			cacheservice.updateSystemGroupCache();
			Set<DACQSystemGroupDTO> systemGroups = cacheservice.getSystemGroup(systemName);
			if (systemGroups != null && systemGroups.size() == 1) {
				systemGroup = systemGroups.iterator().next();
			}
		}
		if(systemGroup.getSystemType() != null && systemGroup.getSystemType().get(systemName) != null ) {
			groupSystemInfoDTO = systemGroup.getSystemType().get(systemName);
			systemInfo[0] = groupSystemInfoDTO.getSystemId();
			systemInfo[1] = groupSystemInfoDTO.getSystemType();
		}
		
	}
	
	/**
	 * Collects, for each control box barcode found, the device numbers that read it, merging
	 * repeats; e.g. "X" read by devices 1 and 2 in one code and by 2 and 3 in another gives
	 * {X=[1,2,3]}. Each matching code's devices list must be non-null.
	 */
	private void checkForControlBoxBarcodes(Objectdata parsedData, ObjectDataDTO objDataDTO) {
		BarCode barcode = objDataDTO.getBarCodes();
		boolean isControBoxObj = false;
		if (barcode != null && !CollectionUtils.isEmpty(barcode.getCodevalid())) {
			Set<String> controBoxBarcodes = cacheservice.getControlBoxBarcodes();
			if (!CollectionUtils.isEmpty(controBoxBarcodes)) {
				
				Map<String, Set<Integer>> barcodeReadDevicesMap = null;
				String barcodeContent = null;
				
				/*
				 * Only one control box object is sent per scan; it is tagged with the
				 * last control box barcode found while iterating through the barcodes.
				 */
				String specialBarcode = null; 
				
				for (CodeValid cv : barcode.getCodevalid()) {
					barcodeContent = cv.getBc();
					if (controBoxBarcodes.contains(barcodeContent)) {
						
						specialBarcode = barcodeContent;
						Set<Integer> devicesReadBarcode = new HashSet<>();
						if (barcodeReadDevicesMap == null) {
							barcodeReadDevicesMap = new HashMap<>();
						}
						for (Device d : cv.getDevices()) {
							if (!devicesReadBarcode.contains(d.getDeviceNumber())) {
								devicesReadBarcode.add(d.getDeviceNumber());
							}
						}
						
						if (barcodeReadDevicesMap.containsKey(specialBarcode)) {
							barcodeReadDevicesMap.get(barcodeContent).addAll(devicesReadBarcode);
						} else {
							barcodeReadDevicesMap.put(barcodeContent, devicesReadBarcode);
						}
						
						isControBoxObj = true;
					}
				}
				
				if (isControBoxObj) {
					cacheControlBoxObject(parsedData, objDataDTO, barcodeReadDevicesMap, specialBarcode);
				}
			}
		}
	}
	
	/**
	 * This method saves a control box object information to Services which will be
	 * used for scanning Control Boxes.
	 *
	 * @param parsedData
	 * @param objDataDTO
	 * @param barcodeDevices
	 * @param barcodeContent
	 */
	private void cacheControlBoxObject(Objectdata parsedData, ObjectDataDTO objDataDTO,
			Map<String, Set<Integer>> barcodeDevices, String barcodeContent) {

		try {
			// The marker is appended only while the combined custom data stays under 255
			// characters; otherwise the data is left as it was.
			String cb = "*ControlBoxBarcode*" + barcodeContent;
			CustomType custom = parsedData.getCustom();
			if (custom == null)
				custom = new CustomType();

			if (cb.length() < 255) {
				if (StringUtils.isEmpty(custom.getData())) {
					custom.setData(cb);
				} else {
					String newData = custom.getData() + cb;
					if (newData.length() < 255)
						custom.setData(newData);
				}
				
			}
			
			// A newly created CustomType is attached only when it ended up holding data.
			if(!StringUtils.isEmpty(custom.getData()) && custom.getData().length()<255)
				parsedData.setCustom(custom);
			
			// Dimensions missing from the map are sent as null.
			Map<String, Float> dimensions = objDataDTO.getObjectDimensions();
			
			ControlBoxObjectDTO[] objs = new ControlBoxObjectDTO[] {
					new ControlBoxObjectDTO(objDataDTO.getDeviceName(),
							parsedData.getObjectScanTime() != null ? parsedData.getObjectScanTime().toInstant() : null,
							objDataDTO.getMscScanTime() != null ? objDataDTO.getMscScanTime().toInstant(): null,
									dimensions.get("OBJECT_LENGTH"), dimensions.get("OBJECT_WIDTH"),
									dimensions.get("OBJECT_HEIGHT"), objDataDTO.getObjectWeightValue(),
									objDataDTO.getObjectDimensionsUnit(), objDataDTO.getObjectWeightUnit(),
									barcodeDevices) };
			
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);

			HttpEntity<ControlBoxObjectDTO[]> entity = new HttpEntity<>(objs, headers);
			String url = dacqConfiguration.getServicesUrl() + "/fa/api/v1/controlboxobject/save";
			// A failed PUT is only logged with its message; object processing carries on.
			restOperations.put(url, entity);
			
		} catch (Exception ex) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("ERROR occured while sending control box object data to Services. {} ", ex.getMessage());
			}
		}
	}

	/**
	 * Check all the rules that are defined on the object data.
	 *
	 * @param parsedData
	 */
	private void checkObjectDataForRules(Objectdata parsedData) {
		// Each object gets its own session, disposed after all rules have fired, so no facts carry
		// over between objects.
		if (kieContainer != null) {
			final KieSession kieSession = kieContainer.newKieSession();
		    kieSession.insert(parsedData);
		    kieSession.fireAllRules();
		    kieSession.dispose();
		}
	}

	/**
	 * Appends ", " and the condition to each code's condition, e.g. "NoRead" with "Multi" becomes
	 * "NoRead, Multi"; an empty list changes nothing.
	 */
	public static void addBarcodeConditions (List<CodeType> codes,String condition){
		for (CodeType code : codes){
			String bcConditions = code.getCondition();
			bcConditions += ", "+condition;
			code.setCondition(bcConditions);
		}
	}
	public static void addBarcodeConditions (CodeType code,String condition){
		String bcConditions = code.getCondition();
		bcConditions += ", "+condition;
		code.setCondition(bcConditions);
	}
	
	/**
	 * Checks whether system is part of Redundant group 
	 * @param objDataDTO
	 * @return
	 */
	private boolean isSystemPartOfRedundantGroup(ObjectDataDTO objDataDTO) {
		Set<DACQSystemGroupDTO> systemGroups = cacheservice.getSystemGroup(objDataDTO.getDeviceName());
		if( systemGroups == null || systemGroups.isEmpty() )
			return false;
		
		List<String> redundantSystemNames = new ArrayList<>();
		systemGroups.forEach(systemGroup -> {
			if (systemGroup.isDuplicateCheckOn()) {
				redundantSystemNames.addAll(systemGroup.getSystemsName());
			}
		});
		return (!redundantSystemNames.isEmpty());
	}
	
	/**
	 * Setter injection picks the parser bean named objectDataParser.
	 */
	@Autowired
	@Qualifier("objectDataParser")
	public void setObjectDataParser(IParser<Objectdata> objectDataParser) {
		this.objectDataParser = objectDataParser;
	}

	/**
	 * Checks whether an object with the same barcodes was already received by a system
	 * of a duplicate-checking group within the given time.
	 * @param duplicateObjChecktime
	 * @param objDataDTO
	 * @return
	 */
	private Boolean isDuplicateObject(Long duplicateObjChecktime, ObjectDataDTO objDataDTO) {
		SearchCrossModuleDTO result = null;
		Set<DACQSystemGroupDTO> systemGroups = cacheservice.getSystemGroup(objDataDTO.getDeviceName());
		List<String> systemNames = new ArrayList<>();
		systemGroups.forEach(systemGroup -> {
			if (systemGroup.isDuplicateCheckOn()) {
				systemNames.addAll(systemGroup.getSystemsName());
			}
		});
		if(objDataDTO.getBarCodes() == null || objDataDTO.getBarCodes().getCodevalid() == null || systemNames.isEmpty() ) {
			return false;
		}
		
		SearchQueryDTO queryDto = new SearchQueryDTO();
		queryDto.setType("byBarcodeInGroup");
		Map<String, String> values = new HashMap<>();
		Instant startDate = null;
		Instant endDate = Instant.now();
		
		startDate = endDate.minusMillis(duplicateObjChecktime);
		values.put("startDate", startDate.toString());
		values.put("endDate", endDate.toString());
		values.put("facilityId", "01");
		
		List<String> barcodes = objDataDTO.getBarCodes().getCodevalid().stream().map(CodeValid::getBc).collect(Collectors.toList());
		// Barcodes are joined with commas, e.g. "A" and "B" give "A,B".
		values.put("barcodeSearchPattern",String.join(",", barcodes));
		queryDto.setValues(values);
		
		try {
			result = objectDataService.search("byBarcodeInGroup",systemNames , "01", startDate, endDate, -1, 0, "date", "asc", queryDto);
			if(result == null || result.getTotalCount() <= 0)
				return false;
		} catch (SearchParamException e) {
			LOGGER.error("SearchParamException occurred, when try to match duplicate object: "+e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Returns system id to system name for systems blocked less than 15 whole minutes ago. As a
	 * side effect, expired blocks are cleared and their counter set to 0, unlike the processing
	 * path, which resets to 1. It reads the shared map without taking the processing lock.
	 */
	public static Map<String, String> getkBlockedSystem() {
		Map<String, String> blockedSystems = new HashMap<>();
    
		activePassiveSystemInfoMap.forEach((groupId, groups) -> {
            groups.forEach((systemId, system) -> {
            	if (system.getIsItBlock() != null && Boolean.TRUE.equals(system.getIsItBlock())) {
            		if (ChronoUnit.MINUTES.between(system.getLastScanTime(), LocalDateTime.now()) < BLOCK_DURATION_MINUTES) {
            		blockedSystems.put(systemId, system.getSystemName());
                    } else {
                    	system.setIsItBlock(false);
                    	system.setCounter(0);
                    }
            	}
            });
        });
    
		return blockedSystems;
	}

	/**
	 * Serialises with objectMapper and reloads with mapper into a tree before sending; errors are
	 * only logged. Statistics use the data's fully qualified class name plus "PublishWS".
	 */
	protected <T> void submitToWebSocketPublisher(T data, String dataType, String payloadSource) {
		try {
			String json = objectMapper.writeValueAsString(data);
			JsonNode objectData = mapper.readTree(json);
			AsyncWSDataPublisher.sendMessage(dataType, payloadSource, objectData);
		} catch (Exception e) {
			LOGGER.error("Error while processing the data", e);
		} finally {
			logDacqStatistics(data.getClass().getName() + "PublishWS");
		}
	}
}
