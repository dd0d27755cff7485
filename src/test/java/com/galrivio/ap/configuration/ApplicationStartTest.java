/*
 * Checks what start-up of the whole program leaves behind. The cache must be filled from the
 * services data. Calling ApplicationOnStartup.init again must read conditions and feature vectors
 * from the database.
 */
package com.galrivio.ap.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrivio.ilcore.dacq.cache.ICacheService;
import com.galrivio.ilcore.dacq.service.IConditionService;
import com.galrivio.ilcore.dacq.service.IFeatureVectorService;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class ApplicationStartTest extends DacqIntegrationTest {

    @Autowired
    private ICacheService cacheService;

    @Autowired
    private ApplicationOnStartup applicationOnStartup;

    @Autowired
    private IConditionService conditionService;

    @Autowired
    private IFeatureVectorService featureVectorService;

    @Autowired
    private DataSource dataSource;

    @Test
    void startFillsTheCachesFromTheServicesApplication() {
        // 2592000 is 30 × 86400.
        assertEquals(2592000, cacheService.getFacility().getObjectDuration());
        assertNotNull(cacheService.getSystem("Line1"));
        assertNotNull(cacheService.getSystemJson("Line2"));
        assertEquals(1, cacheService.getSystemGroup("Line1").size());
        assertFalse(cacheService.hasLicenseFeature("PANDA"));
    }

    @Test
    void startLoadsConditionsAndFeatureVectorsFromTheDatabase() {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // A nanoTime-based name cannot already be known to the condition service.
        String condition = "start-" + System.nanoTime();
        jdbc.update("INSERT INTO conditions (condition_name) VALUES (?)", condition);
        try {
            // The row was inserted after start-up, so the service must not report it until init
            // reloads the conditions. That shows the service answers from what it loaded rather
            // than from the table.
            assertFalse(conditionService.exists(condition));
            applicationOnStartup.init();
            assertTrue(conditionService.exists(condition));
            assertEquals("QFV1D_START_CHARACTER_CORRECTED", featureVectorService.getByValue(1L).getCode());
        } finally {
            // The row is removed and the service refreshed so that later tests do not see the
            // extra condition.
            jdbc.update("DELETE FROM conditions WHERE condition_name = ?", condition);
            conditionService.refresh();
        }
    }
}
