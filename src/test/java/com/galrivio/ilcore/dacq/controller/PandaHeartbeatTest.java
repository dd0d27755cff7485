/*
 * Tests for PANDA heartbeats over REST, and for the two classes behind them when built by hand.
 * The REST test posts a heartbeat and asks for the status. It then checks the 400 answers for bad
 * input and that the panda bucket exists in InfluxDB. The other tests create
 * PandaInfluxWriteService and PandaSystemCacheService directly, injecting mocks by reflection.
 * This lets them check timestamp normalisation, the Influx writes and the handling of an
 * unreadable name file.
 */
package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.bip.components.influx.client.InfluxDBClientService;
import com.galrivio.il.commons.model.global.panda.PandaSystemStatus;
import com.galrivio.il.commons.model.global.panda.constant.PandaConstant;
import com.galrivio.il.commons.service.IPropertiesService;
import com.galrivio.ilcore.dacq.cache.IPandaSystemCacheService;
import com.galrivio.ilcore.dacq.cache.PandaSystemCacheService;
import com.galrivio.ilcore.dacq.service.influx.PandaInfluxWriteService;
import com.influxdb.client.InfluxDBClient;

import java.io.IOException;
import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.RestOperations;

/**
 * PANDA heartbeats are read, then refused at the PANDA licence check (the Services stand-in grants no
 * feature); the panda bucket that PandaInfluxWriteService writes to is created at start. What lies behind that check
 * is run on the classes themselves.
 */
class PandaHeartbeatTest extends DacqIntegrationTest {

    /**
     * Prefix for the PANDA endpoints of facility "F".
     */
    private static final String PANDA = API + "/facility/F/panda";

    /**
     * Provides a real InfluxDB client, used to look up the panda bucket.
     */
    @Autowired
    private InfluxDBClientService influxDBClientService;

    /**
     * Handed to the hand-built PandaSystemCacheService in place of Spring injection.
     */
    @Autowired
    private DacqProperties config;

    @Test
    void heartbeatStopsAtTheLicenceCheck() {
        String system = "Panda" + System.nanoTime();
        // A well-formed heartbeat is accepted with 200. The status request then answers 200 with
        // an empty body, as the licence check grants no feature.
        ResponseEntity<String> saved = rest.postForEntity(PANDA + "/heartbeat",
                json("{\"systemName\":\"" + system + "\",\"timestamp\":\"" + Instant.now() + "\",\"applicators\":[]}"),
                String.class);
        assertEquals(200, saved.getStatusCodeValue());
        ResponseEntity<String> status = rest.getForEntity(PANDA + "/status?systemName=" + system, String.class);
        assertEquals(200, status.getStatusCodeValue());
        assertNull(status.getBody());

        // A truncated JSON body and a status request without systemName are both rejected with
        // 400.
        assertEquals(400, rest.postForEntity(PANDA + "/heartbeat", json("{\"systemName\":"), String.class)
                .getStatusCodeValue());
        assertEquals(400, rest.getForEntity(PANDA + "/status", String.class).getStatusCodeValue());
        // try-with-resources closes the client after the bucket lookup.
        try (InfluxDBClient client = influxDBClientService.getInfluxClient()) {
            assertNotNull(client.getBucketsApi().findBucketByName("panda"));
        }
    }

    @Test
    void scanTimeHeartbeatsOnAWholeMinuteOrWithARegionZoneAreSaved() throws IOException {
        InfluxDBClientService influx = mock(InfluxDBClientService.class);
        PandaInfluxWriteService service = new PandaInfluxWriteService();
        // Field names are set by reflection, so renaming these fields in PandaInfluxWriteService
        // breaks this test. useHeartBeatTime true makes the service use the heartbeat's own
        // timestamp.
        ReflectionTestUtils.setField(service, "pandaCache", mock(IPandaSystemCacheService.class));
        ReflectionTestUtils.setField(service, "bipInfluxDBClientService", influx);
        ReflectionTestUtils.setField(service, "useHeartBeatTime", true);
        // Each pair is an input timestamp and the UTC form expected afterwards. An offset of
        // +02:00 turns 10:00 into 08:00Z. A bracketed region zone after the offset is accepted as
        // well.
        String[][] times = {{"2024-05-01T10:00:00+02:00", "2024-05-01T08:00:00Z"},
                {"2024-05-01T10:00:05+02:00[Europe/Berlin]", "2024-05-01T08:00:05Z"}};
        for (String[] time : times) {
            PandaSystemStatus status = new PandaSystemStatus();
            status.setSystemName("P1");
            status.setTimestamp(time[0]);
            status.setApplicators(List.of());
            service.savePandaStatus(status);
            // savePandaStatus rewrites the timestamp on the status object it was given.
            assertEquals(time[1], status.getTimestamp());
        }
        // Each of the two heartbeats leads to one publish to the "panda" bucket.
        verify(influx, times(2)).publishInfluxData(anyList(), eq("panda"));
    }

    @Test
    void aNewPandaSystemIsNotWrittenOverNamesThatCouldNotBeRead() throws IOException {
        IPropertiesService properties = mock(IPropertiesService.class);
        // Reading the stored system names fails with an IOException.
        when(properties.getPropertyInFile(PandaConstant.PANDA_SYSTEM_PROPERTIES, "panda.system.name"))
                .thenThrow(new IOException("Could not read"));
        PandaSystemCacheService names = new PandaSystemCacheService(new ConcurrentMapCacheManager());
        ReflectionTestUtils.setField(names, "propertiesService", properties);
        ReflectionTestUtils.setField(names, "config", config);
        ReflectionTestUtils.setField(names, "restOperations", mock(RestOperations.class));

        // addName must pass the IOException on and must never write the properties file. Otherwise
        // a list it could not read would be replaced by one holding only P2.
        assertThrows(IOException.class, () -> names.addName("P2"));
        verify(properties, never()).updatePropertyInFile(anyString(), anyString(), anyString());
    }

    /**
     * Wraps a raw body with an application/json content type, so malformed JSON still reaches the
     * controller.
     */
    private static HttpEntity<String> json(String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return new HttpEntity<>(body, headers);
    }
}
