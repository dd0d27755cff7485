package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galrivio.ap.configuration.DacqIntegrationTest;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class FeatureVectorApiTest extends DacqIntegrationTest {

    @Autowired
    private DataSource dataSource;

    @Test
    void featureVectorsAreServedByCodeFromTheDatabasePlusNone() {
        Map<String, Object> expected = new HashMap<>();
        new JdbcTemplate(dataSource).query("SELECT code, value FROM feature_vector",
                row -> {
                    expected.put(row.getString("code"), row.getLong("value"));
                });
        expected.put("NONE", 0L);

        JSONObject served = new JSONObject(rest.getForObject(API + "/featureVector", String.class));
        Map<String, Object> actual = new HashMap<>();
        served.keySet().forEach(code -> actual.put(code, served.getLong(code)));
        assertEquals(expected, actual);
    }
}
