/*
 * Checks that the /featureVector endpoint serves every code and value of the feature_vector table
 * plus an extra NONE entry with value 0. It also checks that, while a background thread refreshes
 * the feature vector service 200 times, lookups by value keep finding exactly one expected code.
 */
package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.FeatureVector;
import com.galrivio.ilcore.dacq.service.IFeatureVectorService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class FeatureVectorApiTest extends DacqIntegrationTest {

    @Autowired
    private DataSource dataSource;

    @Autowired
    private IFeatureVectorService featureVectorService;

    @Test
    void featureVectorsAreServedByCodeFromTheDatabasePlusNone() {
        Map<String, Object> expected = new HashMap<>();
        // Builds the expected map straight from the database, with each code mapped to its value
        // as a Long.
        new JdbcTemplate(dataSource).query("SELECT code, value FROM feature_vector",
                row -> {
                    expected.put(row.getString("code"), row.getLong("value"));
                });
        // The endpoint adds NONE with 0, which is not a row of the table.
        expected.put("NONE", 0L);

        JSONObject served = new JSONObject(rest.getForObject(API + "/featureVector", String.class));
        Map<String, Object> actual = new HashMap<>();
        // getLong is needed because Map.equals compares Long with Long, and an Integer value would
        // never equal the expected Long.
        served.keySet().forEach(code -> actual.put(code, served.getLong(code)));
        assertEquals(expected, actual);
    }

    @Test
    void featureVectorsAreFoundWhileTheCacheIsRefreshed() throws Exception {
        Thread refresher = new Thread(() -> {
            // The refresher and the polling loop below run at the same time, so any moment when
            // the cache is empty or half built would show up as a failed lookup.
            for (int i = 0; i < 200; i++) {
                featureVectorService.refresh();
            }
        });
        refresher.start();
        try {
            while (refresher.isAlive()) {
                // Value 4 must map to exactly this one code on every read while the refresh runs.
                assertEquals(List.of("QFV1D_SINGLE_ERROR_CORRECTED"), featureVectorService.getFeatureVectorsByValue(4L)
                        .stream().map(FeatureVector::getCode).collect(Collectors.toList()));
            }
        } finally {
            // Joining in finally waits for the refresher even when an assertion fails, so the
            // thread does not outlive the test.
            refresher.join();
        }
    }
}
