/*
 * Converts rows from a native SQL query into DTOs. Each row is an Object[] whose columns sit at
 * fixed positions. The search entry point builds ActivityTableDTO objects from ObjectDetailsDTO,
 * barcode and UDF parts. The export entry point builds ObjectDataExportDTO objects with a BarCode
 * of CodeValid entries. Scalar columns are cast or parsed directly. JSON text columns (barcodes,
 * positions, conditions, norca, UDFs, images, polygon) are parsed with org.json, and the
 * per-barcode arrays are joined to each barcode by its barcode_index. Both paths map rows on a
 * parallel stream, share the injected services across threads, and write volume defaults back into
 * the caller's row arrays.
 */
package com.galrivio.ilcore.dacq.util.converters.hibernate;

import com.galrivio.as.models.common.v1.ActivityTableDTO;
import com.galrivio.as.models.common.v1.BarcodeType;
import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.as.models.common.v1.DisplayDeviceDTO;
import com.galrivio.as.models.common.v1.ObjectBarcodeDTO;
import com.galrivio.as.models.common.v1.ObjectDetailsDTO;
import com.galrivio.as.models.common.v1.ObjectUdfDataDTO;
import com.galrivio.as.models.common.v1.Poly;
import com.galrivio.as.models.common.v1.Position;
import com.galrivio.as.models.common.v1.UnitDataDTO;
import com.galrivio.il.commons.dao.hibernate.attributeconverters.UuidToBytesConvertor;
import com.galrivio.il.commons.objects.BarCode;
import com.galrivio.il.commons.objects.CodeValid;
import com.galrivio.il.commons.objects.Device;
import com.galrivio.il.commons.objects.Norca;
import com.galrivio.il.commons.objects.dto.BarcodePositionDTO;
import com.galrivio.il.commons.objects.dto.ObjectDataExportDTO;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeNorca;
import com.galrivio.ilcore.dacq.service.IFeatureVectorService;

import java.math.BigInteger;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean; the UUID converter, feature vector service and feature vector converter are
 * injected into fields, so the class is only usable when obtained from the container.
 */
@Component
public class SearchConverter {
    private static final Logger LOG = LoggerFactory.getLogger(SearchConverter.class);
    private static final String FEATURE_VECTOR = "feature_vector";
    private static final String BARCODE_INDEX = "barcode_index";
    /**
     * Column positions in a query row. The SELECT list must keep exactly this order, since every
     * read is by index. Indexes 1 and 8 are never read here. GIRTH and LONGEST_SIDE exist only in
     * rows of at least 44 columns.
     */
    private static final int ID = 0;
    private static final int ANGLE = 2;
    private static final int ANGLE_UNIT = 3;
    private static final int SPEED = 4;
    private static final int SPEED_UNIT = 5;
    private static final int BOX_FACTOR = 6;
    private static final int DEVICE_ID = 7;
    private static final int FILE_NAME = 9;
    private static final int DIMENSIONS_UNIT = 10;
    private static final int GAP_UNIT = 11;
    private static final int GAP = 12;
    private static final int HEIGHT = 13;
    private static final int HOST_MESSAGE = 14;
    private static final int OBJECT_ID = 15;
    private static final int OBJECT_INDEX = 16;
    private static final int LENGTH = 17;
    private static final int OBJECT_SCAN_TIME = 18;
    private static final int MSC_SCAN_TIME = 28;
    private static final int IMAGE_SCAN_TIME = 29;
    private static final int OBJECT_SECONDARY_ID = 19;
    private static final int WEIGHT_UNIT = 20;
    private static final int WEIGHT = 21;
    private static final int WIDTH = 22;
    private static final int POLYGON = 23;
    private static final int SEQNB = 24;
    private static final int DEVICE_NAME = 25;
    private static final int VCC = 26;
    private static final int INCREMENT = 27;
    private static final int UDF = 30;
    private static final int BARCODE = 31;
    private static final int BARCODE_POSITION = 32;
    private static final int BARCODE_CONDITION = 33;
    private static final int NORCA = 34;
    private static final int OBJECT_CONDITION = 35;
    private static final int IMAGES = 36;
    private static final int VOLUME = 37;
    private static final int VOLUME_UNIT = 38;
    private static final int MEASURING_STATE_1 = 39;
    private static final int MEASURING_STATE_2 = 40;
    private static final int MEASURING_STATE_3 = 41;
    private static final int GIRTH = 42;
    private static final int LONGEST_SIDE = 43;

    /**
     * JSON keys read from the elements of the barcode and norca arrays.
     */
    private static final String BARCODE_CONTENT = "barcode_content";
    private static final String QUALITY = "quality";
    private static final String BEST_DEVICE = "best_device";
    private static final String CODE_SECURITY = "code_security";
    private static final String READ_LIST = "read_list";
    private static final String NORCA_TYPE = "norca_type";
    private static final String DEVICE_NUMBER = "device_number";

    /**
     * Turns the binary ID column into a UUID, which is then exposed as its string form.
     */
    @Autowired
    private UuidToBytesConvertor convertor;

    /**
     * Looked up only when a norca entry carries a feature_vector value; featureVectorConverter
     * then turns the lookup result into the DTO form.
     */
    @Autowired
    private IFeatureVectorService featureVectorService;

    @Autowired
    private FeatureVectorConverter featureVectorConverter;

    /**
     * Maps each row with convertNativeObjectToExpected on a parallel stream. Collectors.toList
     * keeps encounter order, so output position i matches input row i. An empty list gives an
     * empty list, and any exception thrown for one row fails the whole call.
     */
    public List<ObjectDataExportDTO> convertForExport(List<Object[]> list) {
        return list
                .parallelStream()
                .map(this::convertNativeObjectToExpected)
                .collect
                        (Collectors.toList());

    }

    /**
     * Same parallel, order-keeping mapping as the export path, but each row goes through convert.
     * An unparsable UDF or image column in any row propagates out and fails the whole call.
     */
    public List<ActivityTableDTO> convertForSearch(List<Object[]> results) {
        return results.parallelStream().map(this::convert).collect(Collectors.toList());
    }

    /**
     * generateObjectDetails must run first: generateOverMaxDerivatives writes into the details
     * object it returns, and it also writes volume defaults into the row. Barcodes and UDFs are
     * then read from the same row.
     */
    private ActivityTableDTO convert(Object[] nativeResult) {
        ActivityTableDTO result = new ActivityTableDTO();
        ObjectDetailsDTO objectDetails = generateObjectDetails(nativeResult);
        generateOverMaxDerivatives(objectDetails, nativeResult);
        result.setObjectDetailsDTO(objectDetails);
        List<ObjectBarcodeDTO> barcodes = generateBarcodeData(nativeResult);
        result.setBarcodeDTOS(barcodes);
        List<ObjectUdfDataDTO> udfs = generateUdfs(nativeResult);
        result.setUdfDataDTOS(udfs);
        return result;
    }

    /**
     * The length check guards the two trailing columns. A row of 42 columns skips both, while a
     * row of 44 may set either one. Values are parsed from their string form, so any numeric
     * column type works, and both use the dimensions unit. Float.parseFloat throws
     * NumberFormatException on non-numeric text.
     */
    private void generateOverMaxDerivatives(ObjectDetailsDTO objectDetails, Object[] object) {
        if (object.length > LONGEST_SIDE) {
            if (object[GIRTH] != null) {
                objectDetails.setGirth(generateDataDTO(Float.parseFloat(object[GIRTH].toString()), (String) object[DIMENSIONS_UNIT]));
            }

            if (object[LONGEST_SIDE] != null) {
                objectDetails.setLongestSide(generateDataDTO(Float.parseFloat(object[LONGEST_SIDE].toString()), (String) object[DIMENSIONS_UNIT]));
            }
        }
    }


    /**
     * Uses direct casts, so the driver must return Float for measures and box factor, Integer for
     * volume, index and counters, BigInteger for scan times and Byte for vcc. Any other type
     * throws ClassCastException. Null measures still produce a UnitDataDTO holding a null value.
     */
    private ObjectDetailsDTO generateObjectDetails(final Object[] object) {
        ObjectDetailsDTO objectDetails = new ObjectDetailsDTO();
        UUID uuid = convertor.convertToEntityAttribute((byte[]) object[ID]);
        objectDetails.setId(uuid.toString());
        objectDetails.setAngle(generateDataDTO((Float) object[ANGLE], (String) object[ANGLE_UNIT]));
        objectDetails.setBeltSpeed(generateDataDTO((Float) object[SPEED], (String) object[SPEED_UNIT]));
        objectDetails.setGap(generateDataDTO((Float) object[GAP], (String) object[GAP_UNIT]));
        objectDetails.setHeight(generateDataDTO((Float) object[HEIGHT], (String) object[DIMENSIONS_UNIT]));
        objectDetails.setWidth(generateDataDTO((Float) object[WIDTH], (String) object[DIMENSIONS_UNIT]));
        objectDetails.setLength(generateDataDTO((Float) object[LENGTH], (String) object[DIMENSIONS_UNIT]));
        objectDetails.setWeight(generateDataDTO((Float) object[WEIGHT], (String) object[WEIGHT_UNIT]));
        objectDetails.setBoxFactor((Float) object[BOX_FACTOR]);

        // A null volume becomes Integer 0 and a null unit becomes "inch3", and both are written
        // back into the row. Anyone reading the same row later sees these defaults. The Integer
        // cast below means a non-null volume must already be an Integer.
        if (object[VOLUME] == null) {
            object[VOLUME] = 0;
        }
        if (object[VOLUME_UNIT] == null) {
            object[VOLUME_UNIT] = "inch3";
        }
        objectDetails.setRealVolume(generateDataDTO(((Integer) object[VOLUME]).floatValue(), (String) object[VOLUME_UNIT]));
        objectDetails.setMeasuringState_1((String) object[MEASURING_STATE_1]);
        objectDetails.setMeasuringState_2((String) object[MEASURING_STATE_2]);
        objectDetails.setMeasuringState_3((String) object[MEASURING_STATE_3]);

        // Scan times are epoch milliseconds. longValueExact throws ArithmeticException if the
        // value exceeds the long range, and a null object or MSC scan time throws
        // NullPointerException. The object scan time also serves as the added date.
        long objectScanTime = ((BigInteger) object[OBJECT_SCAN_TIME]).longValueExact();
        objectDetails.setDateAdded(new DateDTO(Instant.ofEpochMilli(objectScanTime), null));
        objectDetails.setObjectScanTime(Instant.ofEpochMilli(objectScanTime));
        long mscScanTime = ((BigInteger) object[MSC_SCAN_TIME]).longValueExact();
        objectDetails.setMscScanTime(Instant.ofEpochMilli(mscScanTime));
        // A missing image scan time falls back to the MSC scan time, so the image time is never
        // left unset.
        if (object[IMAGE_SCAN_TIME] != null) {
            long imageScanTime = ((BigInteger) object[IMAGE_SCAN_TIME]).longValueExact();
            objectDetails.setImageScanTime(Instant.ofEpochMilli(imageScanTime));
        } else {
            objectDetails.setImageScanTime(Instant.ofEpochMilli(mscScanTime));
        }

        objectDetails.setHostMessage((String) object[HOST_MESSAGE]);
        // Parsed from the string form, so any integer column type works. A value outside
        // -32768..32767 throws NumberFormatException.
        if (object[OBJECT_ID] != null) {
            objectDetails.setObjectId(Short.valueOf(object[OBJECT_ID].toString()));
        }
        objectDetails.setObjectIndex((Integer) object[OBJECT_INDEX]);
        objectDetails.setSeqnb((Integer) object[SEQNB]);
        // vcc is exposed as its decimal text, for example byte 3 becomes "3". A null vcc leaves
        // the DTO field unset.
        Byte vcc = (Byte) object[VCC];
        if (vcc != null) {
            objectDetails.setVcc(vcc.toString());
        }
        objectDetails.setFileName((String) object[FILE_NAME]);
        objectDetails.setIncrement((Integer) object[INCREMENT]);
        objectDetails.setSystemName((String) object[DEVICE_NAME]);
        // A null polygon column gives an empty Poly. Conditions come from a HashSet, so their
        // array order is not defined.
        objectDetails.setPoly(convertJsonToPolygon((String) object[POLYGON]));
        Set<String> conditions = convertJsonToObjectConditions((String) object[OBJECT_CONDITION]);
        objectDetails.setConditions(conditions.toArray(new String[conditions.size()]));
        objectDetails.setObjectSecondaryId((String) object[OBJECT_SECONDARY_ID]);
        Map<String, String> deviceImages = generateDeviceImages(object);
        objectDetails.setDeviceImages(deviceImages);

        return objectDetails;
    }

    /**
     * Pulls the four barcode-related JSON columns, which the overload below joins by
     * barcode_index.
     */
    private List<ObjectBarcodeDTO> generateBarcodeData(final Object[] object) {
        final String jsonBarcodeData = (String) object[BARCODE];
        final String jsonBarcodePosition = (String) object[BARCODE_POSITION];
        final String jsonBarcodeCondition = (String) object[BARCODE_CONDITION];
        final String jsonBarcodeNorca = (String) object[NORCA];

        return generateBarcodeData(jsonBarcodeData, jsonBarcodePosition, jsonBarcodeCondition, jsonBarcodeNorca);
    }

    /**
     * A null or empty barcode column gives an empty list. A JSONException anywhere in the loop
     * stops it, including one from position, condition or norca parsing inside processBarcode.
     * Barcodes added before the failure are kept, and the error is logged with the raw barcode
     * JSON. Other runtime exceptions are not caught.
     */
    private List<ObjectBarcodeDTO> generateBarcodeData(
            final String jsonBarcodeData,
            final String jsonBarcodePosition,
            final String jsonBarcodeCondition,
            final String jsonBarcodeNorca) {

        List<ObjectBarcodeDTO> resultList = new ArrayList<>();

        if (!StringUtils.isEmpty(jsonBarcodeData)) {
            try {
                final JSONArray barcodeData = new JSONArray(jsonBarcodeData);
                for (int i = 0; i < barcodeData.length(); i++) {
                    final JSONObject barcode = barcodeData.getJSONObject(i);
                    processBarcode(barcode, jsonBarcodePosition, jsonBarcodeCondition, jsonBarcodeNorca, resultList);
                }
            } catch (JSONException e) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("{} {}", e.getMessage(), jsonBarcodeData);
                }
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Exception stack", e);
                }
            }
        }

        return resultList;
    }

    /**
     * Nullable fields are tested with isNull, which also treats a missing key as null.
     * barcode_content is read with get, which throws JSONException when the key is absent.
     * barcode_index is required and becomes the key for matching entries in the other three
     * arrays.
     */
    private void processBarcode(
            final JSONObject barcode,
            final String jsonBarcodePosition,
            final String jsonBarcodeCondition,
            final String jsonBarcodeNorca,
            final List<ObjectBarcodeDTO> resultList) {
        final ObjectBarcodeDTO result = new ObjectBarcodeDTO();
        BarcodeType type = new BarcodeType();
        type.setCode(barcode.isNull("type") ? null : barcode.getString("type"));
        result.setType(type);
        result.setValue(barcode.get(BARCODE_CONTENT) != JSONObject.NULL ? barcode.getString(BARCODE_CONTENT) : null);
        result.setBestDevice(barcode.isNull(BEST_DEVICE) ? null : barcode.getInt(BEST_DEVICE));
        result.setCodeSecurity(barcode.isNull(CODE_SECURITY) ? null : barcode.getInt(CODE_SECURITY));
        result.setReadList(barcode.isNull(READ_LIST) ? null : barcode.getString(READ_LIST));

        final Integer barcodeIndex = barcode.getInt(BARCODE_INDEX);
        result.setBarcodeIndex(barcodeIndex);

        // A null position column leaves the position unset. A null condition column yields an
        // empty set, so conditions are never null on this path.
        if (jsonBarcodePosition != null) {
            result.setPosition(convertJsonToBarcodePosition(jsonBarcodePosition, barcodeIndex));
        }

        if (jsonBarcodeCondition != null) {
            result.setConditions(convertJsonToBarcodeCondition(jsonBarcodeCondition, barcodeIndex));
        } else {
            result.setConditions(new HashSet<>());
        }

        if (jsonBarcodeNorca != null) {
            addNorcaValueFromJsonToSystemBarcode(result, jsonBarcodeNorca, barcodeIndex);
        }

        resultList.add(result);
    }

    /**
     * Scans every norca entry, matching both the barcode index and the norca_type, which may be
     * missing and then matches nothing. A BARCODE entry sets the feature vector and quality; if
     * several match, the last one wins. Each DEVICE entry adds one device number. The device list
     * is always set, even when empty.
     */
    private void addNorcaValueFromJsonToSystemBarcode(ObjectBarcodeDTO barcode, String jsonBarcodeNorca, Integer index) {
        List<DisplayDeviceDTO> deviceList = new ArrayList<>();

        JSONArray array = new JSONArray(jsonBarcodeNorca);
        for (int i = 0; i < array.length(); i++) {
            JSONObject currentNorca = array.getJSONObject(i);
            Integer barcodeIndex = currentNorca.getInt(BARCODE_INDEX);
            String norcaType = currentNorca.isNull(NORCA_TYPE) ? null : currentNorca.getString(NORCA_TYPE);
            if (index.equals(barcodeIndex) && SystemBarcodeNorca.NorcaType.BARCODE.toString().equals(norcaType)) {
                // A null feature_vector still calls the service, with a null argument, and stores
                // the converted result. A numeric value is read as BigDecimal and truncated to
                // long.
                if (!currentNorca.isNull(FEATURE_VECTOR)) {
                    barcode.setFeatureVector(featureVectorConverter.convert(featureVectorService.getFeatureVectorsByValue(currentNorca.getBigDecimal(FEATURE_VECTOR).longValue())));
                } else if (currentNorca.isNull(FEATURE_VECTOR)) {
                    barcode.setFeatureVector(featureVectorConverter.convert(featureVectorService.getFeatureVectorsByValue(null)));
                }
                // Quality goes through BigDecimal and float to text, for example 0.75 becomes
                // "0.75". A missing quality throws JSONException, which the caller catches.
                barcode.setQuality(String.valueOf(currentNorca.getBigDecimal(QUALITY).floatValue()));
            } else if (index.equals(barcodeIndex) && SystemBarcodeNorca.NorcaType.DEVICE.toString().equals(norcaType)) {
                DisplayDeviceDTO device = new DisplayDeviceDTO();
                device.setDeviceNumber(currentNorca.getInt(DEVICE_NUMBER));
                deviceList.add(device);
            }
        }

        barcode.setDevices(deviceList);
    }


    /**
     * Each element needs udf_key and udf_value. Duplicate keys are kept as separate entries in
     * array order. A JSONException here is not caught, so it fails convert and the whole search
     * conversion.
     */
    private static List<ObjectUdfDataDTO> generateUdfs(final Object[] object) {
        List<ObjectUdfDataDTO> results = new ArrayList<>();
        final String jsonUdf = (String) object[UDF];

        if (jsonUdf != null) {
            JSONArray array = new JSONArray(jsonUdf);
            for (int i = 0; i < array.length(); i++) {
                String udfKey = array.getJSONObject(i).getString("udf_key");
                String udfValue = array.getJSONObject(i).getString("udf_value");
                ObjectUdfDataDTO udf = new ObjectUdfDataDTO(udfKey, udfValue);
                results.add(udf);
            }
        }

        return results;
    }

    /**
     * Keys are device_number in text form, which works whether it is stored as a number or a
     * string. A repeated device number keeps the last file name. Parse errors propagate uncaught.
     */
    private static Map<String, String> generateDeviceImages(final Object[] object) {
        Map<String, String> results = new HashMap<>();
        final String jsonImage = (String) object[IMAGES];

        if (jsonImage != null) {
            JSONArray array = new JSONArray(jsonImage);
            for (int i = 0; i < array.length(); i++) {
                JSONObject imageObject = array.getJSONObject(i);
                String deviceNumber = imageObject.get("device_number").toString();
                String fileName = imageObject.getString("file_name");
                results.put(deviceNumber, fileName);
            }
        }

        return results;
    }

    private static UnitDataDTO generateDataDTO(Float value, String unit) {
        return new UnitDataDTO(value, unit);
    }

    /**
     * The export counterpart of convert. Scalars go through the get*Value helpers, which parse
     * string forms, so column types matter less than on the search path. Scan times still require
     * BigInteger. The same volume defaults are written back into the row first, so
     * getFloatValue(VOLUME) returns 0.0 for a null volume.
     */
    private ObjectDataExportDTO convertNativeObjectToExpected(final Object[] object) {
        if (object[VOLUME] == null) {
            object[VOLUME] = 0;
        }

        if (object[VOLUME_UNIT] == null) {
            object[VOLUME_UNIT] = "inch3";
        }

        ObjectDataExportDTO result = new ObjectDataExportDTO();
        UUID uuid = convertor.convertToEntityAttribute((byte[]) object[ID]);
        result.setId(uuid.toString());
        result.setAngle(getFloatValue(object, ANGLE));
        result.setAngleUnit(getStringValue(object, ANGLE_UNIT));
        result.setObjectSpeed(getFloatValue(object, SPEED));
        result.setObjectSpeedUnit(getStringValue(object, SPEED_UNIT));
        result.setBoxFactor(getFloatValue(object, BOX_FACTOR));
        result.setFileName(getStringValue(object, FILE_NAME));
        // The string form is parsed as a short. Values outside the short range throw
        // NumberFormatException.
        result.setObjectId(getShortValue(object, OBJECT_ID));
        result.setObjectIndex(getIntegerValue(object, OBJECT_INDEX));
        result.setObjectGapUnit(getStringValue(object, GAP_UNIT));
        result.setObjectGapValue(getFloatValue(object, GAP));
        result.setDeviceName(getStringValue(object, DEVICE_NAME));
        result.setDeviceId(getStringValue(object, DEVICE_ID));
        result.setObjectSecondaryId(getStringValue(object, OBJECT_SECONDARY_ID));
        result.setObjectWeightUnit(getStringValue(object, WEIGHT_UNIT));
        result.setObjectWeightValue(getFloatValue(object, WEIGHT));
        result.setSeqnb(getIntegerValue(object, SEQNB));
        result.setRealVolume(getFloatValue(object, VOLUME));
        result.setRealVolumeUnit(getStringValue(object, VOLUME_UNIT));
        result.setMeasuringState_1(getStringValue(object, MEASURING_STATE_1));
        result.setMeasuringState_2(getStringValue(object, MEASURING_STATE_2));
        result.setMeasuringState_3(getStringValue(object, MEASURING_STATE_3));
        // Parsed through Byte.valueOf, so the value must lie in -128..127. The text form is stored
        // only when present.
        Byte vcc = getByteValue(object, VCC);
        if (vcc != null) {
            result.setVcc(vcc.toString());
        }
        result.setIncrement(getIntegerValue(object, INCREMENT));
        // An empty or null host message leaves the DTO field at its default instead of setting an
        // empty string.
        String hostMessage = getStringValue(object, HOST_MESSAGE);
        if (StringUtils.isNotEmpty(hostMessage)) {
            result.setObjectHostMessage(hostMessage);
        }

        // Epoch-millisecond scan times are converted to Date. A missing image time falls back to
        // the MSC time, as on the search path.
        long objectScanTime = ((BigInteger) object[OBJECT_SCAN_TIME]).longValueExact();
        result.setObjectScanTime(Date.from(Instant.ofEpochMilli(objectScanTime)));
        long mscScanTime = ((BigInteger) object[MSC_SCAN_TIME]).longValueExact();
        result.setMscScanTime(Date.from(Instant.ofEpochMilli(mscScanTime)));

        if (object[IMAGE_SCAN_TIME] != null) {
            long imageScanTime =( (BigInteger)object[IMAGE_SCAN_TIME]).longValueExact();
            result.setImageScanTime(Date.from(Instant.ofEpochMilli(imageScanTime)));
        } else {
            result.setImageScanTime(Date.from(Instant.ofEpochMilli(mscScanTime)));
        }

        // When the polygon column or its unit is null, the Poly has neither unit nor positions, so
        // both exported fields are null.
        Poly polygon = convertJsonToPolygon(getStringValue(object, POLYGON));
        result.setPolyUnit(polygon.getUnit());
        result.setPositions(polygon.getPositions());
        // Length, width and height are always put under fixed keys, even when null, because
        // HashMap accepts null values. girth and longestSide keys appear only when the row is long
        // enough and the value is present.
        Map<String, Float> dimensions = new HashMap<>();
        dimensions.put("OBJECT_LENGTH", getFloatValue(object, LENGTH));
        dimensions.put("OBJECT_WIDTH", getFloatValue(object, WIDTH));
        dimensions.put("OBJECT_HEIGHT", getFloatValue(object, HEIGHT));

        if (object.length > LONGEST_SIDE) {
            if (object[GIRTH] != null) {
                dimensions.put("girth", getFloatValue(object, GIRTH));
            }

            if (object[LONGEST_SIDE] != null) {
                dimensions.put("longestSide", getFloatValue(object, LONGEST_SIDE));
            }
        }
        result.setObjectDimensionsUnit(getStringValue(object, DIMENSIONS_UNIT));
        result.setObjectDimensions(dimensions);
        result.setUdfFields(convertJsonToUdf(getStringValue(object, UDF)));
        result.setObjectConditions(convertJsonToObjectConditions(getStringValue(object, OBJECT_CONDITION)));

        String jsonBarcodeData = getStringValue(object, BARCODE);
        String jsonBarcodePosition = getStringValue(object, BARCODE_POSITION);
        String jsonBarcodeCondition = getStringValue(object, BARCODE_CONDITION);
        String jsonBarcodeNorca = getStringValue(object, NORCA);
        // result.getVcc() is read here, so vcc must already have been set above for the barcode
        // wrapper to carry it.
        result.setBarCodes(convertJsonToBarcode
                (jsonBarcodeData, jsonBarcodePosition, jsonBarcodeCondition, jsonBarcodeNorca, result.getVcc()));
        result.setDeviceImages(convertJsonToImageData(getStringValue(object, IMAGES)));
        return result;
    }

    /**
     * These helpers return null for a null column and otherwise parse String.valueOf of the value.
     * For example, a Double 12.5 yields Float 12.5, while the same value through getIntegerValue
     * throws NumberFormatException on "12.5".
     */
    private String getStringValue(final Object[] object, final int key) {
        if (object[key] != null) {
            return String.valueOf(object[key]);
        }
        return null;
    }

    private Integer getIntegerValue(final Object[] object, final int key) {
        if (object[key] != null) {
            return Integer.valueOf(String.valueOf(object[key]));
        }
        return null;
    }

    private Float getFloatValue(final Object[] object, final int key) {
        if (object[key] != null) {
            return Float.valueOf(String.valueOf(object[key]));
        }
        return null;
    }

    private Byte getByteValue(final Object[] object, final int key) {
        if (object[key] != null) {
            return Byte.valueOf(String.valueOf(object[key]));
        }
        return null;
    }

    private Short getShortValue(final Object[] object, final int key) {
        if (object[key] != null) {
            return Short.valueOf(String.valueOf(object[key]));
        }
        return null;
    }

    /**
     * Wraps the parsed code list together with the object's vcc text.
     */
    private BarCode convertJsonToBarcode(final String jsonBarcodeData,
                                         final String jsonBarcodePosition,
                                         final String jsonBarcodeCondition,
                                         final String jsonBarcodeNorca,
                                         final String vcc) {
        BarCode result = new BarCode();
        result.setVcc(vcc);
        List<CodeValid> valids = convertJsonToCodeValid(jsonBarcodeData, jsonBarcodePosition, jsonBarcodeCondition, jsonBarcodeNorca);
        result.setCodevalid(valids);
        return result;
    }

    /**
     * Only null is checked here: an empty string makes the JSONArray constructor throw
     * JSONException. That exception is caught and logged, so the method returns an empty list. As
     * with the search path, barcodes parsed before an error are kept.
     */
    private List<CodeValid> convertJsonToCodeValid(final String jsonBarcodeData,
                                                   final String jsonBarcodePosition,
                                                   final String jsonBarcodeCondition,
                                                   final String jsonBarcodeNorca) {
        List<CodeValid> resultList = new ArrayList<>();
        if (jsonBarcodeData != null) {
            try {
                final JSONArray barcodeData = new JSONArray(jsonBarcodeData);
                for (int i = 0; i < barcodeData.length(); i++) {
                    final JSONObject barcode = barcodeData.getJSONObject(i);
                    processBarcodeData(barcode, jsonBarcodePosition, jsonBarcodeCondition, jsonBarcodeNorca, resultList);
                }
            } catch (JSONException e) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("{} {}", e.getMessage(), jsonBarcodeData);
                }
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Exception stack {} ", e);
                }
            }
        }
        return resultList;
    }

    /**
     * Stricter than processBarcode: type and read_list must be present strings, and best_device
     * and code_security must be present. A JSON null in those two becomes the text "null" through
     * JSONObject.NULL.toString.
     */
    private void processBarcodeData(
            final JSONObject barcode,
            final String jsonBarcodePosition,
            final String jsonBarcodeCondition,
            final String jsonBarcodeNorca,
            final List<CodeValid> resultList) {
        final CodeValid result = new CodeValid();
        result.setId(barcode.getString("type"));

        result.setBc(barcode.get(BARCODE_CONTENT) != JSONObject.NULL ? barcode.getString(BARCODE_CONTENT) : null);
        result.setBestDevice(barcode.get(BEST_DEVICE).toString());
        result.setCs(barcode.get(CODE_SECURITY).toString());
        result.setReadlist(barcode.getString(READ_LIST));
        final Integer barcodeIndex = barcode.getInt(BARCODE_INDEX);
        if (jsonBarcodePosition != null) {
            result.setBarcodePos(convertJsonToBarcodePosition(jsonBarcodePosition, barcodeIndex));
        }
        // Condition names are joined with commas, for example a set of "A" and "B" gives "A,B" or
        // "B,A", since HashSet order is undefined. A null condition column leaves the field unset.
        if (jsonBarcodeCondition != null) {
            Set<String> conditions = convertJsonToBarcodeCondition(jsonBarcodeCondition, barcodeIndex);
            result.setCondition(String.join(",", conditions));
        }
        if (jsonBarcodeNorca != null) {
            addNorcaValueFromJsonToSystemBarcode(result, jsonBarcodeNorca, barcodeIndex);
        }

        resultList.add(result);
    }

    /**
     * Always sets a Norca and a device list, both empty when nothing matches. norca_type is
     * required here, so a missing key throws JSONException, which convertJsonToCodeValid catches.
     * For the BARCODE entry, feature_enabled, verifier_enabled and quality are required; the last
     * matching entry overwrites earlier ones.
     */
    private void addNorcaValueFromJsonToSystemBarcode(CodeValid codeValid, String jsonBarcodeNorca, Integer index) {
        Norca norca = new Norca();
        List<Device> deviceList = new ArrayList<>();

        JSONArray array = new JSONArray(jsonBarcodeNorca);
        for(int i = 0; i < array.length(); i++) {
            JSONObject currentNorca = array.getJSONObject(i);
            Integer barcodeIndex = currentNorca.getInt(BARCODE_INDEX);
            String norcaType = currentNorca.getString(NORCA_TYPE);
            if (index.equals(barcodeIndex) && SystemBarcodeNorca.NorcaType.BARCODE.toString().equals(norcaType)) {
                norca.setFeatureEnabled(currentNorca.getInt("feature_enabled"));
                // The barcode-level lookup runs for any non-null feature_vector, including 0.
                if(!currentNorca.isNull(FEATURE_VECTOR)) {
                    norca.setFeatureVector(featureVectorConverter.convert(featureVectorService.getFeatureVectorsByValue(currentNorca.getBigDecimal(FEATURE_VECTOR).longValue())));
                }
                norca.setResultQuality(currentNorca.getBigDecimal(QUALITY).floatValue());
                norca.setVerifierEnabled(currentNorca.getInt("verifier_enabled"));
            } else if (index.equals(barcodeIndex) && SystemBarcodeNorca.NorcaType.DEVICE.toString().equals(norcaType)) {
                Device device = new Device();
                Norca deviceNorca = new Norca();
                deviceNorca.setFeatureEnabled(currentNorca.getInt("feature_enabled"));
                // The device-level lookup is skipped both when feature_vector is null and when it
                // is 0, so such a device Norca has no feature vector.
                if(!currentNorca.isNull(FEATURE_VECTOR) && currentNorca.getBigInteger(FEATURE_VECTOR).longValue() != 0L) {
                    deviceNorca.setFeatureVector(featureVectorConverter.convert(featureVectorService.getFeatureVectorsByValue(currentNorca.getBigInteger(FEATURE_VECTOR).longValue())));
                }
                deviceNorca.setResultQuality(currentNorca.getBigDecimal(QUALITY).floatValue());
                deviceNorca.setVerifierEnabled(currentNorca.getInt("verifier_enabled"));
                device.setDeviceNumber(currentNorca.getInt(DEVICE_NUMBER));
                device.setNorca(deviceNorca);
                deviceList.add(device);
            }
        }

        codeValid.setNorca(norca);
        codeValid.setDevices(deviceList);
    }

    /**
     * optInt returns 0 for a missing barcode_index, so such entries match barcode 0. Names are
     * trimmed, blank names are dropped, and duplicates collapse. For example, " X " and "X" for
     * the same index give {"X"}. Parse errors propagate to the caller.
     */
    private static Set<String> convertJsonToBarcodeCondition(final String jsonBarcodeCondition, Integer index) {
        Set<String> resultSet = new HashSet<>();
        JSONArray array = new JSONArray(jsonBarcodeCondition);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            if (index.equals(obj.optInt(BARCODE_INDEX))) {
                String condition = obj.optString("barcode_condition_name", "").trim();
                if (!condition.isEmpty()) {
                    resultSet.add(condition);
                }
            }
        }
        return resultSet;
    }


    /**
     * Every matching entry overwrites the previous one, so the last match wins. With no match the
     * DTO keeps its default fields. x, y, z, xmin, xmax and unit are all required in a matching
     * entry.
     */
    private static BarcodePositionDTO convertJsonToBarcodePosition(final String jsonBarcodePosition, Integer index) {
        BarcodePositionDTO result = new BarcodePositionDTO();
        JSONArray array = new JSONArray(jsonBarcodePosition);
        for (int i = 0; i < array.length(); i++) {
            Integer barcodeIndexInPosition = array.getJSONObject(i).getInt(BARCODE_INDEX);
            if (index.equals(barcodeIndexInPosition)) {
                result.setZ(array.getJSONObject(i).getLong("z"));
                result.setX(array.getJSONObject(i).getLong("x"));
                result.setY(array.getJSONObject(i).getLong("y"));
                result.setXmin(array.getJSONObject(i).getLong("xmin"));
                result.setXmax(array.getJSONObject(i).getLong("xmax"));
                result.setUnit(array.getJSONObject(i).getString("unit"));
            }
        }
        return result;
    }

    /**
     * A null column gives an empty Poly. A present but JSON-null unit also leaves positions unset.
     * A missing unit key makes get throw JSONException. Missing x, y or z become null through
     * optFloatObject, so partial positions are kept.
     */
    private static Poly convertJsonToPolygon(final String jsonPolygon) {
        Poly result = new Poly();
        if (jsonPolygon != null) {
            JSONObject object = new JSONObject(jsonPolygon);

            if (!object.get("unit").equals(JSONObject.NULL)) {
                result.setUnit(object.getString("unit"));
                List<Position> positions = new ArrayList<>();
                JSONArray array = object.getJSONArray("positions");
                for (int i = 0; i < array.length(); i++) {
                    Position position = new Position();
                    position.setX(array.getJSONObject(i).optFloatObject("x", null));
                    position.setY(array.getJSONObject(i).optFloatObject("y", null));
                    position.setZ(array.getJSONObject(i).optFloatObject("z", null));
                    positions.add(position);
                }
                result.setPositions(positions);
            }
        }
        return result;
    }

    /**
     * Unlike generateUdfs, a repeated udf_key keeps only the last value, because entries go into a
     * map.
     */
    private static Map<String, String> convertJsonToUdf(final String jsonUdf) {
        Map<String, String> resultMap = new HashMap<>();
        if (jsonUdf != null) {
            JSONArray array = new JSONArray(jsonUdf);
            for (int i = 0; i < array.length(); i++) {
                String udfKey = array.getJSONObject(i).getString("udf_key");
                String udfValue = array.getJSONObject(i).getString("udf_value");
                resultMap.put(udfKey, udfValue);
            }
        }

        return resultMap;
    }

    /**
     * Same keying as generateDeviceImages: String.valueOf handles numeric or string device
     * numbers, and the last file name for a repeated number wins.
     */
    private static Map<String, String> convertJsonToImageData(final String jsonImage) {
        Map<String, String> results = new HashMap<>();

        if (jsonImage != null) {
            JSONArray array = new JSONArray(jsonImage);
            for (int i = 0; i < array.length(); i++) {
                JSONObject imageObject = array.getJSONObject(i);
                Object number = imageObject.get("device_number");
                String deviceNumber = String.valueOf(number);
                String fileName = imageObject.getString("file_name");
                results.put(deviceNumber, fileName);
            }
        }

        return results;
    }

    /**
     * Each element needs a cname string. Duplicate names collapse, and iteration order is not
     * defined. A null column yields an empty set rather than null.
     */
    private static Set<String> convertJsonToObjectConditions(final String jsonCondition) {
        Set<String> resultSet = new HashSet<>();
        if (jsonCondition != null) {
            JSONArray array = new JSONArray(jsonCondition);
            for (int i = 0; i < array.length(); i++) {
                String name = array.getJSONObject(i).getString("cname");
                resultSet.add(name);
            }
        }
        return resultSet;
    }
}
