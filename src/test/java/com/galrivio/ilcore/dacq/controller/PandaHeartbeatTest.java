package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.bip.components.influx.client.InfluxDBClientService;
import com.influxdb.client.InfluxDBClient;

import java.time.Instant;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Job 12: PANDA heartbeats are read, then refused at the PANDA licence check (the Services stand-in grants no
 * feature); the panda bucket that PandaInfluxWriteService writes to is created at start.
 */
class PandaHeartbeatTest extends DacqIntegrationTest {

    private static final String PANDA = API + "/facility/F/panda";

    @Autowired
    private InfluxDBClientService influxDBClientService;

    @Test
    void heartbeatStopsAtTheLicenceCheck() {
        String system = "Panda" + System.nanoTime();
        ResponseEntity<String> saved = rest.postForEntity(PANDA + "/heartbeat",
                json("{\"systemName\":\"" + system + "\",\"timestamp\":\"" + Instant.now() + "\",\"applicators\":[]}"),
                String.class);
        assertEquals(200, saved.getStatusCodeValue());
        ResponseEntity<String> status = rest.getForEntity(PANDA + "/status?systemName=" + system, String.class);
        assertEquals(200, status.getStatusCodeValue());
        assertNull(status.getBody());

        assertEquals(400, rest.postForEntity(PANDA + "/heartbeat", json("{\"systemName\":"), String.class)
                .getStatusCodeValue());
        assertEquals(400, rest.getForEntity(PANDA + "/status", String.class).getStatusCodeValue());
        try (InfluxDBClient client = influxDBClientService.getInfluxClient()) {
            assertNotNull(client.getBucketsApi().findBucketByName("panda"));
        }
    }

    private static HttpEntity<String> json(String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return new HttpEntity<>(body, headers);
    }
}
