package com.galrivio.ap.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.galrivio.ilcore.dacq.cache.ICacheService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ApplicationStartTest extends DacqIntegrationTest {

    @Autowired
    private ICacheService cacheService;

    @Test
    void startFillsTheCachesFromTheServicesApplication() {
        assertEquals(2592000, cacheService.getFacility().getObjectDuration());
        assertNotNull(cacheService.getSystem("Line1"));
        assertNotNull(cacheService.getSystemJson("Line2"));
        assertEquals(1, cacheService.getSystemGroup("Line1").size());
        assertFalse(cacheService.hasLicenseFeature("PANDA"));
    }
}
