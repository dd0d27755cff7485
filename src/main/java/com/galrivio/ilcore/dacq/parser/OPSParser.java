package com.galrivio.ilcore.dacq.parser;

import com.galrivio.ilcore.dacq.model.BCPositionType;
import com.galrivio.ilcore.dacq.model.BarcodeType;
import com.galrivio.ilcore.dacq.model.CodeType;
import com.galrivio.ilcore.dacq.model.DistanceType;
import com.galrivio.ilcore.dacq.model.GeneralObjectType;
import com.galrivio.ilcore.dacq.model.HeartbeatData;
import com.galrivio.ilcore.dacq.model.Int32SpeedType;
import com.galrivio.ilcore.dacq.model.OPSObjectData;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.model.SorterstateType;
import com.galrivio.ilcore.dacq.model.VolumetricType;
import com.galrivio.ilcore.dacq.model.enums.DistanceUnitType;
import com.galrivio.ilcore.dacq.model.enums.SpeedUnitType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * Parser to parse the ops data
 *
 */
@Component("othersParser")
@PropertySource("classpath:properties/errorNumber.properties")
public class OPSParser implements IParser<OPSObjectData> {

    /**
     * Returns null only for lines starting with DEBUG_INFO_PREFIX. Any other input gives a
     * non-null result, even when object parsing fails. A null data string throws
     * NullPointerException at the prefix check.
     */
    @Override
    public OPSObjectData parse(String data) {
        LOGGER.info("start parsing data {}", data);
        // ignore the debug info sent from the SICK IDD
        if (data.startsWith(DEBUG_INFO_PREFIX)) {
            // Callers must handle null here, as it means there is nothing to process.
            return null;
        }
        OPSObjectData result = new OPSObjectData();
        // check whether it is a object data or heart beat data
        if (data.length() == HEART_BEAT_DATA_LENGTH) {
            // Only a length of exactly 12 counts as a heartbeat. Every other length, including
            // shorter strings, goes to object parsing.
            result.setHeartbeatData(parseHeartBeatData(data));
        } else {
            try {
                result.setObjectdata(parseObjectData(data));
            } catch (Exception e) {
                // The failure is only logged. The returned result then has neither heartbeat nor
                // object data set, so callers cannot tell it apart from an empty telegram except
                // by both being unset.
                LOGGER.warn("ERROR parsing object data", e);
            }
        }
        LOGGER.info("Result: {}", result);
        return result;
    }

    /**
     * Heartbeat layout: 3 skipped, 2 system id, 1 reserved, 3 error number, 1 reserved, 2 speed
     * (3+2+1+3+1+2 = 12). Because BASIC_INFO_INDEX is 0, each substring/delete pair consumes
     * fields from the front, so the statements must stay in this order. A non-numeric speed throws
     * NumberFormatException, which parse does not catch.
     */
    private HeartbeatData parseHeartBeatData(String data) {
        // One instant serves as both the capture time and the error's last occurrence, so the two
        // always match.
        Date now = new Date();
        StringBuilder heartbeatString = new StringBuilder(data);
        // The first 3 bytes are the basic info
        heartbeatString.delete(BASIC_INFO_INDEX, DEVICE_ID_LENGTH);

        // next two bytes tell the system id
        String systemId = heartbeatString.substring(BASIC_INFO_INDEX, DEVICE_NAME_LENGTH);
        heartbeatString.delete(BASIC_INFO_INDEX, DEVICE_NAME_LENGTH);

        // next 1 byte are reserved
        heartbeatString.delete(BASIC_INFO_INDEX, RESERVE_LENGTH_1);

        // next three bytes are error numbers
        String errorNumber = heartbeatString.substring(BASIC_INFO_INDEX, ERROR_NUMBER_LENGTH);
        heartbeatString.delete(BASIC_INFO_INDEX, ERROR_NUMBER_LENGTH);

        // next 1 byte are reserved
        heartbeatString.delete(BASIC_INFO_INDEX, RESERVE_LENGTH_1);

        // next two bytes tell the belt speed
        Float beltSpeed = Float.valueOf(heartbeatString.substring(BASIC_INFO_INDEX, SPEED_LENGTH));
        // build up the HeartbeatData
        HeartbeatData heartbeatData = new HeartbeatData();
        heartbeatData.setSystemName(systemId);
        heartbeatData.setEventCaptureTime(now);
        heartbeatData.setSystemErrorNumber(errorNumber);
        heartbeatData.setBeltSpeed(beltSpeed);
        heartbeatData.setBeltSpeedUnit("m/s");
        HeartbeatData.SystemState systemState = new HeartbeatData.SystemState();
        systemState.setDeviceNumber("");
        systemState.setErrorId(errorNumber);
        systemState.setDescription(getErrorDescription(errorNumber));
        systemState.setLastOccurrance(now);
        // Each heartbeat builds a fresh state, so the count is always 1 and nothing accumulates
        // across heartbeats.
        systemState.setNumberOfOccurance(1);
        List<HeartbeatData.SystemState> error = new ArrayList<>();
        error.add(systemState);
        heartbeatData.setError(error);

        return heartbeatData;
    }

    /**
     * The telegram is split on ';' into a header and three code segments. The -1 limit keeps
     * trailing empty segments, so "H;A;;" still gives four elements and the empty ones are
     * skipped. Without it, indexes 2 and 3 would be out of bounds. Fewer than four segments throws
     * ArrayIndexOutOfBoundsException, which parse logs.
     */
    private Objectdata parseObjectData(String data) throws DatatypeConfigurationException {
        // separate the data into objects info and code info
        String[] seperated = data.split(";", -1);
        // initialize the objectData
        Objectdata obj = new Objectdata();
        obj.setGeneral(new GeneralObjectType());
        // the telegram carries no time: the parse time stands for the scanner and image time
        XMLGregorianCalendar now = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
        // The object and its general part share the same calendar instance.
        obj.setTimestamp(now);
        obj.getGeneral().setTimestamp(now);
        obj.setSorterstate(new SorterstateType());
        obj.setVolumetric(new VolumetricType());
        obj.getVolumetric().setSize(new VolumetricType.Size());
        List<String> hostMessage = new ArrayList<>();
        // first parse the objects info
        StringBuilder ops = new StringBuilder(seperated[0]);
        // Header layout: 3 skipped, 2 device name, 2 object number, 4 object index, 3 trigger
        // length (skipped), 3 gap, 2 speed, which is 19 characters. Non-numeric fields throw and
        // discard the whole object.
        ops.delete(0, DEVICE_ID_LENGTH);
        // get the device name
        obj.setDevicename(ops.substring(0, DEVICE_NAME_LENGTH));
        ops.delete(0, DEVICE_NAME_LENGTH);
        obj.getGeneral().setOn(Short.valueOf(ops.substring(0, OBJ_ID_LENGTH)));
        ops.delete(0, OBJ_ID_LENGTH);
        obj.getGeneral().setOi(Integer.valueOf(ops.substring(0, OBJ_INDEX_LENGTH)));
        ops.delete(0, OBJ_INDEX_LENGTH);
        // skip the trigger length
        ops.delete(0, TRIGGER_LENGTH_LENGTH);

        DistanceType objGap = new DistanceType();
        objGap.setUnit(DEFAULT_DIMENSION_UNIT);
        // get the object gap info
        objGap.setValue(new BigDecimal(ops.substring(0, GAP_LENGTH)));
        obj.getGeneral().setOga(objGap);
        ops.delete(0, GAP_LENGTH);
        // get the object speed
        Int32SpeedType speed = new Int32SpeedType();
        // the speed field is in tenths of a metre per second; the model holds mm/sec
        speed.setValue(Float.valueOf(ops.substring(0, SPEED_LENGTH)) * 100.0F);
        // For example, a speed field of "12" gives 1200.0 mm/sec.
        speed.setUnit(DEFAULT_SPEED_UNIT);
        obj.getSorterstate().setSpeed(speed);
        ops.delete(0, SPEED_LENGTH);
        // set few important thing to 0 to aviod null exceptions
        obj.getVolumetric().getSize().setUnit(DEFAULT_DIMENSION_UNIT);
        obj.getVolumetric().getSize().setOhe(new BigDecimal(0));
        obj.getVolumetric().getSize().setOwi(new BigDecimal(0));
        obj.getVolumetric().getSize().setOle(new BigDecimal(0));

        // deal with the first code type
        processBarcode(obj, seperated[CODE_TYPE_1_INDEX], DEFAULT_CODE_TYPE_1, hostMessage);
        // deal with the second code type
        processBarcode(obj, seperated[CODE_TYPE_2_INDEX], DEFAULT_CODE_TYPE_2, hostMessage);
        // deal with the third code type
        processBarcode(obj, seperated[CODE_TYPE_3_INDEX], DEFAULT_CODE_TYPE_3, hostMessage);

        //handle the host message for the barcode info combination
        obj.setHostmessage(hostMessage.toArray(new String[0]));


        return obj;
    }

    /**
     * Segment layout: 1 id, 2 code length, 6 read list, 4 reserved, 2 best device, five
     * 3-character positions, 3 checksum, then the code itself. That makes a 33-character fixed
     * prefix. An optional second code block may follow. Null or empty segments add nothing.
     */
    private void processBarcode(Objectdata obj, String codeTypeString, String codeTypeName, List<String> hostMessage) {
        if (StringUtils.isEmpty(codeTypeString)) {
            return;
        }
        // The container and its list are created only on the first non-empty segment, and later
        // segments append to the same list.
        if (obj.getBarcode() == null) {
            obj.setBarcode(new BarcodeType());
        }
        if (obj.getBarcode().getCodevalid() == null) {
            obj.getBarcode().setCodevalid(new ArrayList<>());
        }
        // For example, a length field of "05" with one code gives a segment of 33 + 5 = 38
        // characters.
        StringBuilder codeTypeSB = new StringBuilder(codeTypeString);
        // get the code-type id
        String codeType = codeTypeSB.substring(0, CODE_TYPE_ID_LENGTH);
        codeTypeSB.delete(0, CODE_TYPE_ID_LENGTH);
        // get the code-type length
        short codeLength = Short.parseShort(codeTypeSB.substring(0, CODE_LENGTH_LENGTH));
        codeTypeSB.delete(0, CODE_LENGTH_LENGTH);
        // get the read list
        String readList = codeTypeSB.substring(0, READ_LIST_LENGTH);
        codeTypeSB.delete(0, READ_LIST_LENGTH);
        // reserve 4 bytes
        codeTypeSB.delete(0, RESERVE_LENGTH_4);

        // get the best device
        Integer bestDevice = Integer.parseInt(codeTypeSB.substring(0, BEST_DEVICE_LENGTH));
        codeTypeSB.delete(0, BEST_DEVICE_LENGTH);
        // code position 1
        BigDecimal xPos1 = new BigDecimal(codeTypeSB.substring(0, POS_LENGTH));
        codeTypeSB.delete(0, POS_LENGTH);
        BigDecimal yPos1 = new BigDecimal(codeTypeSB.substring(0, POS_LENGTH));
        codeTypeSB.delete(0, POS_LENGTH);
        BigDecimal zPos1 = new BigDecimal(codeTypeSB.substring(0, POS_LENGTH));
        codeTypeSB.delete(0, POS_LENGTH);
        BigDecimal xMin1 = new BigDecimal(codeTypeSB.substring(0, POS_LENGTH));
        codeTypeSB.delete(0, POS_LENGTH);
        BigDecimal xMax1 = new BigDecimal(codeTypeSB.substring(0, POS_LENGTH));
        codeTypeSB.delete(0, POS_LENGTH);
        // get the check sum info
        Integer cs1 = Integer.parseInt(codeTypeSB.substring(0, CS_LENGTH));
        // The next codeLength characters are the first code. A length running past the end throws
        // StringIndexOutOfBoundsException, and the whole object is dropped.
        codeTypeSB.delete(0, CS_LENGTH);
        // get the barcode info
        String codeContent1 = codeTypeSB.substring(0, codeLength);
        // build HostMessage
        hostMessage.add(HOST_MESSAGE_PREFIX + codeContent1);
        // remove the barcode info
        codeTypeSB.delete(0, codeLength);
        // build the CodeType
        CodeType codeValid1 = new CodeType();
        codeValid1.setId(codeType);
        codeValid1.setCs(cs1);
        codeValid1.setReadlist(readList);
        codeValid1.setBdn(bestDevice);
        codeValid1.setCondition(codeTypeName);
        codeValid1.setBc(codeContent1);
        // position for the first code
        BCPositionType position1 = new BCPositionType();
        position1.setX(xPos1);
        position1.setY(yPos1);
        position1.setZ(zPos1);
        position1.setXmin(xMin1);
        position1.setXmax(xMax1);
        position1.setUnit(DEFAULT_DIMENSION_UNIT);
        codeValid1.setPosition(position1);
        // add the first code to array
        obj.getBarcode().getCodevalid().add(codeValid1);
        // if it is end, return
        if (codeTypeSB.length() == 0) {
            return;
        }

        // code position2
        BigDecimal xPos2 = new BigDecimal(codeTypeSB.substring(0, POS_LENGTH));
        codeTypeSB.delete(0, POS_LENGTH);
        BigDecimal yPos2 = new BigDecimal(codeTypeSB.substring(0, POS_LENGTH));
        codeTypeSB.delete(0, POS_LENGTH);
        BigDecimal zPos2 = new BigDecimal(codeTypeSB.substring(0, POS_LENGTH));
        codeTypeSB.delete(0, POS_LENGTH);
        BigDecimal xMin2 = new BigDecimal(codeTypeSB.substring(0, POS_LENGTH));
        codeTypeSB.delete(0, POS_LENGTH);
        BigDecimal xMax2 = new BigDecimal(codeTypeSB.substring(0, POS_LENGTH));
        codeTypeSB.delete(0, POS_LENGTH);
        // get the check sum info
        Integer cs2 = Integer.parseInt(codeTypeSB.substring(0, CS_LENGTH));
        codeTypeSB.delete(0, CS_LENGTH);
        // get the barcode info;
        String codeContent2 = codeTypeSB.toString();
        // build HostMessage
        hostMessage.add(HOST_MESSAGE_PREFIX + codeContent2);
        // build the second codetype
        CodeType codeValid2 = new CodeType();
        codeValid2.setId(codeType);
        codeValid2.setCs(cs2);
        codeValid2.setReadlist(readList);
        codeValid2.setBdn(bestDevice);
        codeValid2.setCondition(codeTypeName);
        codeValid2.setBc(codeContent2);
        // position for the second code
        BCPositionType position2 = new BCPositionType();
        position2.setX(xPos2);
        position2.setY(yPos2);
        position2.setZ(zPos2);
        position2.setXmin(xMin2);
        position2.setXmax(xMax2);
        position2.setUnit(DEFAULT_DIMENSION_UNIT);
        codeValid2.setPosition(position2);
        // add the second code to array
        obj.getBarcode().getCodevalid().add(codeValid2);
        return;
    }

    /**
     * This method gets the error description from the properties file
     * @param errorNumber The error number received with the heart beat data
     * @return The description of the error number
     */
    private String getErrorDescription(String errorNumber) {
        // The exact three-character key from errorNumber.properties wins. Heartbeat error numbers
        // are always three characters, so this lookup is tried first.
        if (errorNumber.length() == ERROR_NUMBER_LENGTH && env.containsProperty(errorNumber)) {
            return env.getProperty(errorNumber);
        }
        // Class fallback: for example, "712" with no "712" key but a "7xx" key gets the "7xx"
        // description.
        if (errorNumber.startsWith("7") && env.containsProperty("7xx")) {
            return env.getProperty("7xx");
        }
        if (errorNumber.startsWith("8") && env.containsProperty("8xx")) {
            return env.getProperty("8xx");
        }
        if (errorNumber.startsWith("9") && env.containsProperty("9xx")) {
            return env.getProperty("9xx");
        }
        // Numbers with no matching key, or starting with another digit, get this text, so the
        // description is never null.
        return "unkown error code: " + errorNumber;
    }

    // logger
    private static final Logger LOGGER = LoggerFactory.getLogger(OPSParser.class);
    // this is a regionalSICKSpecialMessage, just ignore it
    private static final String DEBUG_INFO_PREFIX = "sSN";
    // heartbeat data length;
    private static final int HEART_BEAT_DATA_LENGTH = 12;
    // basic info ops
    private static final int BASIC_INFO_INDEX = 0;
    //the first barcode content
    private static final int CODE_TYPE_1_INDEX = 1;
    //the second barcode content
    private static final int CODE_TYPE_2_INDEX = 2;
    //the third barcode content
    private static final int CODE_TYPE_3_INDEX = 3;
    // the first part of the string
    private static final int DEVICE_ID_LENGTH = 3;
    // the second part of the string
    private static final int DEVICE_NAME_LENGTH = 2;
    // the length of the obj id
    private static final int OBJ_ID_LENGTH = 2;
    // the length of the obj index
    private static final int OBJ_INDEX_LENGTH = 4;
    // the length of the trigger length
    private static final int TRIGGER_LENGTH_LENGTH = 3;
    // the length of the gap between two objects
    private static final int GAP_LENGTH = 3;
    // the length of the speed
    private static final int SPEED_LENGTH = 2;
    // the length of the error number
    private static final int ERROR_NUMBER_LENGTH = 3;
    //reserve length is 1
    private static final int RESERVE_LENGTH_1 = 1;
    // the length of the code-type id, 1 byte
    private static final int CODE_TYPE_ID_LENGTH = 1;
    // the length of the code-type length, 2 bytes
    private static final int CODE_LENGTH_LENGTH = 2;
    // the length of the read list, 6 bytes
    private static final int READ_LIST_LENGTH = 6;
    // reserve 4 bytes
    private static final int RESERVE_LENGTH_4 = 4;
    // the length of the best device, 2 bytes
    private static final int BEST_DEVICE_LENGTH = 2;
    // the length of the positions for X/ Y/ Z/ Xmin/ Xmax three bytes each
    private static final int POS_LENGTH = 3;
    // the length of the check sum
    private static final int CS_LENGTH = 3;
    // default enum for code-type
    private static final String DEFAULT_CODE_TYPE_1 = "codeType1";
    private static final String DEFAULT_CODE_TYPE_2 = "codeType2";
    private static final String DEFAULT_CODE_TYPE_3 = "codeType3";
    // default dimension and speed units
    private static final DistanceUnitType DEFAULT_DIMENSION_UNIT = DistanceUnitType.CM;
    private static final SpeedUnitType DEFAULT_SPEED_UNIT = SpeedUnitType.MM_SEC;
    // the length of the heartbeat id, 1 byte
    private static final int HEARTBEAT_ID_LENGTH = 1;
    // Host message
    private static final String HOST_MESSAGE_PREFIX = "The barcode content is: ";

    // environment to load the error description
    private Environment env;

    /**
     * Set method for the environment
     * @param env environment injected
     */
    @Autowired
    public void setEnv(Environment env) {
        this.env = env;
    }
}
