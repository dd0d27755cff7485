/*
 * Holds shared constants: property key names for host address and port, bean names for three
 * parsers, the opening and closing host message tags, a less-than sign and its escaped form, a
 * default day count, a channel name, a performance key and a properties file path. The private
 * constructor keeps the class from being instantiated.
 */
package com.galrivio.ilcore.dacq.util;

/**
 *  Constants DataAcq API
 */
public class DACQConstants {

    // private default constructor
    private DACQConstants() {}

    public static final String IP_ADDRESS = "hostIpAddress";

    public static final String PORT_NUMBER = "hostPortNumber";

    /**
     * A negative sentinel integer.
     */
    public static final int INVALID_PACKAGE_OI_INT = -100;

    public static final String BEAN_NAME_OBJECTDATA_PARSER = "objectDataParser";
    public static final String BEAN_NAME_HEARTBEATDATA_PARSER = "heartbeatDataParser";
    public static final String BEAN_NAME_OPS_PARSER = "othersParser";

    public static final String HM_START = "<hostmessage>";

    public static final String HM_END = "</hostmessage>";

    public static final String LESS_THAN = "<";

    /**
     * The standard XML and HTML character entity for the LESS_THAN character.
     */
    public static final String LESS_THAN_ENTITY = "&lt;";

    /**
     * default number of previous days
     */
    public static final int DEFAULT_PREVIOUS_DAYS = 30;

    public static final String WEBSOCKET_CHANNEL_RAW_DATA = "RAW_DATA";
    public static final String DATAACQANDCTRL_PERFORMANCE_STORE_RAWDATA =
            "dataacqandctrl.performance.store.rawdata";

    public static final String DACQ_PROPERTIES_FILE_LOCATION = "lda-properties/dacq_raw_data.properties";

}
