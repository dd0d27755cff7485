package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ap.configuration.DacqIntegrationTest;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Base of the tests that read back objects sent over TCP: builds an {@code <objectdata>} telegram (the shape of
 * model.Objectdata) with one valid barcode, a size in mm (length 300, width 200, height 100), the object and
 * barcode condition given and UDS 1 (the UDF Line1 is configured with), and calls the search API.
 */
abstract class StoredObjectTest extends DacqIntegrationTest {

    static String objectdata(String system, String barcode, String condition, String barcodeCondition) {
        // nanoTime makes the token id unique per call. seqnb and oi are kept below 100000, and on
        // below 30000, which stays under the short range of 32767.
        long n = System.nanoTime();
        // Cut to milliseconds, the time keeps the precision the telegram is read back with.
        String time = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
        // ox and uds1 are built from the barcode with a "C" or "U" prefix, so each object gets its
        // own values.
        return "<objectdata version=\"1.0\"><devicename>" + system + "</devicename><tokenid>T" + n + "</tokenid>"
                + "<seqnb>" + (n % 100000) + "</seqnb><timestamp>" + time + "</timestamp><condition>" + condition
                + "</condition><general oi=\"" + (n % 100000) + "\" on=\"" + (n % 30000) + "\" ox=\"C" + barcode
                + "\" oc=\"1\" is=\"0\" ie=\"1\" lftf=\"\" lfts=\"0\" iostate=\"0\" errornb=\"0\">"
                + "<otl unit=\"mm\"><value>100</value></otl><tt unit=\"ms\"><value>12</value></tt>"
                + "<oga unit=\"mm\"><value>55</value></oga><timestamp>" + time + "</timestamp><devicelist>1</devicelist>"
                + "<uds uds1=\"U" + barcode + "\"/></general><barcode cc=\"1\" vcc=\"1\"><codevalid id=\"1\">"
                + "<bc>" + barcode + "</bc><condition>" + barcodeCondition + "</condition>"
                + "<position unit=\"mm\" x=\"1\" y=\"2\" z=\"3\" xmin=\"0\" xmax=\"5\"/><readlist>1</readlist>"
                + "</codevalid></barcode><volumetric oms1=\"0\" oms2=\"0\" oms3=\"0\">"
                + "<size unit=\"mm\" ole=\"300\" owi=\"200\" ohe=\"100\"/><oa unit=\"degree\"><value>15</value></oa>"
                + "<orv unit=\"cm3\"><value>6000</value></orv><obv unit=\"cm3\"><value>6000</value></obv>"
                + "<otve unit=\"mm/sec\"><value>2000</value></otve></volumetric>"
                + "<sortstate sortname=\"S1\"/><sorterstate state=\"run\"><speed unit=\"mm/sec\"><value>2000</value>"
                + "</speed></sorterstate></objectdata>";
    }

    /**
     * POSTs a search query to {@code path} (e.g. /search/by/date) for one system between the two times, all rows.
     */
    ResponseEntity<JsonNode> search(String path, String system, Instant from, Instant to, String queryJson) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // size=-1 asks for all rows; the instants go into the query as ISO-8601 text.
        return rest.postForEntity(API + path + "?systemName=" + system + "&facilityId=1&size=-1&startDate=" + from
                + "&endDate=" + to, new HttpEntity<>(queryJson, headers), JsonNode.class);
    }

    /**
     * Sends the telegram and waits until its object is found by its barcode; returns its search result entry.
     */
    JsonNode sendAndFind(String system, String barcode, String condition, String barcodeCondition) throws Exception {
        sendTelegram(objectdata(system, barcode, condition, barcodeCondition));
        // Taken after sending; the window of an hour each side covers the telegram's own
        // timestamp.
        Instant now = Instant.now();
        // A one-element array lets the lambda hand back the last result it saw.
        JsonNode[] found = new JsonNode[1];
        assertTrue(waitFor(() -> {
            JsonNode body = search("/search/by/barcode", system, now.minus(1, ChronoUnit.HOURS),
                    now.plus(1, ChronoUnit.HOURS), barcodeQuery(barcode)).getBody();
            found[0] = body.path("results").path(0);
            // Exactly one match is awaited, so each test must use a barcode no other object
            // carries.
            return body.path("totalCount").asLong() == 1;
        }), barcode);
        return found[0];
    }

    static String barcodeQuery(String pattern) {
        // The pattern goes into the JSON unescaped, so it must hold no quote or backslash.
        return "{\"type\":\"byBarcode\",\"values\":{\"barcodeSearchPattern\":\"" + pattern + "\"}}";
    }
}
