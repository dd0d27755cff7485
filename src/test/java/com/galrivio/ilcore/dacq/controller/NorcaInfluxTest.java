package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ap.configuration.DacqIntegrationTest;

import org.junit.jupiter.api.Test;

/**
 * Job 11: NORCA totals written to InfluxDB by NorcaInfluxAPIService are read back by the influx totals endpoints.
 */
class NorcaInfluxTest extends DacqIntegrationTest {

    private static final String F = API + "/facility/F";
    private static final String SYSTEM_TOTALS = F + "/norca_influx_system_totals_by_time_unit";

    @Test
    void writtenBarcodeTotalsAreReadBackFromInflux() throws Exception {
        String stored = F + "/norca-totals-barcode-level?system-name=Line1&barcode-type=q&noreads-only=false";
        String influx = SYSTEM_TOTALS + "?system-name=Line1&barcode-type=q&group-by-feature-vector=true"
                + "&group-by-date=false&start-from-number=10&start-from-time-unit=m&group-by-number=10&group-by-time-unit=m";
        int storedBefore = count(stored, "totalFeatures");
        int influxBefore = count(influx, "nonZeroFeatures");

        sendTelegram(NorcaTelegram.objectdata("Line1", "q39", 2048, 1, 2048));
        assertTrue(waitFor(() -> count(stored, "totalFeatures") == storedBefore + 1));
        assertEquals("test data generated", rest.getForObject(F + "/write_barcode_data_to_influx", String.class));

        assertTrue(count(influx, "nonZeroFeatures") > influxBefore);
    }

    @Test
    void influxTotalsRefuseInvalidDurationsAndQuoteSystemNames() {
        // the default start-from-time-unit (-7d) makes the duration 1-7d
        assertEquals(500, rest.getForEntity(SYSTEM_TOTALS + "?system-name=Line1&barcode-type=all", String.class)
                .getStatusCodeValue());
        assertEquals(500, rest.getForEntity(SYSTEM_TOTALS + "?system-name=Line1&barcode-type=all&start-from-time-unit={u}",
                String.class, "h) |> drop(columns: [\"system\"]").getStatusCodeValue());
        assertEquals("[]", rest.getForObject(SYSTEM_TOTALS + "?system-name={s}&barcode-type=all&start-from-time-unit=h",
                String.class, "Line1\") |> drop(columns: [\"x"));
    }

    private int count(String url, String field) {
        int sum = 0;
        for (JsonNode entry : rest.getForObject(url, JsonNode.class)) {
            if (entry.path("featureVector").asLong() == 2048) {
                sum += entry.path(field).asInt();
            }
        }
        return sum;
    }
}
