/*
 * Turns scanned-object UDF values and system heartbeats into InfluxDB points in the "panda"
 * bucket, which init creates at startup. savePandaData skips systems missing from the cache's name
 * set, fills blank UDF values with a configured placeholder and writes four points, one per status
 * type, at the object's scan time. savePandaStatus first rewrites the heartbeat timestamp, then
 * caches the status, writes one state point per applicator plus a JSON snapshot point, and passes
 * each applicator status to the alarm processor. Write failures are logged and not rethrown.
 */
package com.galrivio.ilcore.dacq.service.influx;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.influxdb.client.domain.WritePrecision;
import com.influxdb.client.write.Point;
import com.galrivio.bip.components.influx.client.InfluxDBClientService;
import com.galrivio.il.commons.model.global.panda.PandaApplicatorStatusDTO;
import com.galrivio.il.commons.model.global.panda.PandaKey;
import com.galrivio.il.commons.model.global.panda.PandaSystemStatus;
import com.galrivio.il.commons.model.global.panda.constant.PandaConstant;
import com.galrivio.il.commons.objects.dto.ObjectDataDTO;
import com.galrivio.ilcore.dacq.cache.IPandaSystemCacheService;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PandaInfluxWriteService implements IPandaInfluxWriteService {
    private static final Logger LOG = LoggerFactory.getLogger(PandaInfluxWriteService.class);
    /**
     * Serialises the whole heartbeat to JSON for the snapshot point's "data" field.
     */
    private ObjectMapper mapper = new ObjectMapper();
    public static final Object HEARTBEAT_WRITE_LOCK = new Object();
    public static final NumberFormat formatter = NumberFormat.getInstance(Locale.US);
    /**
     * Every point in this class is timestamped at nanosecond precision.
     */
    public static final WritePrecision PRECISION = WritePrecision.NS;
    public static final Set<String> WORKING_STATES = new HashSet<>(List.of("1"));
    /**
     * Supplies the set of known system names that filters object data, and holds the latest status
     * per system.
     */
    @Autowired
    private IPandaSystemCacheService pandaCache;

    /**
     * Each UDF name is lowercased before the map lookup, so a configured "UDS5" still finds the
     * key "uds5", but only lowercase map keys can match.
     */
    @Value("${object.customStatusUDF:" + "uds5" + "}")
    private String customStatusUDF;
    @Value("${object.objectStatusUDF:" + "uds4" + "}")
    private String objectStatusUDF;
    @Value("${object.verifyStatusUDF:" + "uds3" + "}")
    private String verifyStatusUDF;
    @Value("${object.printerValueUDF:" + "udi1" + "}")
    private String printerValueUDF;
    /**
     * When true, a parsable device-supplied heartbeat time is kept; otherwise the server clock
     * replaces it.
     */
    @Value("${heartbeat.use.scantime:" + "false" + "}")
    private Boolean useHeartBeatTime;
    /**
     * Substitutes for null, empty or whitespace-only UDF values, and then also becomes a field key
     * in savePandaData.
     */
    @Value("${missing.udf.value:" + "NO_INFO" + "}")
    private String missingUDFValue;
    @Value("${missing.error.state:" + "UNKNOWN" + "}")
    private String missingErrorState;

    @Autowired
    private InfluxDBClientService bipInfluxDBClientService;
    @Autowired
    private PandaAlarmProcessor alarmDowntimeProcessor;

    @PostConstruct
    public void init() {

        // These settings change the static formatter, so they apply to every user of it.
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        // Runs before any write so publishInfluxData always targets an existing bucket.
        bipInfluxDBClientService.createBucketIfNotExists("panda");
    }

    /**
     * The constant names serve both as OBJECT_STATUS_TYPE tag values and as field keys.
     */
    private enum OBJECT_STATUS_TYPE {
        CUSTOM, OBJECT, VERIFY, PRINTER
    }

    @Override
    public void savePandaData(ObjectDataDTO objDataDTO) {
        final String systemName = objDataDTO.getDeviceName();
        final Map<String, String> udfDataMap = objDataDTO.getUdfFields();
        // Data from unknown device names is dropped and nothing is written.
        if (!pandaCache.getNames().contains(systemName)) {
            return;
        }
        String customStatusValue = udfDataMap.get(customStatusUDF.toLowerCase());
        String printerValue = udfDataMap.get(printerValueUDF.toLowerCase());
        String objectStatusValue = udfDataMap.get(objectStatusUDF.toLowerCase());
        String verifyStatusValue = udfDataMap.get(verifyStatusUDF.toLowerCase());
        // A value that fails hasText, such as "   ", is replaced by the placeholder.
        customStatusValue = StringUtils.hasText(customStatusValue) ? customStatusValue : missingUDFValue;
        objectStatusValue = StringUtils.hasText(objectStatusValue) ? objectStatusValue : missingUDFValue;
        verifyStatusValue = StringUtils.hasText(verifyStatusValue) ? verifyStatusValue : missingUDFValue;
        printerValue = StringUtils.hasText(printerValue) ? printerValue : missingUDFValue;
        // All four points share this scan time, so they line up at one timestamp.
        Instant objScanTime = objDataDTO.getObjectScanTime().toInstant();

        List<Point> pandaPoints = new ArrayList<>();
        Point customStatus = null;
        Point objectStatus = null;
        Point verifyStatus = null;
        Point printerStatus = null;

            // Each point gets two fields: one keyed by the status value that holds the printer
            // value, and one keyed by the type name that holds the status value. For example,
            // custom "OK" and printer "3" give OK=3 and CUSTOM=OK, and a missing custom value
            // gives NO_INFO=3 under the defaults.
            customStatus = createObjectStatusPoint("PANDA-DATA", systemName, OBJECT_STATUS_TYPE.CUSTOM.name(),
                    objScanTime).addField(customStatusValue, printerValue).addField(OBJECT_STATUS_TYPE.CUSTOM.name(),
                    customStatusValue);
            pandaPoints.add(customStatus);

            objectStatus = createObjectStatusPoint("PANDA-DATA", systemName, OBJECT_STATUS_TYPE.OBJECT.name(),
                    objScanTime).addField(objectStatusValue, printerValue).addField(OBJECT_STATUS_TYPE.OBJECT.name(),
                    objectStatusValue);
            pandaPoints.add(objectStatus);

            verifyStatus = createObjectStatusPoint("PANDA-DATA", systemName, OBJECT_STATUS_TYPE.VERIFY.name(),
                    objScanTime).addField(verifyStatusValue, printerValue).addField(OBJECT_STATUS_TYPE.VERIFY.name(),
                    verifyStatusValue);
            // The printer point pairs its value with the verify status instead. For example,
            // printer "3" and verify "PASS" give 3=PASS and PRINTER=3.
            printerStatus = createObjectStatusPoint("PANDA-DATA", systemName, OBJECT_STATUS_TYPE.PRINTER.name(),
                    objScanTime).addField(printerValue, verifyStatusValue).addField(OBJECT_STATUS_TYPE.PRINTER.name(),
                    printerValue);

            // All four points go out in one publish call, so a failure loses them together.
            pandaPoints.add(verifyStatus);
            pandaPoints.add(printerStatus);
            writeToInflux(pandaPoints);
    }

    private Point createObjectStatusPoint(String measurement, String systemName, String objectStatusType, Instant time) {
        return Point.measurement(measurement).addTag(PandaConstant.SYSTEM_TAG, systemName)
                .addTag("OBJECT_STATUS_TYPE", objectStatusType).time(time, PRECISION);
    }

    @Override
    public void savePandaStatus(PandaSystemStatus pandaStatus) throws IllegalArgumentException, IOException {
        // A null status or a blank system name returns quietly, and nothing is cached or written.
        if (pandaStatus == null || ObjectUtils.isEmpty(pandaStatus.getSystemName())) {
            return;
        }
        List<Point> pandaStatusPoints = new ArrayList<>();
        // check for panda system time
        validateHeartBeatTime(pandaStatus);
        pandaCache.addStatus(pandaStatus);
        // Cannot fail to parse, because the step above always stores an ISO_INSTANT string.
        final Instant heartBeatReceivedTime = Instant.from(DateTimeFormatter.ISO_INSTANT.parse(pandaStatus.getTimestamp()));
        // Serialised after the rewrite so the snapshot holds the normalised time. A JSON failure
        // propagates as an IOException after the cache has already been updated, and then nothing
        // is written.
        final String heartbeatString = mapper.writeValueAsString(pandaStatus);
        // Stored heartbeat data as snapshot for individual heartbeat.
        Point hbSnapPoint = getHeartBeatStatusPoint(pandaStatus.getSystemName(), PandaConstant.SYSTEM_TAG, heartBeatReceivedTime);
        hbSnapPoint.addField("data", heartbeatString);
        // Appends one point per applicator to the list and notifies the alarm processor; the
        // snapshot point is added after them.
        createApplicatorLevelStatusPoint(pandaStatus, pandaStatusPoints, heartBeatReceivedTime);
        pandaStatusPoints.add(hbSnapPoint);
        writeToInflux(pandaStatusPoints);
    }

    @Override
    public PandaSystemStatus getCachedStatus(String systemName) {
        return pandaCache.getStatus(systemName);
    }

    /**
     * Only the exception message is logged, so callers never learn that a write failed.
     */
    private void writeToInflux(List<Point> pandaPoints) {
        try {
            bipInfluxDBClientService.publishInfluxData(pandaPoints, "panda");
        } catch (Exception e) {
            LOG.error("Error while publishing Panda Data {} ", e.getMessage());
        }
    }

    /**
     * The result leaves the timestamp as an ISO_INSTANT string in UTC. With the flag on, a stamp
     * of 10:00:00+02:00 is stored as 08:00:00Z.
     */
    private void validateHeartBeatTime(PandaSystemStatus pandaStatus) {
        Instant heartBeatReceivedTime = ZonedDateTime.now().toInstant();
        String heartBeatTimeStr = DateTimeFormatter.ISO_INSTANT.format(heartBeatReceivedTime);
        // If the flag is off, this value is never used and the server time is always written back.
        String timeOfHeartBeat = StringUtils.hasLength(pandaStatus.getTimestamp()) ? pandaStatus.getTimestamp() : heartBeatTimeStr;
        if (Boolean.TRUE.equals(useHeartBeatTime)) {
            if (StringUtils.hasText(pandaStatus.getTimestamp())) {
                DateTimeFormatter isoDateTime = DateTimeFormatter.ISO_DATE_TIME;
                try {
                    // ISO_DATE_TIME needs an offset or zone here; a time without one throws, is
                    // caught, and server time is kept.
                    ZonedDateTime time = ZonedDateTime.parse(timeOfHeartBeat, isoDateTime);
                    heartBeatReceivedTime = ZonedDateTime.now(time.getZone()).toInstant();
                    // heartBeatTimeStr is replaced only after a successful parse.
                    heartBeatTimeStr = DateTimeFormatter.ISO_INSTANT.format(time);
                } catch (DateTimeParseException e) {
                    LOG.error("Heartbeat time: {}, not following ISO8601 standard YYYY-MM-DDThh:mm:ss[.s[s[s]]][Z|(+|-)hh:mm], continuing with system time",
                            timeOfHeartBeat);
                }
            } else {
                LOG.warn("Panda System Heartbeat did not mention time, continuing with system-time.");
            }
        }
        pandaStatus.setTimestamp(heartBeatTimeStr);
    }

    private List<Point> createApplicatorLevelStatusPoint(PandaSystemStatus pandaStatus, List<Point> pandaStatusPoints,
            Instant heartBeatReceivedTime) {
        String stateValue;

        // The trimmed name is used for the applicator points and the alarm processor, while the
        // snapshot point uses the name as received.
        String systemName = pandaStatus.getSystemName().trim();
        for (PandaApplicatorStatusDTO applicatorStatus : pandaStatus.getApplicators()) {
            String applicatorName = applicatorStatus.getName();
            // String.valueOf turns any state type into a tag value; a null state becomes "null".
            stateValue = String.valueOf(applicatorStatus.getState());
            // Stored applicator status in state measurement
            Point applicatorStatusPoint = getStatusPoint(systemName, PandaConstant.APPLICATOR_TAG, heartBeatReceivedTime);
            // State is a tag, so it can be filtered on; the free-text message is stored as a
            // field.
            applicatorStatusPoint.addTag("COMPONENT", applicatorName).addTag("state", stateValue)
                    .addField("message", applicatorStatus.getMessage());
            pandaStatusPoints.add(applicatorStatusPoint);
            // process and prepare status for downtime calculation
            alarmDowntimeProcessor.submitStatusForDurationCalculation(systemName, applicatorName, PandaKey.APPLICATOR, applicatorStatus,
                    heartBeatReceivedTime);
        }
        // Returns the same list it was given, now with the applicator points appended.
        return pandaStatusPoints;
    }

    /**
     * A LEVEL tag is added only when level matches the system or applicator constant, ignoring
     * case, and it carries the constant's own spelling; any other level leaves no LEVEL tag.
     */
    private Point getHeartBeatStatusPoint(final String systemName, final String level, final Instant currTime) {
        Point heartbeatPoint = Point.measurement("HEARTBEAT-TIMESERIES").addTag(PandaConstant.SYSTEM_TAG, systemName)
                .time(currTime, PRECISION);
        if (PandaConstant.SYSTEM_TAG.equalsIgnoreCase(level)) {
            heartbeatPoint.addTag("LEVEL", PandaConstant.SYSTEM_TAG);
        } else if (PandaConstant.APPLICATOR_TAG.equalsIgnoreCase(level)) {
            heartbeatPoint.addTag("LEVEL", PandaConstant.APPLICATOR_TAG);
        }
        return heartbeatPoint;
    }

    /**
     * Same tagging rules as the heartbeat point, but written to the STATE-TIMESERIES measurement.
     */
    private Point getStatusPoint(final String systemName, final String level, final Instant hbReceivedAt) {
        Point heartbeatPoint = Point.measurement("STATE-TIMESERIES").addTag(PandaConstant.SYSTEM_TAG, systemName)
                .time(hbReceivedAt, PRECISION);
        if (PandaConstant.SYSTEM_TAG.equalsIgnoreCase(level)) {
            heartbeatPoint.addTag("LEVEL", PandaConstant.SYSTEM_TAG);
        } else if (PandaConstant.APPLICATOR_TAG.equalsIgnoreCase(level)) {
            heartbeatPoint.addTag("LEVEL", PandaConstant.APPLICATOR_TAG);
        }
        return heartbeatPoint;
    }
}
