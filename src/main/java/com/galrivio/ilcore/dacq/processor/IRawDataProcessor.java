package com.galrivio.ilcore.dacq.processor;

import com.galrivio.ilcore.dacq.model.SystemRawData;

/**
 * RawDataProcessor should be implemented by any class which is willing to
 * consume and process the raw data received from systems.
 * 
 * A processor is expected to know how to check if the raw data passed down is meant for itself
 * to process and should process only if it meets a certain criteria of what type of data can be
 * consumed. Each processor must lay out its own criteria to check for eligibility of raw data to process.
 * A processor can interface with backend services if need be, they will be used to store the processed data
 *
 */
public interface IRawDataProcessor {
	
	/**
	 * Process the raw data if processor is willing to process it.
	 * Invoke downstream converters' and backend services to massage the data, if required.
	 *
	 * @param systemRawData the raw data of type {@link SystemRawData}
	 * @param ipAddress the optional ip address of the remote system which sent the packet
	 */
	public void processRawData(SystemRawData systemRawData, String ipAddress);

}
