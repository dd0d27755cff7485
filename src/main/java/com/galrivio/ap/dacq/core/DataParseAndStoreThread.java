/*
 * Takes one received message, parses it into a SystemRawData through the parser given to the
 * constructor, and hands the result to each IRawDataProcessor bean found in the context. Blank
 * messages are dropped with an error log. A parse result of the wrong type, and any other failure,
 * is logged rather than thrown, so one bad message does not reach the caller as an exception.
 * Prototype scope makes each lookup of this bean create a new instance.
 */
package com.galrivio.ap.dacq.core;

import com.galrivio.ap.components.connection.socket.tcp.server.model.IncomingDataObject;
import com.galrivio.ap.dataacquisitionandcontrol.api.core.ADataParseAndStoreThread;
import com.galrivio.ap.dataacquisitionandcontrol.api.parser.IDataParser;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ilcore.dacq.model.SystemRawData;
import com.galrivio.ilcore.dacq.processor.IRawDataProcessor;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DataParseAndStoreThread extends ADataParseAndStoreThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(DataParseAndStoreThread.class);

    /**
     * Optional injection: when no processor bean exists the list stays null, which
     * processIncomingDataObject checks before iterating.
     */
    @Autowired(required = false)
    List<IRawDataProcessor> processors;

    /**
     * Constructor for the data parse and store thread
     *
     * @param dataParser : Determines how the data string needs to be parsed to the systemRawData
     * object
     */
    public DataParseAndStoreThread(IDataParser dataParser) {
        super(dataParser);
    }

    @Override
    public void processIncomingDataObject(IncomingDataObject data) {
        try {
            // The start time is taken before validation, so the debug timing covers parsing plus
            // every processor.
            Instant start = Instant.now();
            // Strings holding only whitespace count as empty and are rejected like null.
            if (data.getDataString() == null || data.getDataString().trim().isEmpty()) {
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("Received null or empty IncomingDataObject message to process.");
                }
                return;
            }

            // If the parser returns anything other than a SystemRawData, the cast throws
            // ClassCastException, which the first catch logs with the raw string.
            SystemRawData systemRawData = (SystemRawData) getDataParser().parse(data);
            if(processors != null) {
                for (IRawDataProcessor processor : processors) {
                    // Processors run in list order, each receiving the same object and the
                    // sender's IP. An exception in one skips the rest and ends in the generic
                    // catch.
                    processor.processRawData(systemRawData, data.getIpAddress());
                }
            } else {
                LOGGER.warn("no implementation of raw data processor!");
            }

            // The elapsed time is only computed when debug logging is on.
            if (LOGGER.isDebugEnabled()) {
                Duration duration = Duration.between(start, Instant.now());
                LOGGER.debug("Totally it took {} ms to parse and store message type {} from {} scan_time {} scan_time_SERVER {}",
                        duration.toMillis(), systemRawData.getMetaData(), data.getIpAddress(),
                        ((systemRawData.getAcquiredTime()).toInstant()), 
                        (APDateTimeConvertor.convertToLocalDateTime(systemRawData.getAcquiredTime())));
            }
        } catch (ClassCastException cce) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("Error while getting the data from data parser: {}", data.getDataString(),
                    cce);
            }
        } catch (Exception e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("Error while inserting data: {}", data.getDataString(), e);
            }
        }
    }

    public List<IRawDataProcessor> getProcessors() {
        return processors;
    }
}
