/*
 * REST endpoints that return norca totals for a facility, all served under one base path and
 * backed by two injected services. The first group (facility, barcode level, system feature,
 * system, device, device extended, and the by-day variants) builds a time window ending at the
 * current moment, turns its text flags into booleans and hands both epoch-millisecond bounds to
 * the summary service. The second group passes its query parameters to the influx service with no
 * transformation, so grouping and range are expressed as the influx-style strings the caller
 * sends. Two more GET endpoints call influx service methods that take no arguments and then return
 * a fixed confirmation string. The controller keeps no state of its own beyond the two injected
 * services.
 */
package com.galrivio.ilcore.dacq.controller;

import com.galrivio.as.models.common.v1.INorcaTotalsDeviceDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsDeviceDateDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsFeatureDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDateDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDateV1DTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemFeatureDTO;
import com.galrivio.ilcore.dacq.service.INorcaInfluxAPIService;
import com.galrivio.ilcore.dacq.service.INorcaSummaryAPIService;
import com.galrivio.ilcore.dacq.util.DACQUtils;

import io.swagger.annotations.ApiParam;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * CORS is enabled with Spring's default settings for every handler here, and each mapping below is
 * relative to the facility base path.
 */
@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityName}")
public class NorcaSummaryAPIController {

    /**
     * Receives every window-based request: each of those handlers computes its start and end
     * bounds itself and passes them as epoch milliseconds.
     */
    @Autowired
    private INorcaSummaryAPIService norcaSummaryAPIService;

    /**
     * Receives the influx-style queries and the two data-writing calls; these handlers compute no
     * time window and pass caller-supplied range and grouping strings through unchanged.
     */
    @Autowired
    private INorcaInfluxAPIService norcaInfluxAPIService;

    /**
     * Any parameter given a defaultValue is treated as optional by Spring even when required is
     * true, so a bare call asks for all systems and all barcode types, no-reads only, over one
     * hour. The text flags stay Strings here and are converted below with Boolean.valueOf.
     */
    @GetMapping("/norca-totals-facility")
    private List<INorcaTotalsSystemDTO> getNorcaTotalsFacility(
            @ApiParam(value = "System Name", defaultValue = "all") @RequestParam(required = true, value = "system-name", defaultValue = "all") final String systemName,
            @ApiParam(value = "Group by Barcode Type", defaultValue = "false") @RequestParam(required = true, value = "group-by-barcode-type", defaultValue = "false") String groupByBarcodeType,
            @ApiParam(value = "Barcode type", defaultValue = "all") @RequestParam(required = true, value = "barcode-type", defaultValue = "all") final String barcodeType,
            @ApiParam(value = "No Reads Only", defaultValue = "true") @RequestParam(value = "noreads-only", required = true, defaultValue = "true") String noreadsOnly,
            @ApiParam(value = "Search duration eg. 1, 4, 8 etc", defaultValue = "1") @RequestParam(required = true, value = "duration", defaultValue = "1") final Long duration,
            @ApiParam(value = "Search duration time unit eg. hours, minutes, days etc", defaultValue = "hours") @RequestParam(required = true, value = "timeunit", defaultValue = "hours") final String timeunit,
            @ApiParam(value = "locale", defaultValue = "en_US") @RequestParam(value = "locale", required = false) String locale) {
        // The end bound is read from the clock once and the start is derived from it, so both
        // bounds come from a single reading and the window length depends only on duration and
        // timeunit.
        Instant endTimeInstant = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        // The end instant is given to DACQUtils as a UTC local date-time, and the result is read
        // back with the UTC offset. Because the same zone is used both ways, the window does not
        // shift with the server's default zone.
        Instant startTimeInstant = DACQUtils.getStartDate(duration, timeunit,
                LocalDateTime.ofInstant(endTimeInstant, ZoneId.of("UTC"))).toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        // Boolean.valueOf yields true only for the text "true" in any letter case: "TRUE" gives
        // true, while "yes", "1" or any other text gives false. Multiplying getEpochSecond by 1000
        // drops the sub-second part, so an instant of 1700000123.456 seconds is passed as
        // 1700000123000.
        return norcaSummaryAPIService.getNorcaTotalsFacility(systemName, Boolean.valueOf(groupByBarcodeType), barcodeType,
                Boolean.valueOf(noreadsOnly), startTimeInstant.getEpochSecond() * 1000, endTimeInstant.getEpochSecond() * 1000);
    }

    /**
     * Takes the same parameters and builds the same window as the facility endpoint; only the
     * service method it calls is different.
     */
    @GetMapping("/norca-totals-barcode-level")
    private List<INorcaTotalsSystemDTO> getNorcaTotalsBarcodeLevel(
            @ApiParam(value = "System Name", defaultValue = "all") @RequestParam(required = true, value = "system-name", defaultValue = "all") final String systemName,
            @ApiParam(value = "Group by Barcode Type", defaultValue = "false") @RequestParam(required = true, value = "group-by-barcode-type", defaultValue = "false") String groupByBarcodeType,
            @ApiParam(value = "Barcode type", defaultValue = "all") @RequestParam(required = true, value = "barcode-type", defaultValue = "all") final String barcodeType,
            @ApiParam(value = "No Reads Only", defaultValue = "true") @RequestParam(value = "noreads-only", required = true, defaultValue = "true") String noreadsOnly,
            @ApiParam(value = "Search duration eg. 1, 4, 8 etc", defaultValue = "1") @RequestParam(required = true, value = "duration", defaultValue = "1") final Long duration,
            @ApiParam(value = "Search duration time unit eg. hours, minutes, days etc", defaultValue = "hours") @RequestParam(required = true, value = "timeunit", defaultValue = "hours") final String timeunit,
            @ApiParam(value = "locale", defaultValue = "en_US") @RequestParam(value = "locale", required = false) String locale) {
        // As in the facility handler, a single clock reading becomes the end bound.
        Instant endTimeInstant = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        // The start bound is derived from that end bound through the same UTC round trip.
        Instant startTimeInstant = DACQUtils.getStartDate(duration, timeunit,
                LocalDateTime.ofInstant(endTimeInstant, ZoneId.of("UTC"))).toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        // The argument order matches the facility call: system, grouping flag, barcode type,
        // no-reads flag, start millis, end millis.
        return norcaSummaryAPIService.getNorcaObjectTotalsBarcodeLevel(systemName, Boolean.valueOf(groupByBarcodeType), barcodeType,
                Boolean.valueOf(noreadsOnly), startTimeInstant.getEpochSecond() * 1000, endTimeInstant.getEpochSecond() * 1000);
    }

    /**
     * Parameters are declared in a different order from the two handlers above, but Spring binds
     * them by name, so the order in the request does not matter.
     */
    @GetMapping("/norca-totals-system-feature")
    private List<INorcaTotalsSystemFeatureDTO> getNorcaTotalsSystemFeature(
            @ApiParam(value = "System Name", defaultValue = "all") @RequestParam(required = true, value = "system-name", defaultValue = "all") final String systemName,
            @ApiParam(value = "Group by Barcode Type", defaultValue = "false") @RequestParam(required = true, value = "group-by-barcode-type", defaultValue = "false") String groupByBarcodeType,
            @ApiParam(value = "Search duration eg. 1, 4, 8 etc", defaultValue = "1") @RequestParam(required = true, value = "duration", defaultValue = "1") final Long duration,
            @ApiParam(value = "Search duration time unit eg. hours, minutes, days etc", defaultValue = "hours") @RequestParam(required = true, value = "timeunit", defaultValue = "hours") final String timeunit,
            @ApiParam(value = "Barcode type", defaultValue = "all") @RequestParam(required = true, value = "barcode-type", defaultValue = "all") final String barcodeType,
            @ApiParam(value = "No Reads Only", defaultValue = "true") @RequestParam(value = "noreads-only", required = true, defaultValue = "true") String noreadsOnly,
            @ApiParam(value = "locale", defaultValue = "en_US") @RequestParam(value = "locale", required = false) String locale) {
        // The window end comes from one clock reading taken here.
        Instant endTimeInstant = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        // The start bound is computed from that end bound in UTC.
        Instant startTimeInstant = DACQUtils.getStartDate(duration, timeunit,
                LocalDateTime.ofInstant(endTimeInstant, ZoneId.of("UTC"))).toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        // The service receives the usual order of system, grouping, barcode type, no-reads flag
        // and then the two millisecond bounds, whatever the declaration order above.
        return norcaSummaryAPIService.getNorcaTotalsSystemFeature(systemName, Boolean.valueOf(groupByBarcodeType), barcodeType, Boolean.valueOf(noreadsOnly),
                startTimeInstant.getEpochSecond() * 1000, endTimeInstant.getEpochSecond() * 1000);
    }

    /**
     * Has no group-by-barcode-type parameter, so the service call below carries one flag fewer
     * than the facility endpoint.
     */
    @GetMapping("/norca-totals-system")
    private List<INorcaTotalsDeviceDTO> getNorcaTotalsSystem(
            @ApiParam(value = "System Name", defaultValue = "all") @RequestParam(required = true, value = "system-name", defaultValue = "all") final String systemName,
            @ApiParam(value = "Search duration eg. 1, 4, 8 etc", defaultValue = "1") @RequestParam(required = true, value = "duration", defaultValue = "1") final Long duration,
            @ApiParam(value = "Search duration time unit eg. hours, minutes, days etc", defaultValue = "hours") @RequestParam(required = true, value = "timeunit", defaultValue = "hours") final String timeunit,
            @ApiParam(value = "Barcode type", defaultValue = "all") @RequestParam(required = true, value = "barcode-type", defaultValue = "all") final String barcodeType,
            @ApiParam(value = "No Reads Only", defaultValue = "true") @RequestParam(value = "noreads-only", required = true, defaultValue = "true") String noreadsOnly,
            @ApiParam(value = "locale", defaultValue = "en_US") @RequestParam(value = "locale", required = false) String locale) {
        // One clock reading is taken for the window end.
        Instant endTimeInstant = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        // The start is derived from that same end instant.
        Instant startTimeInstant = DACQUtils.getStartDate(duration, timeunit,
                LocalDateTime.ofInstant(endTimeInstant, ZoneId.of("UTC"))).toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        // The service receives system name, barcode type, the no-reads flag and the two
        // millisecond bounds, with no grouping argument.
        return norcaSummaryAPIService.getNorcaTotalsSystem(systemName, barcodeType, Boolean.valueOf(noreadsOnly), startTimeInstant.getEpochSecond() * 1000,
                endTimeInstant.getEpochSecond() * 1000);
    }

    /**
     * Unlike the handlers above, system-name and device-number have no default, so a request that
     * leaves either one out is rejected by Spring before this method runs.
     */
    @GetMapping("/norca-totals-device")
    private List<INorcaTotalsFeatureDTO> getNorcaTotalsDevice(
            @ApiParam(value = "System Name") @RequestParam(required = true, value = "system-name") final String systemName,
            @ApiParam(value = "Device Number") @RequestParam(required = true, value = "device-number") final String deviceNumber,
            @ApiParam(value = "Search duration eg. 1, 4, 8 etc", defaultValue = "1") @RequestParam(required = true, value = "duration", defaultValue = "1") final Long duration,
            @ApiParam(value = "Search duration time unit eg. hours, minutes, days etc", defaultValue = "hours") @RequestParam(required = true, value = "timeunit", defaultValue = "hours") String timeunit,
            @ApiParam(value = "Barcode type", defaultValue = "all") @RequestParam(required = true, value = "barcode-type", defaultValue = "all") final String barcodeType,
            @ApiParam(value = "No Reads Only", defaultValue = "true") @RequestParam(value = "noreads-only", required = true, defaultValue = "true") String noreadsOnly,
            @ApiParam(value = "locale", defaultValue = "en_US") @RequestParam(value = "locale", required = false) String locale) {
        // One clock reading is taken for the window end.
        Instant endTimeInstant = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        // The start is derived from the end through the same UTC round trip.
        Instant startTimeInstant = DACQUtils.getStartDate(duration, timeunit,
                LocalDateTime.ofInstant(endTimeInstant, ZoneId.of("UTC"))).toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        // The device number is passed right after the system name, ahead of the barcode type and
        // the no-reads flag.
        return norcaSummaryAPIService.getNorcaTotalsDevice(systemName, deviceNumber, barcodeType, Boolean.valueOf(noreadsOnly), startTimeInstant.getEpochSecond() * 1000,
                endTimeInstant.getEpochSecond() * 1000);
    }

    /**
     * Here group-by-barcode-type defaults to "true", while the other window endpoints default it
     * to "false", so a bare call to this path returns barcode-grouped device totals.
     */
    @GetMapping("/norca-totals-device-extended")
    private List<INorcaTotalsFeatureDTO> getNorcaTotalsDeviceBarcodeGroup(
            @ApiParam(value = "System Name") @RequestParam(required = true, value = "system-name") final String systemName,
            @ApiParam(value = "Device Number") @RequestParam(required = true, value = "device-number") final String deviceNumber,
            @ApiParam(value = "Search duration eg. 1, 4, 8 etc", defaultValue = "1") @RequestParam(required = true, value = "duration", defaultValue = "1") final Long duration,
            @ApiParam(value = "Search duration time unit eg. hours, minutes, days etc", defaultValue = "hours") @RequestParam(required = true, value = "timeunit", defaultValue = "hours") String timeunit,
            @ApiParam(value = "Group By Barcode Type", defaultValue = "true") @RequestParam(required = true, value = "group-by-barcode-type", defaultValue = "true") String groupByBarcodeType,
            @ApiParam(value = "Barcode type", defaultValue = "all") @RequestParam(required = true, value = "barcode-type", defaultValue = "all") final String barcodeType,
            @ApiParam(value = "No Reads Only", defaultValue = "true") @RequestParam(value = "noreads-only", required = true, defaultValue = "true") String noreadsOnly,
            @ApiParam(value = "locale", defaultValue = "en_US") @RequestParam(value = "locale", required = false) String locale) {
        // One clock reading is taken for the window end.
        Instant endTimeInstant = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        // The start bound is derived from the end bound in UTC.
        Instant startTimeInstant = DACQUtils.getStartDate(duration, timeunit,
                LocalDateTime.ofInstant(endTimeInstant, ZoneId.of("UTC"))).toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        // The argument order is system, device, grouping flag, barcode type, no-reads flag, start
        // millis, end millis.
        return norcaSummaryAPIService.getNorcaTotalsDeviceExtended(systemName, deviceNumber, Boolean.valueOf(groupByBarcodeType), barcodeType,
                Boolean.valueOf(noreadsOnly), startTimeInstant.getEpochSecond() * 1000, endTimeInstant.getEpochSecond() * 1000);
    }

    /**
     * Requires a system name and passes the same window and filters as the system endpoint, but to
     * the service's by-day method.
     */
    @GetMapping("/norca-totals-system-by-day")
    private List<INorcaTotalsSystemDateV1DTO> getNorcaTotalsSystemByDay(
            @ApiParam(value = "System Name") @RequestParam(required = true, value = "system-name") final String systemName,
            @ApiParam(value = "Search duration eg. 1, 4, 8 etc", defaultValue = "1") @RequestParam(required = true, value = "duration", defaultValue = "1") final Long duration,
            @ApiParam(value = "Search duration time unit eg. hours, minutes, days etc", defaultValue = "hours") @RequestParam(required = true, value = "timeunit", defaultValue = "hours") String timeunit,
            @ApiParam(value = "Barcode type", defaultValue = "all") @RequestParam(required = true, value = "barcode-type", defaultValue = "all") final String barcodeType,
            @ApiParam(value = "No Reads Only", defaultValue = "true") @RequestParam(value = "noreads-only", required = true, defaultValue = "true") String noreadsOnly,
            @ApiParam(value = "locale", defaultValue = "en_US") @RequestParam(value = "locale", required = false) String locale) {
        // One clock reading is taken for the window end.
        Instant endTimeInstant = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        // The start is derived from that end instant.
        Instant startTimeInstant = DACQUtils.getStartDate(duration, timeunit,
                LocalDateTime.ofInstant(endTimeInstant, ZoneId.of("UTC"))).toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        // The service receives the system name, barcode type, no-reads flag and millisecond
        // bounds, in that order.
        return norcaSummaryAPIService.getNorcaTotalsSystemByDay(systemName, barcodeType, Boolean.valueOf(noreadsOnly), startTimeInstant.getEpochSecond() * 1000,
                endTimeInstant.getEpochSecond() * 1000);
    }

    /**
     * Requires both a system name and a device number, and returns per-device totals from the
     * service's by-day method.
     */
    @GetMapping("/norca-totals-device-by-day")
    private List<INorcaTotalsDeviceDateDTO> getNorcaTotalsDeviceByDay(
            @ApiParam(value = "System Name") @RequestParam(required = true, value = "system-name") final String systemName,
            @ApiParam(value = "Device Number") @RequestParam(required = true, value = "device-number") final String deviceNumber,
            @ApiParam(value = "Search duration eg. 1, 4, 8 etc", defaultValue = "1") @RequestParam(required = true, value = "duration", defaultValue = "1") final Long duration,
            @ApiParam(value = "Search duration time unit eg. hours, minutes, days etc", defaultValue = "hours") @RequestParam(required = true, value = "timeunit", defaultValue = "hours") String timeunit,
            @ApiParam(value = "Barcode type", defaultValue = "all") @RequestParam(required = true, value = "barcode-type", defaultValue = "all") final String barcodeType,
            @ApiParam(value = "No Reads Only", defaultValue = "true") @RequestParam(value = "noreads-only", required = true, defaultValue = "true") String noreadsOnly,
            @ApiParam(value = "locale", defaultValue = "en_US") @RequestParam(value = "locale", required = false) String locale) {
        // One clock reading is taken for the window end.
        Instant endTimeInstant = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        // The start bound is derived from the end bound in UTC.
        Instant startTimeInstant = DACQUtils.getStartDate(duration, timeunit,
                LocalDateTime.ofInstant(endTimeInstant, ZoneId.of("UTC"))).toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        // The argument order is system, device, barcode type, no-reads flag, start millis, end
        // millis.
        return norcaSummaryAPIService.getNorcaTotalsDeviceByDay(systemName, deviceNumber, barcodeType, Boolean.valueOf(noreadsOnly), startTimeInstant.getEpochSecond() * 1000,
                endTimeInstant.getEpochSecond() * 1000);
    }

    /**
     * The eventType parameter has no defaultValue, so Spring rejects a request that omits it.
     */
    @GetMapping("/norca-totals-test-influx-write")
    public void testInfluxWrite(@ApiParam(value = "NORCA-SYSTEM-TIMESERIES or NORCA-DEVICE-TIMESERIES") @RequestParam(required = true) final String eventType,
            @ApiParam(value = "Search duration eg. 1, 4, 8 etc", defaultValue = "1") @RequestParam(required = true, value = "duration", defaultValue = "3") final Long duration,
            @ApiParam(value = "Search duration time unit eg. hours, minutes, days etc", defaultValue = "days") @RequestParam(required = true, value = "timeunit", defaultValue = "days") String timeunit) {
    }

    /**
     * influx-bucket has no default, so when it is omitted null reaches the service. The grouping
     * flags are primitive booleans and configured-systems-only is a Boolean, all converted by
     * Spring's binder, so text it cannot read fails the request rather than becoming false as the
     * String flags above do. When omitted, the range defaults to "-7d" with number "1" and the
     * grouping to "h" with number "1".
     */
    @GetMapping(value = "/norca_influx_system_totals_by_time_unit")
    public List<INorcaTotalsSystemDateDTO> norcaInfluxSystemTotalsByTimeUnit(
            @ApiParam(value = "Influx bucket name", defaultValue = "events") @RequestParam(required = false, value = "influx-bucket") final String influxBucket,
            @ApiParam(value = "System Name") @RequestParam(required = true, value = "system-name") final String systemName,
            @ApiParam(value = "Barcode Type") @RequestParam(required = true, value = "barcode-type") final String barcodeType,
            @ApiParam(value = "Group by Date", defaultValue = "true") @RequestParam(required = true, value = "group-by-date", defaultValue = "true") final boolean groupByDate,
            @ApiParam(value = "Group by Barcode Type", defaultValue = "false") @RequestParam(required = true, value = "group-by-barcode-type", defaultValue = "false") final boolean groupByBarcodeType,
            @ApiParam(value = "Group by Feature Vector", defaultValue = "false") @RequestParam(required = true, value = "group-by-feature-vector", defaultValue = "false") final boolean groupByFeatureVector,
            @ApiParam(value = "-1d,-1h, etc. see influx UI", defaultValue = "-5d") @RequestParam(required = true, value = "start-from-time-unit", defaultValue = "-7d") final String startFromTimeUnit,
            @ApiParam(value = "1", defaultValue = "1") @RequestParam(required = true, value = "start-from-number", defaultValue = "1") final String startFromNumber,
            @ApiParam(value = "1d,1h, etc. see influx UI", defaultValue = "h") @RequestParam(required = true, value = "group-by-time-unit", defaultValue = "h") final String groupByTimeUnit,
            @ApiParam(value = "1", defaultValue = "1") @RequestParam(required = true, value = "group-by-number", defaultValue = "1") final String groupByNumber,
            @ApiParam(value = "true/false", defaultValue = "true") @RequestParam(required = true, value = "configured-systems-only", defaultValue = "true") final Boolean configuredSystemsOnly) {
        // The arguments are positional and of mixed kinds, and their order differs from the
        // declaration order: the two grouping flags come before groupByDate, then the group unit,
        // the start unit, the group number and the start number. Swapping two of the String
        // arguments would still compile.
        List<INorcaTotalsSystemDateDTO> list = norcaInfluxAPIService.norcaInfluxSystemTotalsByTimeUnit(influxBucket, systemName, barcodeType, groupByBarcodeType, groupByFeatureVector, groupByDate, groupByTimeUnit,
                startFromTimeUnit, groupByNumber, startFromNumber, configuredSystemsOnly);
        // The service's list is returned unchanged.
        return list;
    }

    /**
     * Unlike the system variant, system-name and device-number are optional and default to "all",
     * while barcode-type has no default and must be supplied. A second Boolean,
     * configured-devices-only, defaults to true.
     */
    @GetMapping(value = "/norca_influx_device_totals_by_time_unit")
    public List<INorcaTotalsDeviceDateDTO> norcaInfluxDeviceTotalsByTimeUnit(
            @ApiParam(value = "Influx bucket name", defaultValue = "events") @RequestParam(required = false, value = "influx-bucket") final String influxBucket,
            @ApiParam(value = "System Name") @RequestParam(required = false, value = "system-name", defaultValue = "all") final String systemName,
            @ApiParam(value = "Device Number") @RequestParam(required = false, value = "device-number", defaultValue = "all") final String deviceNumber,
            @ApiParam(value = "Barcode Type") @RequestParam(required = true, value = "barcode-type") final String barcodeType,
            @ApiParam(value = "Group by Date", defaultValue = "true") @RequestParam(required = true, value = "group-by-date", defaultValue = "true") final boolean groupByDate,
            @ApiParam(value = "Group by Basrcode Type", defaultValue = "false") @RequestParam(required = true, value = "group-by-barcode-type", defaultValue = "false") final boolean groupByBarcodeType,
            @ApiParam(value = "Group by Feature Vector", defaultValue = "false") @RequestParam(required = true, value = "group-by-feature-vector", defaultValue = "false") final boolean groupByFeatureVector,
            @ApiParam(value = "-1d,-1h, etc. see influx UI", defaultValue = "-5d") @RequestParam(required = true, value = "start-from-time-unit", defaultValue = "-7d") final String startFromTimeUnit,
            @ApiParam(value = "1", defaultValue = "1") @RequestParam(required = true, value = "start-from-number", defaultValue = "1") final String startFromNumber,
            @ApiParam(value = "1d,1h, etc. see influx UI", defaultValue = "h") @RequestParam(required = true, value = "group-by-time-unit", defaultValue = "h") final String groupByTimeUnit,
            @ApiParam(value = "1", defaultValue = "1") @RequestParam(required = true, value = "group-by-number", defaultValue = "1") final String groupByNumber,
            @ApiParam(value = "true/false", defaultValue = "true") @RequestParam(required = true, value = "configured-systems-only", defaultValue = "true") final Boolean configuredSystemsOnly,
            @ApiParam(value = "true/false", defaultValue = "true") @RequestParam(required = true, value = "configured-devices-only", defaultValue = "true") final Boolean configuredDevicesOnly) {
        // The argument order matches the system call, with device number after system name and
        // configuredDevicesOnly appended last.
        List<INorcaTotalsDeviceDateDTO> list = norcaInfluxAPIService.norcaInfluxDeviceTotalsByTimeUnit(influxBucket, systemName, deviceNumber, barcodeType, groupByBarcodeType, groupByFeatureVector, groupByDate, groupByTimeUnit,
                startFromTimeUnit, groupByNumber, startFromNumber, configuredSystemsOnly, configuredDevicesOnly);
        // The service's list is returned unchanged.
        return list;
    }

    /**
     * Identical to the device endpoint above except that the device is chosen by device-name,
     * which also defaults to "all", instead of by number.
     */
    @GetMapping(value = "/norca_influx_device_totals_by_time_unit_device_name")
    public List<INorcaTotalsDeviceDateDTO> norcaInfluxDeviceTotalsByTimeUnitDeviceName(
            @ApiParam(value = "Influx bucket name", defaultValue = "events") @RequestParam(required = false, value = "influx-bucket") final String influxBucket,
            @ApiParam(value = "System Name") @RequestParam(required = false, value = "system-name", defaultValue = "all") final String systemName,
            @ApiParam(value = "Device Name") @RequestParam(required = false, value = "device-name", defaultValue = "all") final String deviceName,
            @ApiParam(value = "Barcode Type") @RequestParam(required = true, value = "barcode-type") final String barcodeType,
            @ApiParam(value = "Group by Date", defaultValue = "true") @RequestParam(required = true, value = "group-by-date", defaultValue = "true") final boolean groupByDate,
            @ApiParam(value = "Group by Basrcode Type", defaultValue = "false") @RequestParam(required = true, value = "group-by-barcode-type", defaultValue = "false") final boolean groupByBarcodeType,
            @ApiParam(value = "Group by Feature Vector", defaultValue = "false") @RequestParam(required = true, value = "group-by-feature-vector", defaultValue = "false") final boolean groupByFeatureVector,
            @ApiParam(value = "-1d,-1h, etc. see influx UI", defaultValue = "-5d") @RequestParam(required = true, value = "start-from-time-unit", defaultValue = "-7d") final String startFromTimeUnit,
            @ApiParam(value = "1", defaultValue = "1") @RequestParam(required = true, value = "start-from-number", defaultValue = "1") final String startFromNumber,
            @ApiParam(value = "1d,1h, etc. see influx UI", defaultValue = "h") @RequestParam(required = true, value = "group-by-time-unit", defaultValue = "h") final String groupByTimeUnit,
            @ApiParam(value = "1", defaultValue = "1") @RequestParam(required = true, value = "group-by-number", defaultValue = "1") final String groupByNumber,
            @ApiParam(value = "true/false", defaultValue = "true") @RequestParam(required = true, value = "configured-systems-only", defaultValue = "true") final Boolean configuredSystemsOnly,
            @ApiParam(value = "true/false", defaultValue = "true") @RequestParam(required = true, value = "configured-devices-only", defaultValue = "true") final Boolean configuredDevicesOnly) {
        // The device name takes the device number's position in the argument order, and every
        // other argument follows the order used by the device-number variant.
        List<INorcaTotalsDeviceDateDTO> list = norcaInfluxAPIService.norcaInfluxDeviceTotalsByTimeUnitDeviceName(influxBucket, systemName, deviceName, barcodeType, groupByBarcodeType, groupByFeatureVector, groupByDate, groupByTimeUnit,
                startFromTimeUnit, groupByNumber, startFromNumber, configuredSystemsOnly, configuredDevicesOnly);
        // The service's list is returned unchanged.
        return list;
    }

    /**
     * Takes no parameters. The call below runs before the response is built, so the fixed text is
     * returned only once that call has returned normally.
     */
    @GetMapping(value = "/gen_influx_test_data")
    public String genInfluxTestDate() {
        // The service call takes no arguments and its effect is left entirely to the influx
        // service.
        norcaInfluxAPIService.genInfluxTestData();
        // Always returns the same text, whatever the call above did, as long as it did not throw.
        return "test data generated";
    }

    /**
     * The MqttException declared here is not caught, so a failure in the service call propagates
     * out of this handler and the confirmation text is not returned.
     */
    @GetMapping(value = "/write_barcode_data_to_influx")
    public String writeBarcodeNorcaDataToInflux() throws MqttException {
        // The service call takes no arguments, so no request data reaches it.
        norcaInfluxAPIService.writeBarcodeNorcaDataToInflux();
        // Returns the same fixed text as the test-data endpoint whenever the call above returns
        // normally.
        return "test data generated";
    }


}
