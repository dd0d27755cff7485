/*
 * Checks heartbeat health events end to end for facility 01. An event posted over REST for Line2
 * must be read back through both the single-system and the system-list health-data endpoints,
 * filtered by the ERROR state. Filter values and system names that contain apostrophes must be
 * matched as plain text. Queries without a time range or with an unparseable time must be refused
 * with 400. The DAO is also read directly inside a transaction over a one-day range. Each posted
 * event carries an id built from System.nanoTime, so events from other runs do not match.
 */
package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.ap.global.exception.ParameterValidationException;
import com.galrivio.as.models.enterprise.v1.HeartbeatQueryDTO;
import com.galrivio.ilcore.dacq.dao.ISystemHeartbeatDataDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemHeartbeatData;
import com.galrivio.ilcore.dacq.service.IHeartbeatDataService;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.bind.annotation.ResponseStatus;

class HeartbeatApiTest extends DacqIntegrationTest {

    /**
     * Base path for the systems of facility 01.
     */
    private static final String SYSTEM = API + "/facility/01/system";
    /**
     * Request body that selects only events in the ERROR state.
     */
    private static final Map<String, List<String>> ERRORS = Map.of("selectedFilters", List.of("ERROR"));

    @Autowired
    private IHeartbeatDataService heartbeatDataService;

    @Autowired
    private ISystemHeartbeatDataDao heartbeatDataDao;

    @Autowired
    private PlatformTransactionManager transactionManager;

    @Test
    @SuppressWarnings("unchecked")
    void postedHealthEventIsReadBackForItsSystemAndForASystemList() {
        // The nanoTime-based id makes the event unique, so results from earlier runs cannot
        // satisfy the assertions.
        String errorId = "E" + System.nanoTime();
        // Starting one second early keeps the event's capture time inside the queried range.
        Instant start = Instant.now().minusSeconds(1);
        Map<String, Object> event = Map.of("systemName", "Line2", "controllerId", errorId,
                "eventCaptureTime", System.currentTimeMillis(),
                "error", List.of(Map.of("deviceNumber", "5", "errorId", errorId, "description", "rest event")));
        assertEquals(HttpStatus.CREATED, rest.postForEntity(SYSTEM + "/Line2/health", event, Void.class).getStatusCode());
        // Instant.toString gives ISO-8601 UTC text, which is put into the query as it is.
        String range = "startTime=" + start + "&endTime=" + Instant.now().plusSeconds(1);

        // The same event must be found through the single-system path and through the list of
        // system names.
        for (String url : List.of(SYSTEM + "/Line2/health-data?" + range, SYSTEM + "/health-data?systemNames=Line1,Line2&" + range)) {
            ResponseEntity<Map> response = rest.postForEntity(url, ERRORS, Map.class);
            assertEquals(HttpStatus.OK, response.getStatusCode());
            List<Map<String, Object>> results = (List<Map<String, Object>>) response.getBody().get("results");
            // orElseThrow fails the test with NoSuchElementException if the event is not in the
            // results.
            Map<String, Object> found = results.stream().filter(r -> errorId.equals(r.get("errorId"))).findFirst().orElseThrow();
            assertEquals("ERROR", found.get("state"));
            assertEquals("5", found.get("deviceNumber"));
            assertEquals("rest event", found.get("description"));
            assertEquals("Line2", found.get("systemName"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void filtersWithAnApostropheAreMatchedLiterallyAndARangeOfDaysReadsEachDay() {
        String errorId = "E" + System.nanoTime();
        Map<String, Object> event = Map.of("systemName", "Line2", "controllerId", errorId,
                "eventCaptureTime", System.currentTimeMillis(),
                "error", List.of(Map.of("deviceNumber", "5", "errorId", errorId, "description", "rest event")));
        assertEquals(HttpStatus.CREATED, rest.postForEntity(SYSTEM + "/Line2/health", event, Void.class).getStatusCode());
        String range = "startTime=" + Instant.now().minusSeconds(60) + "&endTime=" + Instant.now().plusSeconds(1);
        // Besides ERROR, the filter list holds a value containing an apostrophe. The event must
        // still be found, so that value is treated as text and does not break the query.
        Map<String, List<String>> filters = Map.of("selectedFilters", List.of("ERROR", "O'Brien"));

        for (String url : List.of(SYSTEM + "/Line2/health-data?" + range, SYSTEM + "/health-data?systemNames=Line2&" + range)) {
            ResponseEntity<Map> response = rest.postForEntity(url, filters, Map.class);
            assertEquals(HttpStatus.OK, response.getStatusCode());
            assertTrue(((List<Map<String, Object>>) response.getBody().get("results")).stream()
                    .anyMatch(r -> errorId.equals(r.get("errorId"))));
        }
        // Starting one day back makes the range span two UTC days, so the DAO must read both.
        // TransactionTemplate supplies the transaction the DAO call runs in.
        List<SystemHeartbeatData> data = new TransactionTemplate(transactionManager).execute(status -> heartbeatDataDao
                .get("01", "Line2", Instant.now().minus(1, ChronoUnit.DAYS), Instant.now().plusSeconds(1)));
        assertTrue(data.stream().anyMatch(d -> errorId.equals(d.getControllerId())));
    }

    @Test
    void invalidHealthDataQueriesAreRefusedWithBadRequest() {
        HeartbeatQueryDTO filters = new HeartbeatQueryDTO();
        filters.setSelectedFilters(List.of("ERROR"));
        // Without start and end times, both service methods throw ParameterValidationException.
        assertThrows(ParameterValidationException.class, () -> heartbeatDataService.getSystemHeartbeat("01", "Line1",
                null, null, 50, 0, filters, "occurrence", "asc"));
        assertThrows(ParameterValidationException.class, () -> heartbeatDataService.getHeartbeatForSystems("01",
                List.of("Line1"), null, null, 50, 0, filters, "occurrence", "asc"));
        // The exception carries @ResponseStatus(BAD_REQUEST), so when it is thrown from a
        // controller the client receives 400. If the annotation were absent, findMergedAnnotation
        // would return null and .code() would fail.
        assertEquals(HttpStatus.BAD_REQUEST, AnnotatedElementUtils.findMergedAnnotation(ParameterValidationException.class,
                ResponseStatus.class).code());

        // A missing range and a startTime that is not an instant are both refused with 400 over
        // HTTP.
        assertEquals(HttpStatus.BAD_REQUEST, rest.postForEntity(SYSTEM + "/health-data", ERRORS, String.class).getStatusCode());
        assertEquals(HttpStatus.BAD_REQUEST, rest.postForEntity(SYSTEM + "/Line1/health-data?startTime=yesterday", ERRORS,
                String.class).getStatusCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    void systemNamesOfTheListAreMatchedLiterally() {
        // The single parameter contains a quote, comma, quote sequence. Matched as one literal
        // name it names no system, so the result is empty rather than Line1 and Line2.
        ResponseEntity<Map> response = rest.postForEntity(SYSTEM + "/health-data?systemNames=Line2','Line1", ERRORS, Map.class);
        assertEquals(HttpStatus.OK, response.getStatusCode());
        assertEquals(0, ((Number) response.getBody().get("totalCount")).intValue());
        assertTrue(((List<Object>) response.getBody().get("results")).isEmpty());
    }
}
