/*
 * Integration tests for the search, count and export endpoints. The query JSON's type picks the
 * search. Each test stores a fresh object through the inherited sendAndFind. It then checks that
 * searches find its id, or do not find it, by varying the time window, system name and query
 * values. ids posts a query and collects the object ids of the results after asserting status 200.
 * norcaCount reads totalCount from the NORCA count endpoint over a two-hour window around a given
 * instant.
 */
package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * The search, count and export APIs find objects sent over TCP, each {type} naming a strategy bean of
 * dao.hibernate.search.
 */
class ObjectSearchTest extends StoredObjectTest {

    @Test
    void objectSentOverTcpIsFoundCountedAndExported() throws Exception {
        String barcode = "SRCH-" + System.nanoTime();
        JsonNode found = sendAndFind("Line1", barcode, "SearchPkgCond", "SearchBcCond");
        assertEquals(barcode, found.at("/barcodeDTOS/0/value").asText());
        assertEquals("Line1", found.at("/objectDetailsDTO/systemName").asText());

        // A window of one hour either side of now contains the object's scan time.
        Instant from = Instant.now().minus(1, ChronoUnit.HOURS);
        Instant to = Instant.now().plus(1, ChronoUnit.HOURS);
        // The barcode carries nanoTime, so exactly one stored object matches it.
        JsonNode count = search("/search/count/by/barcode", "Line1", from, to, barcodeQuery(barcode)).getBody();
        assertEquals(1, count.path("totalCount").asLong());
        JsonNode export = search("/export/by/barcode", "Line1", from, to, barcodeQuery(barcode)).getBody();
        // Export results use a different shape from search results: the id sits at the top of each
        // result and barcodes sit under barCodes/codevalid.
        assertEquals(found.at("/objectDetailsDTO/id").asText(), export.at("/results/0/id").asText());
        assertEquals(barcode, export.at("/results/0/barCodes/codevalid/0/bc").asText());
    }

    @Test
    void dateWindowAndBarcodePatternSelectTheObject() throws Exception {
        String barcode = "SRCH-" + System.nanoTime();
        JsonNode found = sendAndFind("Line1", barcode, "SearchPkgCond", "SearchBcCond");
        String id = found.at("/objectDetailsDTO/id").asText();
        Instant at = Instant.parse(found.at("/objectDetailsDTO/objectScanTime").asText());
        String byDate = "{\"type\":\"byDate\",\"values\":{}}";

        // A window of zero length at the scan time still finds the object, so both bounds are
        // inclusive. Starting one millisecond later excludes it.
        assertTrue(ids("/search/by/date", "Line1", at, at, byDate).contains(id));
        assertFalse(ids("/search/by/date", "Line1", at.plusMillis(1), at.plusSeconds(60), byDate).contains(id));
        // Drops the last three characters and adds the % wildcard. For example, "SRCH-1234567"
        // becomes "SRCH-1234%".
        String prefix = barcode.substring(0, barcode.length() - 3) + "%";
        assertTrue(ids("/search/by/barcode", "Line1", at.minusSeconds(60), at, barcodeQuery(prefix)).contains(id));
        // The exact barcode under Line2 must not match, so the system name filters the results.
        assertFalse(ids("/search/by/barcode", "Line2", at.minusSeconds(60), at, barcodeQuery(barcode)).contains(id));
    }

    @Test
    void dimensionsOverMaxAndConditionsMatchTheObjectAsAsked() throws Exception {
        String barcode = "SRCH-" + System.nanoTime();
        JsonNode found = sendAndFind("Line1", barcode, "SearchPkgCond", "SearchBcCond");
        String id = found.at("/objectDetailsDTO/id").asText();
        Instant at = Instant.parse(found.at("/objectDetailsDTO/objectScanTime").asText());

        // width 200 mm is 7.87 inch
        String inch = "{\"type\":\"byDimensions\",\"values\":{\"minWidth\":\"%s\",\"maxWidth\":\"%s\","
                + "\"unitSystemType\":\"inch\"}}";
        assertTrue(ids("/search/by/dimension", "Line1", at, at, inch.formatted("7", "8")).contains(id));
        assertFalse(ids("/search/by/dimension", "Line1", at, at, inch.formatted("8", "9")).contains(id));
        // longest side 300, girth 300 + 2 * (200 + 100) = 900: either one at least as large as asked
        String overMax = "{\"type\":\"byOverMax\",\"values\":{\"girth\":\"901\",\"longestSide\":\"%s\"}}";
        assertTrue(ids("/search/by/overmax", "Line1", at, at, overMax.formatted("300")).contains(id));
        assertFalse(ids("/search/by/overmax", "Line1", at, at, overMax.formatted("301")).contains(id));

        String conditions = "{\"type\":\"byConditions\",\"operator\":\"%s\",\"packageConditions\":[\"%s\"],"
                + "\"barcodeConditions\":[\"SearchBcCond\"],\"values\":{}}";
        String byConditions = "/search/by/conditions";
        // The object's package condition is SearchPkgCond. With AND, naming SearchBcCond as a
        // package condition excludes the object. With OR, the matching barcode condition is
        // enough.
        assertTrue(ids(byConditions, "Line1", at, at, conditions.formatted("AND", "SearchPkgCond")).contains(id));
        assertFalse(ids(byConditions, "Line1", at, at, conditions.formatted("AND", "SearchBcCond")).contains(id));
        assertTrue(ids(byConditions, "Line1", at, at, conditions.formatted("OR", "SearchBcCond")).contains(id));
        String barcodeAndCondition = "{\"type\":\"byBarcode\",\"operator\":\"AND\",\"packageConditions\":[\"%s\"],"
                + "\"values\":{\"barcodeSearchPattern\":\"" + barcode + "\"}}";
        // A barcode search can be combined with a package condition. Only the object's own
        // condition keeps it in the results.
        assertTrue(ids("/search/by/barcode", "Line1", at, at, barcodeAndCondition.formatted("SearchPkgCond")).contains(id));
        assertFalse(ids("/search/by/barcode", "Line1", at, at, barcodeAndCondition.formatted("SearchBcCond")).contains(id));
    }

    @Test
    void objectIdSequenceIndexUdfAndNorcaSearchesBindTheirValues() throws Exception {
        String barcode = "SRCH-" + System.nanoTime();
        JsonNode details = sendAndFind("Line1", barcode, "SearchPkgCond", "SearchBcCond").path("objectDetailsDTO");
        String id = details.path("id").asText();
        Instant at = Instant.parse(details.path("objectScanTime").asText());
        String byPattern = "{\"type\":\"%s\",\"values\":{\"searchPattern\":\"%s\"}}";
        // Each row names the path segment, the query type and the objectDetailsDTO field whose
        // value is searched. Every search must find the object by its own value and return nothing
        // for a value holding a quote.
        for (String[] by : new String[][] {{"objectid", "byObjectId", "objectId"},
                {"sequencenumber", "bySequenceNumber", "seqnb"}, {"objectindex", "byObjectIndex", "objectIndex"}}) {
            String path = "/search/by/" + by[0];
            assertTrue(ids(path, "Line1", at, at, byPattern.formatted(by[1], details.path(by[2]).asText())).contains(id));
            assertTrue(ids(path, "Line1", at, at, byPattern.formatted(by[1], "O'Brien")).isEmpty());
        }
        // Searches for the UDF value "U" + barcode under key uds1, matching what the stored object
        // carries.
        String byUdf = "{\"type\":\"byUserDefinedField\",\"values\":{\"userDefinedFieldSearchPattern\":\"U" + barcode
                + "\",\"inductSearch\":\"uds1\"}}";
        assertTrue(ids("/search/by/userdefinedfield", "Line1", at, at, byUdf).contains(id));

        // one NORCA feature needs no operator
        Instant now = Instant.now();
        String washedOut = "{\"type\":\"byNORCA\",\"values\":{\"norcaFeatures\":\"8388608\"}}";
        // Counts before and after sending. Earlier telegrams with the same feature vector only
        // raise the baseline.
        long before = norcaCount(now, washedOut);
        sendTelegram(NorcaTelegram.objectdata("Line1", "j", 8388608, 1, 0));
        assertTrue(waitFor(() -> norcaCount(now, washedOut) == before + 1));
    }

    /**
     * The window is fixed around the instant passed in, not around the time of each poll.
     */
    private long norcaCount(Instant now, String query) {
        return search("/search/count/by/norca", "Line1", now.minus(1, ChronoUnit.HOURS), now.plus(1, ChronoUnit.HOURS),
                query).getBody().path("totalCount").asLong();
    }

    @Test
    void unknownTypeAndMissingDatesAreRefusedAndDaysWithoutPartitionFindNothing() {
        Instant now = Instant.now();
        String query = "{\"type\":\"byNothing\",\"values\":{}}";
        // An unknown type is answered with 400 by search, count and export alike.
        for (String path : List.of("/search/by/nothing", "/search/count/by/nothing", "/export/by/nothing")) {
            assertEquals(HttpStatus.BAD_REQUEST, search(path, "Line1", now, now, query).getStatusCode());
        }
        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        // Leaving out the from and to dates is also refused with 400.
        assertEquals(HttpStatus.BAD_REQUEST, rest.postForEntity(API + "/search/by/date?systemName=Line1&facilityId=1",
                new HttpEntity<>("{\"type\":\"byDate\",\"values\":{}}", json), String.class).getStatusCode());
        Instant longAgo = Instant.parse("2001-01-01T00:00:00Z");
        JsonNode none = search("/search/by/date", "Line1", longAgo, longAgo.plusSeconds(3600),
                "{\"type\":\"byDate\",\"values\":{}}").getBody();
        // A window on a day long past returns a body with totalCount 0, not an error.
        assertEquals(0, none.path("totalCount").asLong());
    }

    @Test
    void systemNameAndBarcodeHoldingABackslashAreFound() throws Exception {
        // a path-like system name: the barcode search (sendAndFind) finds it only when the name keeps its backslash
        JsonNode found = sendAndFind("Dock\\7", "SRCH-" + System.nanoTime(), "SearchPkgCond", "SearchBcCond");
        assertEquals("Dock\\7", found.at("/objectDetailsDTO/systemName").asText());
        // ... and so do the date and object id searches, which bind the name in IN (:systemNames)
        String id = found.at("/objectDetailsDTO/id").asText();
        Instant at = Instant.parse(found.at("/objectDetailsDTO/objectScanTime").asText());
        assertTrue(ids("/search/by/date", "Dock\\7", at, at, "{\"type\":\"byDate\",\"values\":{}}").contains(id));
        String byObjectId = "{\"type\":\"byObjectId\",\"values\":{\"searchPattern\":\"%s\"}}";
        assertTrue(ids("/search/by/objectid", "Dock\\7", at, at,
                byObjectId.formatted(found.at("/objectDetailsDTO/objectId").asText())).contains(id));

        // a barcode holding a backslash, searched as one of multiple barcodes
        String barcode = "SRCH\\" + System.nanoTime();
        sendTelegram(objectdata("Line1", barcode, "SearchPkgCond", "SearchBcCond"));
        // barcodeSearchPattern is itself a JSON array encoded as a string inside the query JSON.
        // The backslash is therefore escaped at both levels.
        ObjectMapper json = new ObjectMapper();
        String multiple = json.writeValueAsString(Map.of("type", "byBarcode", "values",
                Map.of("barcodeSearchPattern", json.writeValueAsString(List.of(barcode)), "multipleBarcodes", "true")));
        Instant now = Instant.now();
        // A one-element array lets the lambda hand its last response body out. A local variable
        // captured by a lambda cannot be reassigned.
        JsonNode[] result = new JsonNode[1];
        // Polls until exactly one object matches. The barcode is passed as the failure message.
        assertTrue(waitFor(() -> {
            result[0] = search("/search/by/barcode", "Line1", now.minusSeconds(3600), now.plusSeconds(3600), multiple).getBody();
            return result[0].path("totalCount").asLong() == 1;
        }), barcode);
        assertEquals(barcode, result[0].at("/results/0/barcodeDTOS/0/value").asText());
    }

    /**
     * A response with no results node gives an empty list, because path returns a missing node
     * that iterates over nothing.
     */
    private List<String> ids(String path, String system, Instant from, Instant to, String query) {
        ResponseEntity<JsonNode> response = search(path, system, from, to, query);
        assertEquals(HttpStatus.OK, response.getStatusCode(), path);
        List<String> ids = new ArrayList<>();
        response.getBody().path("results").forEach(r -> ids.add(r.at("/objectDetailsDTO/id").asText()));
        return ids;
    }
}
