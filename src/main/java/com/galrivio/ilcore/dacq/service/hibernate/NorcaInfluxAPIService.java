/*
 * Serves time-windowed object counts read from InfluxDB, and on a schedule feeds those counts into
 * InfluxDB from the summary service. Two scheduled jobs fetch the last interval's totals, one per
 * system and barcode type and one per device, and write one point per row to the
 * NORCA-SYSTEM-TIMESERIES or NORCA-DEVICE-TIMESERIES measurement. The two query paths run the same
 * pipeline for their measurement: build a Flux query, fold the windowed sums into a map keyed by
 * the DTO itself, re-key to merge or keep feature vectors, derive non-zero percentages, shorten
 * the date text and sort. Each query step is timed and logged at warn level. The Influx client is
 * fetched per call and closed once the query results are read, before the in-memory steps run.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.influxdb.client.InfluxDBClient;
import com.influxdb.client.WriteApiBlocking;
import com.influxdb.client.domain.WritePrecision;
import com.influxdb.client.write.Point;
import com.influxdb.query.FluxRecord;
import com.influxdb.query.FluxTable;
import com.jcabi.aspects.Loggable;
import com.galrivio.as.models.common.v1.INorcaTotalsDeviceDateDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsFeatureDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDateDTO;
import com.galrivio.as.models.common.v1.NorcaTotalsDeviceDateDTO;
import com.galrivio.as.models.common.v1.NorcaTotalsSystemDateDTO;
import com.galrivio.bip.components.influx.client.InfluxDBClientService;
import com.galrivio.ilcore.dacq.service.INorcaInfluxAPIService;
import com.galrivio.ilcore.dacq.service.INorcaSummaryAPIService;
import com.galrivio.ilcore.dacq.util.DACQUtils;
import com.galrivio.ilcore.dacq.util.NorcaAPIUtilsService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class NorcaInfluxAPIService implements INorcaInfluxAPIService {
    private static final Logger LOG = LoggerFactory.getLogger(NorcaSummaryAPIService.class);

    // Flux duration literal, e.g. 1h, 30m, 7d or 1h30m
    private static final Pattern FLUX_DURATION = Pattern.compile("(\\d+(ns|us|µs|ms|mo|s|m|h|d|w|y))+");

    /**
     * Supplies configuration lookups: whether a system or device is configured, system labels,
     * device names and the device number for a device name.
     */
    @Autowired
    private NorcaAPIUtilsService norcaAPIUtilsService;

    /**
     * Hands out Influx clients, picks the bucket for a lookback, and publishes single points for
     * the scheduled jobs.
     */
    @Autowired
    private InfluxDBClientService bipInfluxDBClientService;

    /**
     * Source of the per-interval totals that the scheduled jobs write into Influx.
     */
    @Autowired
    private INorcaSummaryAPIService norcaSummaryAPIService;

    /**
     * Same property as the schedule rate. The scheduled jobs read it as milliseconds and divide it
     * by 1000, so each run asks for one interval of history: 60000 gives 60 seconds. Integer
     * division drops any remainder, so 1500 gives 1 second.
     */
    @Value("${norca.system.time.series.update.rate.in.milliseconds}")
    private String fixedRateUpdateString;

    /*
        Used for system totals
     */
    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    public List<INorcaTotalsSystemDateDTO> norcaInfluxSystemTotalsByTimeUnit(String influxBucket,
                                                                             String systemName,
                                                                             String barcodeType,
                                                                             Boolean groupByBarcodeType,
                                                                             Boolean groupByFeatureVector,
                                                                             Boolean groupByDate,
                                                                             String groupByTimeUnit,
                                                                             String startFromTimeUnit,
                                                                             String groupByNumber,
                                                                             String startFromNumber,
                                                                             Boolean configuredSystemsOnly) {
        // A specific barcode type turns on barcode grouping, so the returned rows carry the
        // filtered type instead of "all". With "all", the caller's choice stands.
        if(!barcodeType.equalsIgnoreCase("all")) {
            groupByBarcodeType = true;
        }
        LOG.warn("running influx client");
        long startTime = System.currentTimeMillis();
        // The client is fetched fresh here and closed right after getInfluxDataSystem, so every
        // later step works only on in-memory data.
        InfluxDBClient client = bipInfluxDBClientService.getInfluxClient();
        long endTime = System.currentTimeMillis();
        long elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - getInfluxClient System execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        // Keyed by the DTO itself. A record whose system, barcode type, feature vector and scan
        // date equal an earlier one adds to that entry, so the match depends on how the DTO type
        // defines equality.
        Map<INorcaTotalsSystemDateDTO, INorcaTotalsSystemDateDTO> influxDtoMap = new HashMap<>();
        startTime = System.currentTimeMillis();
        StringBuffer influxQuery = buildInfluxQuerySystem(systemName, barcodeType, groupByBarcodeType, groupByFeatureVector,
                groupByTimeUnit, startFromTimeUnit, groupByNumber, startFromNumber);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - buildInfluxQuerySystem execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        getInfluxDataSystem(barcodeType, groupByBarcodeType, groupByFeatureVector, groupByDate, client, influxDtoMap, influxQuery.toString(), configuredSystemsOnly);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - getInfluxDataSystem execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        // Nothing below uses the client, so it is closed as soon as the records are folded into
        // the map.
        client.close();
        startTime = System.currentTimeMillis();
        // Re-keys the raw rows. Without feature-vector grouping, all vectors for one system,
        // barcode type and date merge into one row that has vector 0.
        Map<INorcaTotalsSystemDateDTO, INorcaTotalsSystemDateDTO> resultMap = calculateSystemTotals(groupByFeatureVector, influxDtoMap);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - calculateSystemTotals execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        // The remaining steps mutate the same DTO objects that resultMap holds, through this list.
        List<INorcaTotalsSystemDateDTO> totalsDtoList = new ArrayList<>(resultMap.values());
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - newArayList System execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        // Stays empty unless grouping by feature vector. Otherwise it holds, for each
        // system|barcode|date, the sum of all positive-vector counts, which is the divisor used by
        // calculatePercentagesSystem.
        Map<String, Integer> systemTotalObjects = accumulateSystemTotals(groupByFeatureVector, totalsDtoList);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - accumulateSystemTotals execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        // Must follow accumulateSystemTotals, because with feature-vector grouping it overwrites
        // totalFeatures with the accumulated sum before dividing.
        calculatePercentagesSystem(groupByFeatureVector, totalsDtoList, systemTotalObjects);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - calculatePercentagesSystem execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        // Changes the scan date to its display form only after the steps that build string keys
        // from it have finished.
        cleanupDateSystem(totalsDtoList);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - cleanupDateSystem execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        // Orders rows by the natural ordering that the DTO type defines.
        Collections.sort(totalsDtoList);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - sort system execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        return totalsDtoList;
    }

    // Escapes a value for use inside a double-quoted Flux string literal
    private static String escapeFluxString(String value) {
        // Backslashes are doubled first. If quotes were escaped first, the backslash added in
        // front of each quote would then be doubled too. Example: a"b becomes a\"b, and a\b
        // becomes a\\b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    // Combines a number and a time unit into a Flux duration literal
    private static String fluxDuration(String number, String unit) {
        // The number and unit are joined before the check. "1" with "h" gives "1h" and passes. "5"
        // with "minutes" gives "5minutes", which fails and throws IllegalArgumentException before
        // anything reaches the query text. An empty number also fails, because each unit needs at
        // least one digit in front of it.
        String duration = number + unit;
        if (!FLUX_DURATION.matcher(duration).matches()) {
            throw new IllegalArgumentException("Invalid duration: " + duration);
        }
        return duration;
    }

    /**
     * Builds the Flux text for the system measurement. It looks back by the start duration, keeps
     * only objectCount, applies the optional system, barcode type and non-zero vector filters,
     * then sums per window of the group duration. Example: start 7 d with group 1 h gives
     * range(start: -7d) and aggregateWindow(every: 1h, ...). Both durations are validated before
     * the bucket lookup, so bad input never reaches Influx.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private StringBuffer buildInfluxQuerySystem(String systemName, String barcodeType, Boolean groupByBarcodeType, Boolean groupByFeatureVector,
                                         String groupByTimeUnit, String startFromTimeUnit, String groupByNumber, String startFromNumber) {
        StringBuffer influxQuery = new StringBuffer();
        String startDuration = fluxDuration(startFromNumber, startFromTimeUnit);
        String groupDuration = fluxDuration(groupByNumber, groupByTimeUnit);
        // The client service chooses the bucket from the lookback number and unit.
        String bucket = bipInfluxDBClientService.selectBucket(startFromNumber, startFromTimeUnit);
        String queryFirst = "from(bucket: \""+ escapeFluxString(bucket) +"\") "
                + " |> range(start: -" + startDuration + ")"
                + "  |> filter(fn: (r) => r[\"_measurement\"] == \"NORCA-SYSTEM-TIMESERIES\")"
                + "  |> filter(fn: (r) => r[\"_field\"] == \"objectCount\")";
        influxQuery.append(queryFirst);
        // "all", in any letter case, skips the filter. Any other value is escaped, so a quote
        // inside a name cannot end the string literal.
        if(!systemName.equalsIgnoreCase("all")) {
            influxQuery.append("  |> filter(fn: (r) => r[\"system\"] == \"" + escapeFluxString(systemName) + "\")");
        }
        if(!barcodeType.equalsIgnoreCase("all")) {
            influxQuery.append("  |> filter(fn: (r) => r[\"barcodeType\"] == \"" + escapeFluxString(barcodeType) + "\")");
        }
        // With feature-vector grouping, rows with vector "0" are dropped here. Every row seen
        // later therefore has a positive vector, and its count is a non-zero count.
        if(groupByFeatureVector) {
            influxQuery.append("  |> filter(fn: (r) => r[\"featureVector\"] != \"0\")");
        }
        // featureVector is always a group column, so counts stay split by vector even when the
        // caller does not group by it. calculateSystemTotals merges them afterwards. Barcode type
        // joins the group key only when requested.
        influxQuery.append("  |> group(columns: [\"system\", ");
        if(groupByBarcodeType) {
            influxQuery.append("\"barcodeType\", ");
        }
        influxQuery.append("\"featureVector\", ");
        influxQuery.append(" \"_field\", \"_measurement\"])");
        // With createEmpty false, a window with no points produces no row, so empty periods are
        // missing from the result rather than shown as zero.
        influxQuery.append("  |> aggregateWindow(every: " + groupDuration + ", fn: sum, createEmpty: false) " +
                " |> yield(name: \"sum\")");
        return influxQuery;
    }

    /**
     * Runs the query and folds every record into dtoMap, summing objectCount per system, barcode
     * type, feature vector and, if requested, window time. The same DTO instance serves as both
     * key and value, so later increments show up through either.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private void getInfluxDataSystem(String barcodeType, Boolean groupByBarcodeType, Boolean groupByFeatureVector,
                               Boolean groupByDate, InfluxDBClient client,
                               Map<INorcaTotalsSystemDateDTO, INorcaTotalsSystemDateDTO> dtoMap, String query,
                               Boolean configuredSystemsOnly) {
        Long value = null;
        String tempSystemName = null;
        long startTime = System.currentTimeMillis();
        List<FluxTable> tables;
        // Queries are serialized on the client object, so threads holding the same client instance
        // run their queries one at a time.
        synchronized (client) {
            tables = client.getQueryApi().query(query);
        }
        LOG.warn("read from influx");
        long endTime = System.currentTimeMillis();
        long elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - client.getQueryApi() execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        for (FluxTable table : tables) {
            for (FluxRecord record : table.getRecords()) {
                // Window times are shown in the JVM default zone, so the scan date text depends on
                // the server's zone setting.
                Instant instant = record.getTime();
                ZoneId zone = ZoneId.systemDefault();
                LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zone);
                INorcaTotalsSystemDateDTO keyDTO = new NorcaTotalsSystemDateDTO();
                Map<String,Object> tempMap = record.getValues();
                // A record with no system tag is kept under the name "nullSystemName", so it still
                // forms its own group and goes through the configured-system check under that
                // name.
                if(tempMap.get("system") == null) {
                    tempSystemName = "nullSystemName";
                } else {
                    tempSystemName = (String) tempMap.get("system");
                }
                // When only configured systems are wanted, records of other systems are skipped
                // before any map entry or label lookup is made.
                if(configuredSystemsOnly && !norcaAPIUtilsService.systemConfigured(tempSystemName)) {
                    continue;
                }
                keyDTO.setSystemName(tempSystemName);
                // Without barcode grouping every record gets "all", so counts for different types
                // fall into one key.
                if(groupByBarcodeType) {
                    keyDTO.setBarcodeType((String) tempMap.get("barcodeType"));
                } else {
                    keyDTO.setBarcodeType("all");
                }
                // The featureVector tag text is parsed as a long. A missing or non-numeric tag
                // makes Long.parseLong throw NumberFormatException, which ends the whole call.
                String myString = (String) tempMap.get("featureVector");
                Long myLong = Long.parseLong(myString);
                keyDTO.setFeatureVector(myLong);
                // With date grouping, the window time, down to the millisecond, is part of the
                // key. Without it, the empty string puts every window of a key into one entry, so
                // the result is a single total over the whole lookback.
                if(groupByDate) {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    keyDTO.setScanDate(localDateTime.format(formatter));
                } else {
                    keyDTO.setScanDate("");
                }
                // now get same record, we have already seen
                INorcaTotalsSystemDateDTO currentDTO = dtoMap.get(keyDTO);
                // First time a key is seen: a new DTO holding the key fields, the system label and
                // a zero count is stored under itself, so later records with equal keys find it.
                if(currentDTO == null) {
                    currentDTO = new NorcaTotalsSystemDateDTO();
                    currentDTO.setScanDate(keyDTO.getScanDate());
                    currentDTO.setSystemName(keyDTO.getSystemName());
                    currentDTO.setSystemLabel(norcaAPIUtilsService.getSystemLabel(currentDTO.getSystemName()));
                    currentDTO.setBarcodeType(keyDTO.getBarcodeType());
                    currentDTO.setFeatureVector(keyDTO.getFeatureVector());
                    currentDTO.setTotalFeatures(0);
                    dtoMap.put(currentDTO, currentDTO);
                } else {
                    LOG.warn("current DTO was found!");
                }
                // Only objectCount rows add to the count, matching the field filter in the query.
                if(record.getField().equalsIgnoreCase("objectCount")) {
                    Integer dtoVal = currentDTO.getTotalFeatures();
                    // The windowed sum arrives as a Long, and its int value is added to the
                    // running total.
                    value = (Long) record.getValue();
                    Integer currentVal = value.intValue();
                    currentDTO.setTotalFeatures(dtoVal.intValue()+ currentVal.intValue());
                }
            }
        }
    }

    /**
     * Merges raw rows into result rows keyed by scan date, system, barcode type and either the
     * real vector or 0. totalFeatures sums every merged row, while nonZeroFeatures sums only rows
     * with a positive vector. Example without vector grouping: vector 0 with 90 and vector 5 with
     * 10, for the same system and date, give one row with total 100 and non-zero 10.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private Map<INorcaTotalsSystemDateDTO, INorcaTotalsSystemDateDTO> calculateSystemTotals(Boolean groupByFeatureVector,
                          Map<INorcaTotalsSystemDateDTO, INorcaTotalsSystemDateDTO> influxDtoMap) {
        Map<INorcaTotalsSystemDateDTO, INorcaTotalsSystemDateDTO> resultMap = new HashMap<>();
        List<INorcaTotalsSystemDateDTO> influxDtoList = new ArrayList<>(influxDtoMap.values());
        for(INorcaTotalsSystemDateDTO influxDTO : influxDtoList) {
            // The key leaves out the label and the counts, so rows differing only in those fields
            // merge.
            INorcaTotalsSystemDateDTO keyDTO = new NorcaTotalsSystemDateDTO();
            keyDTO.setScanDate(influxDTO.getScanDate());
            keyDTO.setSystemName(influxDTO.getSystemName());
            keyDTO.setBarcodeType(influxDTO.getBarcodeType());
            if(!groupByFeatureVector) {
                keyDTO.setFeatureVector(0L);
            } else {
                keyDTO.setFeatureVector(influxDTO.getFeatureVector());
            }
            // An existing row absorbs this count. The count goes into the non-zero total only when
            // the raw row's own vector is positive, which is checked before its vector is
            // collapsed to 0.
            if(resultMap.containsKey(keyDTO)) {
                INorcaTotalsSystemDateDTO totalsDTO = resultMap.get(keyDTO);
                totalsDTO.setTotalFeatures(totalsDTO.getTotalFeatures()+influxDTO.getTotalFeatures());
                if(influxDTO.getFeatureVector()>0L) {
                    totalsDTO.setNonZeroFeatures(totalsDTO.getNonZeroFeatures()+influxDTO.getTotalFeatures());
                }
            } else {
                // The first row for this key starts its non-zero count at 0 and raises it only for
                // a positive vector, so a vector-0 row adds to the total alone.
                INorcaTotalsSystemDateDTO totalsDTO = new NorcaTotalsSystemDateDTO();
                totalsDTO.setScanDate(influxDTO.getScanDate());
                totalsDTO.setSystemName(influxDTO.getSystemName());
                totalsDTO.setSystemLabel(norcaAPIUtilsService.getSystemLabel(totalsDTO.getSystemName()));
                totalsDTO.setBarcodeType(influxDTO.getBarcodeType());
                totalsDTO.setNonZeroFeatures(0);
                totalsDTO.setTotalFeatures(influxDTO.getTotalFeatures());
                if(influxDTO.getFeatureVector()>0L) {
                    totalsDTO.setNonZeroFeatures(influxDTO.getTotalFeatures());
                }
                if(!groupByFeatureVector) {
                    totalsDTO.setFeatureVector(0L);
                } else {
                    totalsDTO.setFeatureVector(influxDTO.getFeatureVector());
                }
                resultMap.put(totalsDTO, totalsDTO);
            }
        }
        return resultMap;
    }
    /**
     * Works only with feature-vector grouping. It sums the counts of all positive-vector rows that
     * share system, barcode type and scan date. Example: vector 3 with 30 and vector 5 with 10
     * give 40 under their shared key.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private Map<String, Integer> accumulateSystemTotals(Boolean groupByFeatureVector, List<INorcaTotalsSystemDateDTO> totalsDtoList) {
        Map<String, Integer> systemTotalObjects = new HashMap<>();
        if(groupByFeatureVector) { // no reads are grouped with 0 feature vector, so get object count
            for(INorcaTotalsSystemDateDTO dto : totalsDtoList) {
                if(dto.getFeatureVector()>0L) {
                    // calculatePercentagesSystem builds the same key. The two must stay identical,
                    // or the lookup there finds nothing.
                    String key = dto.getSystemName() + "|" + dto.getBarcodeType() + "|" + dto.getScanDate();
                    if(systemTotalObjects.containsKey(key)) {
                        Integer myInt = systemTotalObjects.get(key);
                        myInt += dto.getTotalFeatures();
                        systemTotalObjects.put(key, myInt);
                    } else {
                        systemTotalObjects.put(key, dto.getTotalFeatures());
                    }
                }
            }
        }
        return systemTotalObjects;
    }

    /**
     * Sets percentageNonZeroFeatures to non-zero over total, times 100, rounded half-up to two
     * places. Without vector grouping this is the share of reads with a positive vector: 10 of 100
     * gives 10.00. With grouping, each row's total is first replaced by the shared sum, so the
     * value is that vector's part of all non-zero reads: 30 of 40 gives 75.00, and 10 of 40 gives
     * 25.00.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private void calculatePercentagesSystem(Boolean groupByFeatureVector,
                    List<INorcaTotalsSystemDateDTO> totalsDtoList, Map<String, Integer> systemTotalObjects) {
        for(INorcaTotalsSystemDateDTO dto : totalsDtoList) {
            if(groupByFeatureVector) { // no reads are grouped with 0 feature vector, so get object count
                // Rows with vector 0 or below get no percentage here. Under this grouping the
                // query has already removed vector "0" rows.
                if(dto.getFeatureVector() <= 0L) {
                    continue;
                }
                dto.setTotalFeatures(systemTotalObjects.get(dto.getSystemName() + "|" + dto.getBarcodeType() + "|" + dto.getScanDate()));
            }
            // Each grouped row's own count equals its non-zero count, because
            // calculateSystemTotals sets both for positive vectors. Only the denominator changes.
            Double val = (double) dto.getNonZeroFeatures() / (double) dto.getTotalFeatures();
            dto.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
        }
    }

    /**
     * Changes "yyyy-MM-dd'T'HH:mm:ss.SSS" into "yyyy-MM-dd HH:mm:ss": the T becomes a space and
     * the last four characters, the dot and the milliseconds, are cut. A 23-character value
     * becomes 19 characters. Empty dates, used when not grouping by date, and null dates are left
     * as they are.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private void cleanupDateSystem(List<INorcaTotalsSystemDateDTO> totalsDtoList) {
        for(INorcaTotalsSystemDateDTO dto : totalsDtoList) {
            if(dto.getScanDate()!=null && dto.getScanDate().length()>0) {
                String updatedDate = dto.getScanDate().replace("T", " ");
                updatedDate = updatedDate.substring(0, updatedDate.length() - 4);
                dto.setScanDate(updatedDate);
            }
        }
    }

    /**
     * Scheduled job that starts right away and repeats at the configured rate. It asks the summary
     * service for barcode-level totals for all systems and types over the last interval, then
     * writes one point per row.
     */
    @Override
    @Scheduled(fixedRateString = "${norca.system.time.series.update.rate.in.milliseconds}", initialDelay = 0)
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    public void writeBarcodeNorcaDataToInflux() {
        Long duration = Long.valueOf(fixedRateUpdateString)/1000;
        LOG.warn("duration: " + duration + " seconds");
        String systemName = "all";
        String barcodeType = "all";
        Boolean noReadsOnly = false;
        // The unit "seconds" goes with the seconds value above when DACQUtils.getStartDate derives
        // the window start.
        String historyDurationUnit = "seconds";
        // The end is the current instant, truncated to milliseconds. The start comes from
        // getStartDate, working on the UTC wall-clock form of the end, and is converted back to an
        // instant at UTC.
        Instant endTimeInstant = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        Instant startTimeInstant = DACQUtils.getStartDate(duration, historyDurationUnit, LocalDateTime.ofInstant(endTimeInstant, ZoneId.of("UTC"))).toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        // Epoch seconds times 1000 gives milliseconds on whole-second boundaries, so the
        // millisecond part kept by the truncation is dropped from both bounds.
        Long startDate = startTimeInstant.getEpochSecond()*1000;    // convert epoch epoch time to milliseconds
        Long endDate = endTimeInstant.getEpochSecond()*1000;
        // Barcode-level grouping gives each point a real barcode type tag, so a later query can
        // filter or group by type.
        Boolean groupByBarcodeType = true;
        List<INorcaTotalsSystemDTO> norcaTotalsSystemDTO = norcaSummaryAPIService.getNorcaObjectTotalsBarcodeLevel(systemName,
                groupByBarcodeType, barcodeType, noReadsOnly, startDate, endDate);
        publishSystemNorcaData(norcaTotalsSystemDTO);
    }

    /**
     * Each DTO becomes one point with system, barcode type and feature vector tags and the count
     * as objectCount. These are the names buildInfluxQuerySystem filters and groups on. The
     * timestamp is the moment of writing, in nanoseconds, not the end of the window. A failed
     * publish is printed and the loop moves on to the next row.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private void publishSystemNorcaData(List<INorcaTotalsSystemDTO> norcaTotalsSystemDTO) {
        for(INorcaTotalsSystemDTO dto : norcaTotalsSystemDTO) {
            Point point = Point.measurement("NORCA-SYSTEM-TIMESERIES")
                    .addTag("system", dto.getSystemName())
                    .addTag("barcodeType", dto.getBarcodeType())
                    .addTag("featureVector", String.valueOf(dto.getFeatureVector()))
                    .addField("objectCount", dto.getTotalFeatures())
                    .time(Instant.now(), WritePrecision.NS);
            try {
                bipInfluxDBClientService.publishInfluxData(point);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Device counterpart of writeBarcodeNorcaDataToInflux, on the same rate and starting 1 ms
     * after startup. It uses the same window arithmetic and writes to NORCA-DEVICE-TIMESERIES.
     */
    @Scheduled(fixedRateString = "${norca.system.time.series.update.rate.in.milliseconds}", initialDelay = 1)
    public void writeDeviceNorcaDataToInflux() {
        Long duration = Long.valueOf(fixedRateUpdateString)/1000;
        LOG.warn("duration: " + duration + " seconds");
        String systemName = "all";
        String deviceNumber = "all";
        String barcodeType = "all";
        Boolean noReadsOnly = false;
        Boolean groupByBarcodeType = true;
        String historyDurationUnit = "seconds";
        Instant endTimeInstant = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        Instant startTimeInstant = DACQUtils.getStartDate(duration, historyDurationUnit, LocalDateTime.ofInstant(endTimeInstant, ZoneId.of("UTC"))).toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        Long startDate = startTimeInstant.getEpochSecond()*1000;    // convert epoch epoch time to milliseconds
        Long endDate = endTimeInstant.getEpochSecond()*1000;
        // Totals per system, device and barcode type for the interval, all systems and devices
        // included.
        List<INorcaTotalsFeatureDTO> norcaTotalsDeviceDTO = norcaSummaryAPIService.getNorcaTotalsDeviceExtended(systemName,
                deviceNumber, groupByBarcodeType, barcodeType, noReadsOnly, startDate, endDate);
        publishNorcaDeviceData(norcaTotalsDeviceDTO);
    }

    /**
     * Adds deviceNumber and deviceName tags. deviceNumber is the tag that the device query filters
     * and groups on, and the count comes from getFeatureTotal. Timestamp and error handling work
     * as in publishSystemNorcaData.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private void publishNorcaDeviceData(List<INorcaTotalsFeatureDTO> norcaTotalsFeaturesDTO) {
        for(INorcaTotalsFeatureDTO dto : norcaTotalsFeaturesDTO) {
            Point point = Point.measurement("NORCA-DEVICE-TIMESERIES")
                    .addTag("system", dto.getSystemName())
                    .addTag("deviceNumber", dto.getDeviceNumber())
                    .addTag("deviceName", dto.getDeviceName())
                    .addTag("barcodeType", dto.getBarcodeType())
                    .addTag("featureVector", String.valueOf(dto.getFeatureVector()))
                    .addField("objectCount", dto.getFeatureTotal())
                    .time(Instant.now(), WritePrecision.NS);
            try {
                bipInfluxDBClientService.publishInfluxData(point);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
        only required when running tests on Influx directly
     */
    @Override
    public void genInfluxTestData() {
        // Fills the aggregate bucket with synthetic hourly points for the last 180 days. The last
        // hour's barcode-level rows from the summary service serve only as the set of tag
        // combinations. Each hour, every row gets a random count from 0 to 1999, cut to one
        // percent for positive vectors: 1234 becomes 12. Each point is written on its own through
        // the blocking write API, and the client is closed at the end.
        LOG.warn("running influx client influx client");
        InfluxDBClient client = bipInfluxDBClientService.getInfluxClient();
        String systemName = "all";
        String barcodeType = "all";
        Boolean noReadsOnly = false;
        Long duration = 1L;
        String historyDurationUnit = "hours";
        Instant endTimeInstant = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        Instant startTimeInstant = DACQUtils.getStartDate(duration, historyDurationUnit, LocalDateTime.ofInstant(endTimeInstant, ZoneId.of("UTC"))).toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        Long startDate = startTimeInstant.getEpochSecond()*1000;    // convert epoch epoch time to milliseconds
        Long endDate = endTimeInstant.getEpochSecond()*1000;
        Boolean groupByBarcodeType = true;
        // 180 days gives 4320 hourly steps, so N rows lead to 4320 × N single-point writes.
        int numDaysToGoBack = 180;
        // The first write time is 180 days before now in UTC. It moves forward one hour after each
        // pass over the rows.
        LocalDateTime influxWriteDateTime = LocalDateTime.ofInstant(endTimeInstant,ZoneOffset.UTC);
        influxWriteDateTime = influxWriteDateTime.minus(numDaysToGoBack, ChronoUnit.DAYS);
        Instant influxWriteDateTimeInstant = influxWriteDateTime.atZone(ZoneOffset.UTC).toInstant();
        List<INorcaTotalsSystemDTO> norcaTotalsSystemDTO = norcaSummaryAPIService.getNorcaObjectTotalsBarcodeLevel(systemName,
                groupByBarcodeType, barcodeType, noReadsOnly, startDate, endDate);
        int numHoursFromStart = numDaysToGoBack*24;
        Random r1 = new Random();
        int low1 = 0;
        int high1 = 2000;
        for(int i = 0; i < numHoursFromStart; i++) {
            for (INorcaTotalsSystemDTO dto : norcaTotalsSystemDTO) {
                // nextInt is exclusive of its bound, so the value runs from 0 to 1999.
                int result1 = r1.nextInt(high1 - low1) + low1;
                if (dto.getFeatureVector() > 0L) {
                    result1 = (int) (result1 * 0.01);
                }
                // Overwrites the DTO's total in place. The same list is reused every hour, so
                // after the loop only the last hour's random values remain on it.
                dto.setTotalFeatures(result1);

                Point point = Point.measurement("NORCA-SYSTEM-TIMESERIES")
                        .addTag("system", dto.getSystemName())
                        .addTag("barcodeType", dto.getBarcodeType())
                        .addTag("featureVector", String.valueOf(dto.getFeatureVector()))
                        .addField("objectCount", dto.getTotalFeatures())
                        .time(influxWriteDateTimeInstant, WritePrecision.MS);
                String org1 = bipInfluxDBClientService.getOrg();
                // Test points go to the aggregate bucket named by the client service, with
                // millisecond timestamps on the hour steps.
                String bucket = bipInfluxDBClientService.getAggregateBucket();
                LOG.warn("writing test data to to Influx bucket: " + bucket + ", system: " + dto.getSystemName() +
                        ", barcodeType: " + dto.getBarcodeType() +
                        ", featureVector: " + dto.getFeatureVector() +
                        ", objectCount: " + dto.getTotalFeatures());
                WriteApiBlocking writeApi = client.getWriteApiBlocking();
                writeApi.writePoint(bucket, org1, point);
            }
            influxWriteDateTime = influxWriteDateTime.plus(1, ChronoUnit.HOURS);
            influxWriteDateTimeInstant = influxWriteDateTime.atZone(ZoneOffset.UTC).toInstant();
        }

        client.close();
    }

    /*
        Used for device totals
     */
    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    public List<INorcaTotalsDeviceDateDTO> norcaInfluxDeviceTotalsByTimeUnit(String influxBucket,
                                                                       String systemName,
                                                                       String deviceNumber,
                                                                       String barcodeType,
                                                                       Boolean groupByBarcodeType,
                                                                       Boolean groupByFeatureVector,
                                                                       Boolean groupByDate,
                                                                       String groupByTimeUnit,
                                                                       String startFromTimeUnit,
                                                                       String groupByNumber,
                                                                       String startFromNumber,
                                                                       Boolean configuredSystemsOnly,
                                                                       Boolean configuredDevicesOnly) {
        // A specific barcode type forces barcode grouping, as in the system path.
        if(!barcodeType.equalsIgnoreCase("all")) {
            groupByBarcodeType = true;
        }

        LOG.warn("running influx client");
        long startTime = System.currentTimeMillis();
        // Fetched fresh and closed right after getInfluxDataDevice. Later steps work only on the
        // map.
        InfluxDBClient client = bipInfluxDBClientService.getInfluxClient();
        long endTime = System.currentTimeMillis();
        long elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - getInfluxClient device execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        // Keyed by the DTO itself, on system, device number, barcode type, feature vector and scan
        // date.
        Map<INorcaTotalsDeviceDateDTO, INorcaTotalsDeviceDateDTO> influxDtoMap = new HashMap<>();
        startTime = System.currentTimeMillis();
        StringBuffer influxQuery = buildInfluxQueryDevice(systemName, deviceNumber, barcodeType, groupByBarcodeType, groupByFeatureVector,
                groupByTimeUnit, startFromTimeUnit, groupByNumber, startFromNumber);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - buildInfluxQueryDevice execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        // The configured-system and configured-device checks are both applied while records are
        // folded.
        getInfluxDataDevice(barcodeType, groupByBarcodeType, groupByFeatureVector, groupByDate, client, influxDtoMap, influxQuery.toString(), configuredSystemsOnly, configuredDevicesOnly);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - getInfluxDataDevice execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        client.close();
        startTime = System.currentTimeMillis();
        // Without vector grouping, all vectors for one device, barcode type and date merge into a
        // vector-0 row with separate total and non-zero counts.
        Map<INorcaTotalsDeviceDateDTO, INorcaTotalsDeviceDateDTO> resultMap = calculateDeviceTotals(groupByFeatureVector, influxDtoMap);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - calculateDeviceTotals execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        List<INorcaTotalsDeviceDateDTO> deviceTotals = new ArrayList<>(resultMap.values());
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx -  new ArrayList device execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        // Same as the system step, except the key also carries the device number, so sums never
        // mix devices.
        Map<String, Integer> deviceTotalObjects = accumulateDeviceTotals(groupByFeatureVector, deviceTotals);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - accumulateDeviceTotals execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        // Must follow accumulateDeviceTotals, because with vector grouping it replaces each total
        // with the per-device sum.
        calculatePercentagesDevice(groupByFeatureVector, deviceTotals, deviceTotalObjects);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - calculatePercentagesDevice execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        cleanupDateDevice(deviceTotals);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - cleanupDateDevice execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        startTime = System.currentTimeMillis();
        Collections.sort(deviceTotals);
        endTime = System.currentTimeMillis();
        elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - sort device execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        return deviceTotals;
    }

    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    public List<INorcaTotalsDeviceDateDTO> norcaInfluxDeviceTotalsByTimeUnitDeviceName(String influxBucket,
                                                                             String systemName,
                                                                             String deviceName,
                                                                             String barcodeType,
                                                                             Boolean groupByBarcodeType,
                                                                             Boolean groupByFeatureVector,
                                                                             Boolean groupByDate,
                                                                             String groupByTimeUnit,
                                                                             String startFromTimeUnit,
                                                                             String groupByNumber,
                                                                             String startFromNumber,
                                                                             Boolean configuredSystemsOnly,
                                                                             Boolean configuredDevicesOnly) {
        // "all" is passed through unchanged. Any other name is turned into its number for the
        // given system, and the number-based query does the rest.
        String deviceNumber = "all";
        if(!deviceName.equalsIgnoreCase("all")) {
            deviceNumber = norcaAPIUtilsService.getDeviceNumber(systemName, deviceName);
        }
        return norcaInfluxDeviceTotalsByTimeUnit(influxBucket,
        systemName, deviceNumber, barcodeType, groupByBarcodeType ,groupByFeatureVector,
        groupByDate, groupByTimeUnit ,startFromTimeUnit , groupByNumber , startFromNumber, configuredSystemsOnly, configuredDevicesOnly);
    }

    /**
     * Same shape as buildInfluxQuerySystem, but for NORCA-DEVICE-TIMESERIES. It adds an optional
     * deviceNumber filter and always puts deviceNumber in the group key, so each device's counts
     * form separate series.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private StringBuffer buildInfluxQueryDevice(String systemName, String deviceNumber, String barcodeType, Boolean groupByBarcodeType,
                                         Boolean groupByFeatureVector, String groupByTimeUnit, String startFromTimeUnit,
                                         String groupByNumber, String startFromNumber) {
        StringBuffer influxQuery = new StringBuffer();
        String startDuration = fluxDuration(startFromNumber, startFromTimeUnit);
        String groupDuration = fluxDuration(groupByNumber, groupByTimeUnit);
        String bucket = bipInfluxDBClientService.selectBucket(startFromNumber, startFromTimeUnit);
        String queryFirst = "from(bucket: \""+ escapeFluxString(bucket) +"\") "
                + " |> range(start: -" + startDuration + ")"
                + "  |> filter(fn: (r) => r[\"_measurement\"] == \"NORCA-DEVICE-TIMESERIES\")"
                + "  |> filter(fn: (r) => r[\"_field\"] == \"objectCount\")";
        influxQuery.append(queryFirst);
        if(!systemName.equalsIgnoreCase("all")) {
            influxQuery.append("  |> filter(fn: (r) => r[\"system\"] == \"" + escapeFluxString(systemName) + "\")");
        }
        if(!deviceNumber.equalsIgnoreCase("all")) {
            influxQuery.append("  |> filter(fn: (r) => r[\"deviceNumber\"] == \"" + escapeFluxString(deviceNumber) + "\")");
        }
        if(!barcodeType.equalsIgnoreCase("all")) {
            influxQuery.append("  |> filter(fn: (r) => r[\"barcodeType\"] == \"" + escapeFluxString(barcodeType) + "\")");
        }
        if(groupByFeatureVector) {
            influxQuery.append("  |> filter(fn: (r) => r[\"featureVector\"] != \"0\")");
        }
        influxQuery.append("  |> group(columns: [\"system\", ");
        // deviceNumber is always grouped, because every result row is per device.
        influxQuery.append("\"deviceNumber\", ");
        if(groupByBarcodeType) {
            influxQuery.append("\"barcodeType\", ");
        }
        influxQuery.append("\"featureVector\", ");
        influxQuery.append(" \"_field\", \"_measurement\"])");
        influxQuery.append("  |> aggregateWindow(every: " + groupDuration + ", fn: sum, createEmpty: false) " +
                " |> yield(name: \"sum\")");
        return influxQuery;
    }

    /**
     * Device version of getInfluxDataSystem. It adds a device-number key field, a placeholder for
     * a missing tag, an optional configured-device check and a device-name lookup.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private void getInfluxDataDevice(String barcodeType, Boolean groupByBarcodeType, Boolean groupByFeatureVector,
                               Boolean groupByDate, InfluxDBClient client,
                               Map<INorcaTotalsDeviceDateDTO, INorcaTotalsDeviceDateDTO> dtoMap, String query,
                                     Boolean configuredSystemsOnly, Boolean configuredDevicesOnly) {
        Long value = null;
        String tempSystemName = null;
        String tempDeviceNumber = null;
        long startTime = System.currentTimeMillis();
        List<FluxTable> tables;
        synchronized (client) {
             tables = client.getQueryApi().query(query);
        }
        long endTime = System.currentTimeMillis();
        long elapsedTimeMs = endTime - startTime;
        LOG.warn("influx - client.getQueryApi() execution time: " + ((double) elapsedTimeMs / 1000) + " seconds");
        LOG.warn("read from influx");
        for (FluxTable table : tables) {
            for (FluxRecord record : table.getRecords()) {
                Instant instant = record.getTime();
                ZoneId zone = ZoneId.systemDefault();
                LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zone);
                INorcaTotalsDeviceDateDTO keyDTO = new NorcaTotalsDeviceDateDTO();
                Map<String,Object> tempMap = record.getValues();
                if(tempMap.get("system") == null) {
                    tempSystemName = "nullSystemName";
                } else {
                    tempSystemName = (String) tempMap.get("system");
                }
                if(configuredSystemsOnly && !norcaAPIUtilsService.systemConfigured(tempSystemName)) {
                    continue;
                }
                keyDTO.setSystemName(tempSystemName);
                // A record with no deviceNumber tag is kept as "nullDeviceNumber" and checked for
                // configuration under that name.
                if(tempMap.get("deviceNumber") == null) {
                    tempDeviceNumber = "nullDeviceNumber";
                } else {
                    tempDeviceNumber = (String) tempMap.get("deviceNumber");
                }
                // Runs after the system check, so with both flags set a record must pass both.
                if(configuredDevicesOnly && !norcaAPIUtilsService.deviceConfigured(tempSystemName, tempDeviceNumber)) {
                    continue;
                }
                keyDTO.setDeviceNumber(tempDeviceNumber);
                if(groupByBarcodeType) {
                    keyDTO.setBarcodeType((String) tempMap.get("barcodeType"));
                } else {
                    keyDTO.setBarcodeType("all");
                }
                String myString = (String) tempMap.get("featureVector");
                Long myLong = Long.parseLong(myString);
                keyDTO.setFeatureVector(myLong);
                if(groupByDate) {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    keyDTO.setScanDate(localDateTime.format(formatter));
                } else {
                    keyDTO.setScanDate("");
                }
                // now get same record, we have already seen
                INorcaTotalsDeviceDateDTO currentDTO = dtoMap.get(keyDTO);
                if(currentDTO == null) {
                    currentDTO = new NorcaTotalsDeviceDateDTO();
                    currentDTO.setScanDate(keyDTO.getScanDate());
                    currentDTO.setSystemName(keyDTO.getSystemName());
                    currentDTO.setSystemLabel(norcaAPIUtilsService.getSystemLabel(currentDTO.getSystemName()));
                    currentDTO.setDeviceNumber(keyDTO.getDeviceNumber());
                    // The device name is looked up once per new key, from system and device
                    // number. calculateDeviceTotals then copies it instead of looking it up again.
                    currentDTO.setDeviceName(norcaAPIUtilsService.getDeviceName(currentDTO.getSystemName(), currentDTO.getDeviceNumber()));
                    currentDTO.setBarcodeType(keyDTO.getBarcodeType());
                    currentDTO.setFeatureVector(keyDTO.getFeatureVector());
                    currentDTO.setTotalFeatures(0);
                    dtoMap.put(currentDTO, currentDTO);
                } else {
                    LOG.warn("current DTO was found!");
                }
                if(record.getField().equalsIgnoreCase("objectCount")) {
                    Integer dtoVal = currentDTO.getTotalFeatures();
                    value = (Long) record.getValue();
                    Integer currentVal = value.intValue();
                    currentDTO.setTotalFeatures(dtoVal.intValue()+ currentVal.intValue());
                }
            }
        }
    }
    /**
     * Same merge as calculateSystemTotals, with the device number in the key. Each result row
     * takes its device name from the first raw row that created it.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private Map<INorcaTotalsDeviceDateDTO, INorcaTotalsDeviceDateDTO> calculateDeviceTotals(Boolean groupByFeatureVector,
                                                                                          Map<INorcaTotalsDeviceDateDTO, INorcaTotalsDeviceDateDTO> influxDtoMap) {
        Map<INorcaTotalsDeviceDateDTO, INorcaTotalsDeviceDateDTO> resultMap = new HashMap<>();
        List<INorcaTotalsDeviceDateDTO> influxDtoList = new ArrayList<>(influxDtoMap.values());
        for(INorcaTotalsDeviceDateDTO influxDTO : influxDtoList) {
            INorcaTotalsDeviceDateDTO keyDTO = new NorcaTotalsDeviceDateDTO();
            keyDTO.setScanDate(influxDTO.getScanDate());
            keyDTO.setSystemName(influxDTO.getSystemName());
            keyDTO.setDeviceNumber(influxDTO.getDeviceNumber());
            keyDTO.setBarcodeType(influxDTO.getBarcodeType());
            if(!groupByFeatureVector) {
                keyDTO.setFeatureVector(0L);
            } else {
                keyDTO.setFeatureVector(influxDTO.getFeatureVector());
            }
            if(resultMap.containsKey(keyDTO)) {
                INorcaTotalsDeviceDateDTO totalsDTO = resultMap.get(keyDTO);
                totalsDTO.setTotalFeatures(totalsDTO.getTotalFeatures()+influxDTO.getTotalFeatures());
                if(influxDTO.getFeatureVector()>0L) {
                    totalsDTO.setNonZeroFeatures(totalsDTO.getNonZeroFeatures()+influxDTO.getTotalFeatures());
                }
            } else {
                INorcaTotalsDeviceDateDTO totalsDTO = new NorcaTotalsDeviceDateDTO();
                totalsDTO.setScanDate(influxDTO.getScanDate());
                totalsDTO.setSystemName(influxDTO.getSystemName());
                totalsDTO.setSystemLabel(norcaAPIUtilsService.getSystemLabel(totalsDTO.getSystemName()));
                totalsDTO.setDeviceNumber(influxDTO.getDeviceNumber());
                // Taken from the raw row, which already got its name from getDeviceName in
                // getInfluxDataDevice.
                totalsDTO.setDeviceName(influxDTO.getDeviceName());
                totalsDTO.setBarcodeType(influxDTO.getBarcodeType());
                totalsDTO.setNonZeroFeatures(0);
                totalsDTO.setTotalFeatures(influxDTO.getTotalFeatures());
                if(influxDTO.getFeatureVector()>0L) {
                    totalsDTO.setNonZeroFeatures(influxDTO.getTotalFeatures());
                }
                if(!groupByFeatureVector) {
                    totalsDTO.setFeatureVector(0L);
                } else {
                    totalsDTO.setFeatureVector(influxDTO.getFeatureVector());
                }
                resultMap.put(totalsDTO, totalsDTO);
            }
        }
        return resultMap;
    }
    /**
     * Same as accumulateSystemTotals, keyed "system|deviceNumber|barcodeType|scanDate". Example:
     * for one device and date, vector 3 with 30 and vector 5 with 10 give 40.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private Map<String, Integer> accumulateDeviceTotals(Boolean groupByFeatureVector, List<INorcaTotalsDeviceDateDTO> totalsDtoList) {
        Map<String, Integer> deviceTotalObjects = new HashMap<>();
        if(groupByFeatureVector) {
            for(INorcaTotalsDeviceDateDTO dto : totalsDtoList) {
                if(dto.getFeatureVector()>0L) {
                    String key = dto.getSystemName() + "|" + dto.getDeviceNumber() + "|" + dto.getBarcodeType() + "|" + dto.getScanDate();
                    if(deviceTotalObjects.containsKey(key)) {
                        Integer myInt = deviceTotalObjects.get(key);
                        myInt += dto.getTotalFeatures();
                        deviceTotalObjects.put(key, myInt);
                    } else {
                        deviceTotalObjects.put(key, dto.getTotalFeatures());
                    }
                }
            }
        }
        return deviceTotalObjects;
    }

    /**
     * The map passed in comes from accumulateDeviceTotals and is read with the same four-part key,
     * so each grouped row's percentage is its share of that device's non-zero reads.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private void calculatePercentagesDevice(Boolean groupByFeatureVector,
                                           List<INorcaTotalsDeviceDateDTO> totalsDtoList, Map<String, Integer> systemTotalObjects) {
        for(INorcaTotalsDeviceDateDTO dto : totalsDtoList) {
            if(groupByFeatureVector) {
                if(dto.getFeatureVector() <= 0L) {
                    continue;
                }
                dto.setTotalFeatures(systemTotalObjects.get(dto.getSystemName() + "|" + dto.getDeviceNumber() + "|" + dto.getBarcodeType() + "|" + dto.getScanDate()));
            }
            Double val = (double) dto.getNonZeroFeatures() / (double) dto.getTotalFeatures();
            dto.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
        }
    }

    /**
     * Same date shortening as cleanupDateSystem: the T becomes a space and the four characters of
     * dot and milliseconds are removed, while empty or null dates stay as they are.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    private void cleanupDateDevice(List<INorcaTotalsDeviceDateDTO> totalsDtoList) {
        for(INorcaTotalsDeviceDateDTO dto : totalsDtoList) {
            if(dto.getScanDate()!=null && dto.getScanDate().length()>0) {
                String updatedDate = dto.getScanDate().replace("T", " ");
                updatedDate = updatedDate.substring(0, updatedDate.length() - 4);
                dto.setScanDate(updatedDate);
            }
        }
    }
}
