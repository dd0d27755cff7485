package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.ilcore.dacq.cache.ICacheService;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class CacheApiTest extends DacqIntegrationTest {

    @Autowired
    private ICacheService cacheService;

    private HttpStatus call(HttpMethod method, String path) {
        return rest.exchange(API + "/cache" + path, method, null, String.class).getStatusCode();
    }

    @Test
    void systemsAndGroupsAreDeletedFromTheCacheAndRefreshedFromTheServicesApplication() {
        try {
            assertEquals(HttpStatus.OK, call(HttpMethod.DELETE, "/system/sys-2"));
            assertNull(cacheService.getSystem("Line2"));
            assertEquals(HttpStatus.OK, call(HttpMethod.PUT, "/system/sys-2"));
            assertEquals("sys-2", cacheService.getSystem("Line2").getSystemId());

            assertEquals(HttpStatus.OK, call(HttpMethod.DELETE, "/system-group/grp-1"));
            assertTrue(cacheService.getSystemGroup("Line1").isEmpty());
            assertEquals(HttpStatus.OK, call(HttpMethod.PUT, "/system-group/grp-1"));
            assertEquals("grp-1", cacheService.getSystemGroup("Line1").iterator().next().getSystemGroupId());

            for (String path : new String[] {"/facility", "/system", "/system-group", "/controlbox", "/refreshLicense"}) {
                assertEquals(HttpStatus.OK, call(HttpMethod.PUT, path), path);
            }
            assertNotNull(cacheService.getSystem("Line1"));

            ResponseEntity<String> license = rest.getForEntity(API + "/cache/license", String.class);
            assertTrue(new JSONObject(license.getBody()).getJSONObject("type").getJSONObject("features").isEmpty());
            ResponseEntity<String> blocked = rest.getForEntity(API + "/cache/block/systems", String.class);
            assertEquals(HttpStatus.OK, blocked.getStatusCode());
            assertNotNull(new JSONObject(blocked.getBody()));
        } finally {
            cacheService.updateSystemCache("sys-2");
            cacheService.updateSystemGroupCache();
        }
    }

    @Test
    void refreshOfAnUnknownIdLeavesTheCacheAsItWas() {
        assertEquals(HttpStatus.NOT_FOUND, call(HttpMethod.PUT, "/system-group/no-such-group"));
        assertEquals(1, cacheService.getSystemGroup("Line1").size());
        assertEquals(HttpStatus.OK, call(HttpMethod.PUT, "/system/no-such-system"));
        assertEquals("sys-1", cacheService.getSystem("Line1").getSystemId());
    }
}
