/*
 * Checks the InfluxDB totals endpoints of facility F. An objectdata telegram for Line1 must raise
 * the stored totals of feature vector 2048, and after a copy to Influx the non-zero Influx totals
 * must rise too. Durations and system names containing Flux fragments must be refused or treated
 * as plain text. Points written straight to Influx must come back with per-group feature vector
 * percentages. Both counting helpers sum only over the entries they are given, so each test
 * compares with its own baseline or uses a fresh system name.
 */
package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.bip.components.influx.client.InfluxDBClientService;
import com.influxdb.client.domain.WritePrecision;
import com.influxdb.client.write.Point;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * NORCA totals written to InfluxDB by NorcaInfluxAPIService are read back by the influx totals endpoints.
 */
class NorcaInfluxTest extends DacqIntegrationTest {

    private static final String F = API + "/facility/F";
    private static final String SYSTEM_TOTALS = F + "/norca_influx_system_totals_by_time_unit";

    @Autowired
    private InfluxDBClientService influx;

    @Test
    void writtenBarcodeTotalsAreReadBackFromInflux() throws Exception {
        // Stored totals for Line1 and barcode type q, counting all reads and not only no-reads.
        String stored = F + "/norca-totals-barcode-level?system-name=Line1&barcode-type=q&noreads-only=false";
        // Influx totals over the last 10 minutes in 10-minute buckets, grouped by feature vector.
        String influxTotals = SYSTEM_TOTALS + "?system-name=Line1&barcode-type=q&group-by-feature-vector=true"
                + "&group-by-date=false&start-from-number=10&start-from-time-unit=m&group-by-number=10&group-by-time-unit=m";
        // Baselines are taken first, so data from earlier runs does not affect the comparison.
        int storedBefore = count(stored, "totalFeatures");
        int influxBefore = count(influxTotals, "nonZeroFeatures");

        sendTelegram(NorcaTelegram.objectdata("Line1", "q39", 2048, 1, 2048));
        // Telegrams are handled asynchronously, so waitFor polls until the stored total for
        // feature vector 2048 has risen by exactly one.
        assertTrue(waitFor(() -> count(stored, "totalFeatures") == storedBefore + 1));
        // This endpoint copies barcode data into Influx and answers with a fixed text.
        assertEquals("test data generated", rest.getForObject(F + "/write_barcode_data_to_influx", String.class));

        // Only a rise is required, because the copy can add more than the one telegram.
        assertTrue(count(influxTotals, "nonZeroFeatures") > influxBefore);
    }

    @Test
    void influxTotalsRefuseInvalidDurationsAndQuoteSystemNames() {
        // the default start-from-time-unit (-7d) makes the duration 1-7d
        assertEquals(500, rest.getForEntity(SYSTEM_TOTALS + "?system-name=Line1&barcode-type=all", String.class)
                .getStatusCodeValue());
        // A time unit that carries a Flux pipe fragment is refused with 500 instead of changing
        // the query.
        assertEquals(500, rest.getForEntity(SYSTEM_TOTALS + "?system-name=Line1&barcode-type=all&start-from-time-unit={u}",
                String.class, "h) |> drop(columns: [\"system\"]").getStatusCodeValue());
        // A system name containing a quote and a Flux fragment gives an empty list, so the name is
        // matched as one literal value.
        assertEquals("[]", rest.getForObject(SYSTEM_TOTALS + "?system-name={s}&barcode-type=all&start-from-time-unit=h",
                String.class, "Line1\") |> drop(columns: [\"x"));
    }

    /**
     * Grouped by feature vector, each row's percentage is its share of the non-zero features of its own system,
     * barcode type (system totals) or device (device totals).
     */
    @Test
    void featureVectorPercentagesAreSharesOfTheirOwnBarcodeTypeOrDevice() {
        // A new system name for each run keeps earlier points out of the percentages.
        String system = "FV" + System.nanoTime();
        Instant now = Instant.now();
        // Each row is the measurement kind, the device number (empty for system rows), the barcode
        // type, the feature vector and the object count. For type A the counts 1 and 3 give 25%
        // and 75%, and B's single count of 6 gives 100%. Devices 1 and 2 work out the same way.
        String[][] points = {{"SYSTEM", "", "A", "2", "1"}, {"SYSTEM", "", "A", "4", "3"}, {"SYSTEM", "", "B", "2", "6"},
                {"DEVICE", "1", "A", "2", "1"}, {"DEVICE", "1", "A", "4", "3"}, {"DEVICE", "2", "A", "2", "4"}};
        for (String[] p : points) {
            Point point = Point.measurement("NORCA-" + p[0] + "-TIMESERIES").addTag("system", system)
                    .addTag("barcodeType", p[2]).addTag("featureVector", p[3])
                    .addField("objectCount", Integer.parseInt(p[4])).time(now, WritePrecision.NS);
            // Only DEVICE rows get a deviceNumber tag.
            influx.publishInfluxData(p[1].isEmpty() ? point : point.addTag("deviceNumber", p[1]));
        }
        // The configured-only flags are off because the generated system and its devices are not
        // configured systems.
        String query = "?system-name=" + system + "&barcode-type=all&group-by-feature-vector=true&group-by-date=false"
                + "&start-from-number=10&start-from-time-unit=m&group-by-number=10&group-by-time-unit=m"
                + "&configured-systems-only=false&configured-devices-only=false";

        assertEquals(Map.of("A/2", 25.0, "A/4", 75.0, "B/2", 100.0),
                percentages(SYSTEM_TOTALS + query + "&group-by-barcode-type=true", "barcodeType"));
        assertEquals(Map.of("1/2", 25.0, "1/4", 75.0, "2/2", 100.0),
                percentages(F + "/norca_influx_device_totals_by_time_unit" + query, "deviceNumber"));
    }

    /**
     * Keys each row as group value, a slash and the feature vector, for example A/2 or 1/4.
     */
    private Map<String, Double> percentages(String url, String group) {
        Map<String, Double> result = new HashMap<>();
        for (JsonNode entry : rest.getForObject(url, JsonNode.class)) {
            result.put(entry.path(group).asText() + "/" + entry.path("featureVector").asLong(),
                    entry.path("percentageNonZeroFeatures").asDouble());
        }
        return result;
    }

    private int count(String url, String field) {
        int sum = 0;
        for (JsonNode entry : rest.getForObject(url, JsonNode.class)) {
            // Only entries for feature vector 2048 are counted, which is the vector the telegram
            // above uses. All other entries are ignored.
            if (entry.path("featureVector").asLong() == 2048) {
                sum += entry.path(field).asInt();
            }
        }
        return sum;
    }
}
