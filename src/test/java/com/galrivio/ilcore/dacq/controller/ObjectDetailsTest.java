/*
 * Integration tests for the per-object REST endpoints under facility 1. The endpoints are the
 * object itself, its details, its UDFs and its barcodes. Each test first stores an object through
 * the inherited sendAndFind. It then reads the object's id and scan time from the search result
 * and addresses every endpoint with both. One test follows a known object through all four
 * endpoints, and the other checks the not-found answers.
 */
package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

/**
 * The object, details, UDF and barcode endpoints return an object sent over TCP by its id and scan time.
 */
class ObjectDetailsTest extends StoredObjectTest {

    /**
     * The system name follows this prefix, then "/object/{id}" and an optional part.
     */
    private static final String SYSTEM = API + "/facility/1/system/";

    @Test
    void objectSentOverTcpIsServedWithItsDetailsUdfsAndBarcodes() throws Exception {
        String barcode = "OBJ-" + System.nanoTime();
        JsonNode found = sendAndFind("Line1", barcode, "SearchPkgCond", "SearchBcCond");
        String id = found.at("/objectDetailsDTO/id").asText();
        String object = "/object/" + id;
        // Every request passes the scan time as a query parameter, taken unchanged from the search
        // result.
        String scanTime = "?objectScanTime=" + found.at("/objectDetailsDTO/objectScanTime").asText();

        JsonNode activity = rest.getForObject(SYSTEM + "Line1" + object + scanTime, JsonNode.class);
        assertEquals(id, activity.at("/objectDetailsDTO/id").asText());
        JsonNode details = rest.getForObject(SYSTEM + "Line1" + object + "/details" + scanTime, JsonNode.class);
        assertEquals(id, details.path("id").asText());
        assertEquals("SearchPkgCond", details.at("/conditions/0").asText());
        // The stored object has width 200. Its UDF and barcode values are derived from the barcode
        // text, as the assertions below expect.
        assertEquals(200.0, details.at("/width/value").asDouble());
        JsonNode udfs = rest.getForObject(SYSTEM + "Line1" + object + "/udfs" + scanTime, JsonNode.class);
        assertEquals("uds1", udfs.at("/0/udfKey").asText());
        assertEquals("U" + barcode, udfs.at("/0/udfValue").asText());
        JsonNode barcodes = rest.getForObject(SYSTEM + "Line1" + object + "/barcodes" + scanTime, JsonNode.class);
        assertEquals(barcode, barcodes.at("/0/barcodeContent").asText());
        assertEquals("SearchBcCond", barcodes.at("/0/barcodeConditions/0").asText());
    }

    @Test
    void unknownObjectOrObjectOfAnotherSystemIsNotFound() throws Exception {
        JsonNode found = sendAndFind("Line1", "OBJ-" + System.nanoTime(), "SearchPkgCond", "SearchBcCond");
        String scanTime = "?objectScanTime=" + found.at("/objectDetailsDTO/objectScanTime").asText();
        String known = "/object/" + found.at("/objectDetailsDTO/id").asText();
        String unknown = "/object/" + UUID.randomUUID();

        // Both an unknown id on Line1 and a known id asked for under Line2 must give 404 on the
        // object, details and barcodes endpoints.
        for (String path : new String[] {"Line1" + unknown, "Line2" + known}) {
            for (String part : new String[] {"", "/details", "/barcodes"}) {
                assertEquals(HttpStatus.NOT_FOUND,
                        rest.getForEntity(SYSTEM + path + part + scanTime, String.class).getStatusCode(), path + part);
            }
        }
        // The UDF endpoint answers an unknown object with an empty array instead of 404.
        assertEquals(0, rest.getForObject(SYSTEM + "Line1" + unknown + "/udfs" + scanTime, JsonNode.class).size());
        // An id holding a single quote must also end in 404.
        assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity(SYSTEM + "Line1/object/O'Brien" + scanTime, String.class)
                .getStatusCode());
        // A scan time far from the stored one must not find the known object.
        assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity(SYSTEM + "Line1" + known
                + "?objectScanTime=2001-01-01T00:00:00Z", String.class).getStatusCode());
    }
}
