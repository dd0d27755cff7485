/*
 * Integration tests for the norca-totals REST endpoints and for the NORCA summary DAO. Each test
 * first reads the current totals for a feature vector, then sends telegrams built by
 * NorcaTelegram. It then expects the totals to grow by exact amounts, so rows left by other tests
 * do not matter. The sum helper adds one field over the JSON entries with a given feature vector,
 * and summarySums adds the three DAO summaries for Line1.
 */
package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.ilcore.dacq.dao.hibernate.INorcaSummaryAPIDao;

import java.time.Instant;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The norca-totals endpoints count the barcodes (and their NORCA) stored from object data telegrams.
 */
class NorcaTotalsTest extends DacqIntegrationTest {

    /**
     * Prefix for facility "F". Each test appends an endpoint and its query string to it.
     */
    private static final String F = API + "/facility/F";

    /**
     * Queried directly by summarySums, bypassing the REST layer.
     */
    @Autowired
    private INorcaSummaryAPIDao dao;

    @Test
    void totalsCountTheStoredBarcodesAndDeviceNorca() throws Exception {
        String barcodes = F + "/norca-totals-barcode-level?system-name=all&barcode-type=q&noreads-only=false";
        String device = F + "/norca-totals-device?system-name=Line1&device-number=1&barcode-type=q&noreads-only=false";
        // Baselines are read before sending. The assertions below compare against baseline + 1
        // rather than absolute values.
        int noReads = sum(barcodes, 256, "totalFeatures");
        int cleanReads = sum(barcodes, 0, "totalFeatures");
        int deviceNoReads = sum(device, 512, "featureTotal");

        // The first telegram is a barcode with feature vector 256, read by device 1 with device
        // feature vector 512. The second has vector 0 at both levels and counts as the clean read.
        sendTelegram(NorcaTelegram.objectdata("Line1", "q128", 256, 1, 512));
        sendTelegram(NorcaTelegram.objectdata("Line1", "q128", 0, 1, 0));

        // Both barcode-level sums are handed to waitFor rather than asserted once, because the
        // totals only change after the telegrams have been stored.
        assertTrue(waitFor(() -> sum(barcodes, 256, "totalFeatures") == noReads + 1
                && sum(barcodes, 0, "totalFeatures") == cleanReads + 1));
        // Checked once, after the barcode totals have moved: the device 1 total for 512 must have
        // grown by one.
        assertEquals(deviceNoReads + 1, sum(device, 512, "featureTotal"));
        // These endpoints are only required to return a non-empty JSON body for the data sent
        // above.
        for (String path : List.of("/norca-totals-facility?barcode-type=q", "/norca-totals-system-feature?barcode-type=q",
                "/norca-totals-system?barcode-type=q", "/norca-totals-device-extended?system-name=Line1&device-number=1",
                "/norca-totals-system-by-day?system-name=Line1&barcode-type=q",
                "/norca-totals-device-by-day?system-name=Line1&device-number=1&barcode-type=q")) {
            assertTrue(rest.getForObject(F + path, JsonNode.class).size() > 0, path);
        }
    }

    @Test
    void barcodeWithoutDeviceNorcaCountsOnceAndOncePerDeviceOfItsReadList() throws Exception {
        String barcodes = F + "/norca-totals-barcode-level?system-name=Line1&barcode-type=r&noreads-only=false";
        String device = F + "/norca-totals-device?system-name=Line1&device-number=2&barcode-type=r&noreads-only=false";
        // The barcode-level total and device 2's total for vector 1024 must each grow by one. The
        // telegram names device 2 only through its read list "C0000000".
        int noReads = sum(barcodes, 1024, "totalFeatures");
        int deviceNoReads = sum(device, 1024, "featureTotal");

        sendTelegram(NorcaTelegram.objectdataReadList("Line1", "r1", 1024, "C0000000"));

        assertTrue(waitFor(() -> sum(device, 1024, "featureTotal") == deviceNoReads + 1));
        assertEquals(noReads + 1, sum(barcodes, 1024, "totalFeatures"));
    }

    @Test
    void summariesLeaveOutObjectsScannedAfterTheEndDate() throws Exception {
        // The window ends two seconds before now, so the object sent below is scanned after its
        // end. For example, start = end - 3,600,000 ms gives a one-hour window.
        long end = Instant.now().minusSeconds(2).toEpochMilli();
        long start = end - 3_600_000;
        int before = summarySums(start, end);
        int later = summarySums(start, end + 3_600_000);

        sendTelegram(NorcaTelegram.objectdata("Line1", "q128", 256, 1, 512));

        // The widened window must grow by at least 3, one for each of the three summaries that
        // summarySums adds. The window ending before the send must stay unchanged.
        assertTrue(waitFor(() -> summarySums(start, end + 3_600_000) >= later + 3));
        assertEquals(before, summarySums(start, end));
    }

    /** The summed counts of Line1 by system, by system and device and by day for device 1. */
    private int summarySums(long start, long end) {
        // Maps each DTO of the three DAO lists to its sum, flattens the three streams and unboxes
        // the values into one int total.
        return Stream.of(dao.getNorcaSummaryBySystem("Line1", false, "all", start, end).stream().map(d -> d.getSum()),
                dao.getNorcaSummaryBySystemAndDevice("Line1", false, "all", start, end).stream().map(d -> d.getSum()),
                dao.getNorcaSummaryByDaySystemAndDevice("Line1", "1", "all", start, end).stream().map(d -> d.getSum()))
                .flatMap(sums -> sums).mapToInt(Integer::intValue).sum();
    }

    /**
     * Entries lacking the field add 0 through asInt. Entries lacking featureVector read as 0, so
     * they count toward feature vector 0.
     */
    private int sum(String url, long featureVector, String field) {
        int sum = 0;
        for (JsonNode entry : rest.getForObject(url, JsonNode.class)) {
            if (entry.path("featureVector").asLong() == featureVector) {
                sum += entry.path(field).asInt();
            }
        }
        return sum;
    }
}
