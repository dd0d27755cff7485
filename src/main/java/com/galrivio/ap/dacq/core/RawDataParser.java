/*
 * Turns a received message into a SystemRawData record. It classifies the text by its content,
 * stamps it with a time-based UUID and the current time, and records the sender's IP and port in
 * the record's host info map. Classification checks the object tag or JSON validity first, then
 * the heartbeat tag, and falls back to OTHERS.
 */
package com.galrivio.ap.dacq.core;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.components.connection.socket.tcp.server.model.IncomingDataObject;
import com.galrivio.ap.dataacquisitionandcontrol.api.parser.IDataParser;
import com.galrivio.ap.globalformat.core.APDateTimeUtil;
import com.galrivio.il.commons.util.UUIDUtils;
import com.galrivio.ilcore.dacq.model.SystemRawData;
import com.galrivio.ilcore.dacq.model.SystemRawDataType;
import com.galrivio.ilcore.dacq.util.DACQUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * RawDataParser.java : Parses Client data object to Server data object for incoming data.
 */
@Component
@Scope("prototype")
public class RawDataParser implements IDataParser {

    private static final Logger LOGGER = LoggerFactory.getLogger(RawDataParser.class);

    /**
     * These are substring markers, matched anywhere in the message and not only at its start.
     */
    private static final String MSC_LECTOR_OBJECTDATA_TAG = "<objectdata";
    private static final String MSC_LECTOR_HEARTBEATDATA_TAG = "<heartbeatdata";

    @Autowired
    private UUIDUtils uuidUtils;
    
    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    public Object parse(IncomingDataObject incomingDataObject) {
        // A null string would make indexOf throw. DataParseAndStoreThread rejects null and blank
        // strings before calling parse.
        String rawData = incomingDataObject.getDataString();
        String dataType;
        
        //If we receive a message in the form of 
        // " <objectdata ..... </objectdata> " (or valid JSON) and
        // " <heartbeatdata ..... </heartbeatdata> " and we store respectively as "OBJECTDATA" and "HEARTBEATDATA" 
        // else "OTHERS"
        if (rawData.indexOf(MSC_LECTOR_OBJECTDATA_TAG) >= 0 || DACQUtils.JSONisValid(rawData)) {
        	dataType = SystemRawDataType.OBJECTDATA.toString();
        } else if (rawData.indexOf(MSC_LECTOR_HEARTBEATDATA_TAG) >= 0) {
        	dataType = SystemRawDataType.HEARTBEATDATA.toString();
        } else {
        	dataType = SystemRawDataType.OTHERS.toString();
        }

        SystemRawData systemRawData = new SystemRawData();
        systemRawData.setId(uuidUtils.generateTimeBasedUUID());
        // The acquired time is when this server parsed the message, not a time carried in the
        // message.
        systemRawData.setAcquiredTime(APDateTimeUtil.getCurrentDate());
        systemRawData.setMetaData(dataType);
        systemRawData.setRawData(rawData);
        
        // Writes into the map returned by the getter, so SystemRawData must supply a non-null,
        // mutable map.
        Map<String, String> hostInfo = systemRawData.getHostInfo();
        hostInfo.put("hostIpAddress", incomingDataObject.getIpAddress());
        // The port is stored as its decimal text, because the map holds only strings.
        hostInfo.put("hostPortNumber", incomingDataObject.getPort() + "");

        LOGGER.debug("Parsed incoming data to system raw data");
        return systemRawData;
    }
}
