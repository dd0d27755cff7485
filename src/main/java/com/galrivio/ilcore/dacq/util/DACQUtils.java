/*
 * Static helpers that turn optional model objects into plain values. They turn polygon corners
 * into a list of positions, and user-defined integer, string and float fields into a name-to-text
 * map read through bean reflection. They also count a start time back from an end time, turn an
 * optional device number into text, and check whether a string is JSON. The helpers share only a
 * logger and a warning template, so they need no call order.
 */
package com.galrivio.ilcore.dacq.util;

import com.galrivio.as.models.common.v1.Position;
import com.galrivio.ilcore.dacq.model.GeneralObjectType;
import com.galrivio.ilcore.dacq.model.GeneralObjectType.Udf;
import com.galrivio.ilcore.dacq.model.GeneralObjectType.Udi;
import com.galrivio.ilcore.dacq.model.GeneralObjectType.Uds;
import com.galrivio.ilcore.dacq.model.PolygonType;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DacqUtils
 */
public class DACQUtils {

    // private default constructor
    private DACQUtils() {}

    private static final Logger LOG = LoggerFactory.getLogger(DACQUtils.class);

    /**
     * The first placeholder receives the field name whose read failed; the second receives the
     * whole general data object, or null when it is absent.
     */
    private static final String ERROR_GETTING_GENERAL_DATA = "Error while getting {} value, the general data is {}";

    /**
     * Generates List with polygon positions
     *
     * @param polygon
     * @return Positions of polygon
     */
    public static List<Position> getPolyPositions(Optional<PolygonType> polygon) {
        // The list always holds four positions, corners 1 to 4 in that order. An empty polygon
        // gives four positions with all-null coordinates, not an empty list.
        List<Position> positions = new ArrayList<Position>();
        // Each BigDecimal coordinate is narrowed to float, so digits beyond float precision are
        // dropped. A getter returning null also gives null, because Optional.map turns a null
        // result into an empty Optional.
        positions.add(new Position(polygon.map(PolygonType::getOc1X).map(BigDecimal::floatValue).orElse(null),
                polygon.map(PolygonType::getOc1Y).map(BigDecimal::floatValue).orElse(null),
                polygon.map(PolygonType::getOc1Z).map(BigDecimal::floatValue).orElse(null)));
        positions.add(new Position(polygon.map(PolygonType::getOc2X).map(BigDecimal::floatValue).orElse(null),
                polygon.map(PolygonType::getOc2Y).map(BigDecimal::floatValue).orElse(null),
                polygon.map(PolygonType::getOc2Z).map(BigDecimal::floatValue).orElse(null)));
        positions.add(new Position(polygon.map(PolygonType::getOc3X).map(BigDecimal::floatValue).orElse(null),
                polygon.map(PolygonType::getOc3Y).map(BigDecimal::floatValue).orElse(null),
                polygon.map(PolygonType::getOc3Z).map(BigDecimal::floatValue).orElse(null)));
        positions.add(new Position(polygon.map(PolygonType::getOc4X).map(BigDecimal::floatValue).orElse(null),
                polygon.map(PolygonType::getOc4Y).map(BigDecimal::floatValue).orElse(null),
                polygon.map(PolygonType::getOc4Z).map(BigDecimal::floatValue).orElse(null)));

        return positions;
    }

    /**
     *
     * Generates userdefined fields udiX/udsX/udfX data
     *
     * @param generalData
     * @return map of field name to its value as string
     */
    public static Map<String, String> generateUdf(Optional<GeneralObjectType> generalData) {
        // An empty generalData or a null section leaves that section's Optional empty. None of
        // that section's keys then appear in the map.
        final Optional<Udi> udi = generalData.map(GeneralObjectType::getUdi);
        final Optional<Udf> udf = generalData.map(GeneralObjectType::getUdf);
        final Optional<Uds> uds = generalData.map(GeneralObjectType::getUds);

        Map<String, String> udfMap = new HashMap<>();

        // Each kind is numbered 1 to 10, so the map holds at most 30 entries, keyed like udi3,
        // uds3 and udf3.
        for (int i = 1; i <= 10; i++) {
            // The names are built as final locals because the lambdas below cannot capture the
            // changing loop counter i.
            final String udiField = "udi" + i;
            final String udsField = "uds" + i;
            final String udfField = "udf" + i;
            udi.ifPresent(u -> {
                try {
                    // PropertyDescriptor derives the getter for the property named udiN on Udi,
                    // and the code invokes it. The cast expects an Integer. A missing property, a
                    // failed invocation or a wrong type all end in the catch below.
                    Integer udiValue = (Integer) new PropertyDescriptor(udiField, Udi.class).getReadMethod().invoke(u);
                    // Null values are skipped, so a key is present only when its field holds a
                    // value. For example, an integer 7 is stored as the text 7.
                    if (udiValue != null) {
                        udfMap.put(udiField, Integer.toString(udiValue));
                    }
                } catch (Exception e) {
                    // The failure is only logged, so one bad field does not stop the remaining
                    // fields or kinds from being read.
                    LOG.warn(ERROR_GETTING_GENERAL_DATA, udiField, generalData.orElse(null));
                }
            });
            uds.ifPresent(u -> {
                try {
                    // String values are stored unchanged.
                    String udsValue = (String) new PropertyDescriptor(udsField, Uds.class).getReadMethod().invoke(u);
                    if (udsValue != null) {
                        udfMap.put(udsField, udsValue);
                    }
                } catch (Exception e) {
                    LOG.warn(ERROR_GETTING_GENERAL_DATA, udsField, generalData.orElse(null));
                }
            });
            udf.ifPresent(u -> {
                try {
                    Double udfValue = (Double) new PropertyDescriptor(udfField, Udf.class).getReadMethod().invoke(u);
                    if (udfValue != null) {
                        // Double.toString gives 3.0 for three and switches to exponent form for
                        // large values, for example 1.0E7.
                        udfMap.put(udfField, Double.toString(udfValue));
                    }
                } catch (Exception e) {
                    LOG.warn(ERROR_GETTING_GENERAL_DATA, udfField, generalData.orElse(null));
                }
            });
        }

        return udfMap;

    }

    /**
     * Returns LocalDateTime
     *
     * @param duration
     * @param historyDurationUnit
     * @param endDate
     * @return startDate LocalDateTime
     */
    public static LocalDateTime getStartDate(Long duration, String historyDurationUnit, LocalDateTime endDate) {
        LocalDateTime startDate;
        // The unit is matched case-insensitively. A null unit becomes an empty string, which
        // reaches the default branch, as does any unknown unit. The duration is unboxed, so it
        // must not be null. For example, end 12:00 with duration 3 and unit Hours gives 09:00.
        switch (StringUtils.defaultString(StringUtils.lowerCase(historyDurationUnit))) {
            case "seconds":
                startDate = endDate.minusSeconds(duration);
                break;
            case "minutes":
                startDate = endDate.minusMinutes(duration);
                break;
            case "hours":
                startDate = endDate.minusHours(duration);
                break;
            case "days":
                startDate = endDate.minusDays(duration);
                break;
            case "weeks":
                startDate = endDate.minusWeeks(duration);
                break;
            case "months":
                // minusMonths clamps to the last valid day, so going back one month from the 31st
                // lands on the shorter month's final day.
                startDate = endDate.minusMonths(duration);
                break;
            case "years":
                startDate = endDate.minusYears(duration);
                break;
            default:
                // default hours
                startDate = endDate.minusHours(duration);
        }
        return startDate;
    }

    /**
     * Returns device number as string
     *
     * @param deviceNumber
     * @return deviceNumberString
     */
    public static String getDeviceNumberAsString(Optional<Integer> deviceNumber) {
        String deviceNumberString;
        // An absent number yields the literal text all. Otherwise the decimal form is used, for
        // example 12 gives "12".
        if (deviceNumber.isPresent()) {
            deviceNumberString = String.valueOf(deviceNumber.get());
        } else {
            deviceNumberString = "all";
        }
        return deviceNumberString;
    }

    /**
     *
     * @param json
     * @return True is json is valid, False if json is invalid
     */
    public static boolean JSONisValid(String json) {
        // A string passes when it parses as either a JSON object or a JSON array. The array parse
        // is tried only after the object parse throws.
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(json);
            } catch (JSONException ne) {
                return false;
            }
        }
        return true;
    }

}
