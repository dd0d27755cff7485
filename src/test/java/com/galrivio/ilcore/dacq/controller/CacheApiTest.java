/*
 * Runs the /cache endpoints of the running application through the inherited rest client and API
 * base. Results are checked through the injected cache service. The cache is shared by all tests,
 * so each test that changes it restores sys-1, sys-2 or the system groups in a finally block. Some
 * tests need data the services application does not hold. Those tests build a second CacheService
 * whose RestOperations is a Mockito mock, and it writes into the same cache the endpoints serve.
 */
package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ilcore.dacq.cache.CacheService;
import com.galrivio.ilcore.dacq.cache.ICacheService;
import com.galrivio.ilcore.dacq.model.DACQSystemConfigDTO;
import com.galrivio.ilcore.dacq.model.DACQSystemGroupDTO;

import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.RestOperations;

class CacheApiTest extends DacqIntegrationTest {

    @Autowired
    private ICacheService cacheService;

    @Autowired
    private DacqProperties config;

    /**
     * Sends no request body and discards the response body, returning only the HTTP status.
     */
    private HttpStatus call(HttpMethod method, String path) {
        return rest.exchange(API + "/cache" + path, method, null, String.class).getStatusCode();
    }

    @Test
    void systemsAndGroupsAreDeletedFromTheCacheAndRefreshedFromTheServicesApplication() {
        try {
            // The endpoints take a system or group id, while the cache is read by system name. In
            // this data, sys-2 is Line2 and grp-1 belongs to Line1.
            assertEquals(HttpStatus.OK, call(HttpMethod.DELETE, "/system/sys-2"));
            // A deleted system reads back as null.
            assertNull(cacheService.getSystem("Line2"));
            assertEquals(HttpStatus.OK, call(HttpMethod.PUT, "/system/sys-2"));
            assertEquals("sys-2", cacheService.getSystem("Line2").getSystemId());

            assertEquals(HttpStatus.OK, call(HttpMethod.DELETE, "/system-group/grp-1"));
            // A system with no cached groups gives an empty collection, not null.
            assertTrue(cacheService.getSystemGroup("Line1").isEmpty());
            assertEquals(HttpStatus.OK, call(HttpMethod.PUT, "/system-group/grp-1"));
            assertEquals("grp-1", cacheService.getSystemGroup("Line1").iterator().next().getSystemGroupId());

            // Each of these paths refreshes a whole part of the cache. The path is passed as the
            // assertion message, so a failure names the endpoint.
            for (String path : new String[] {"/facility", "/system", "/system-group", "/controlbox", "/refreshLicense"}) {
                assertEquals(HttpStatus.OK, call(HttpMethod.PUT, path), path);
            }
            assertNotNull(cacheService.getSystem("Line1"));

            ResponseEntity<String> license = rest.getForEntity(API + "/cache/license", String.class);
            // The served license has an empty feature map under type.
            assertTrue(new JSONObject(license.getBody()).getJSONObject("type").getJSONObject("features").isEmpty());
            ResponseEntity<String> blocked = rest.getForEntity(API + "/cache/block/systems", String.class);
            assertEquals(HttpStatus.OK, blocked.getStatusCode());
            assertNotNull(new JSONObject(blocked.getBody()));
        } finally {
            // Reloads sys-2 and all groups from the services application, so later tests see the
            // starting data even if an assertion above failed.
            cacheService.updateSystemCache("sys-2");
            cacheService.updateSystemGroupCache();
        }
    }

    @Test
    void refreshOfAnUnknownIdLeavesTheCacheAsItWas() {
        // An unknown group id is answered with 404 but an unknown system id with 200. In both
        // cases the existing entries for Line1 must stay as they were.
        assertEquals(HttpStatus.NOT_FOUND, call(HttpMethod.PUT, "/system-group/no-such-group"));
        assertEquals(1, cacheService.getSystemGroup("Line1").size());
        assertEquals(HttpStatus.OK, call(HttpMethod.PUT, "/system/no-such-system"));
        assertEquals("sys-1", cacheService.getSystem("Line1").getSystemId());
    }

    @Test
    void aSystemInTwoGroupsKeepsTheOtherWhenOneIsRefreshedOrDeleted() throws ResourceNotFoundException {
        // A second group that also contains Line1, which only the mock knows about.
        DACQSystemGroupDTO outbound = new DACQSystemGroupDTO();
        outbound.setSystemGroupId("grp-2");
        outbound.setSystemsName(Set.of("Line1"));
        RestOperations services = mock(RestOperations.class);
        // Matching any URI makes the mock return this group whatever id is requested.
        when(services.getForObject(any(URI.class), eq(DACQSystemGroupDTO.class))).thenReturn(outbound);
        try {
            cacheAnsweredBy(services).updateSystemGroupCache("grp-2");
            assertEquals(HttpStatus.OK, call(HttpMethod.PUT, "/system-group/grp-1"));
            // Refreshing grp-1 from the real services must not remove grp-2 from Line1's set of
            // groups.
            assertEquals(Set.of("grp-1", "grp-2"), groupIds("Line1"));
            assertEquals(HttpStatus.OK, call(HttpMethod.DELETE, "/system-group/grp-1"));
            assertEquals(Set.of("grp-2"), groupIds("Line1"));
        } finally {
            // Removes the mock-only group and then reloads all groups, returning Line1 to its
            // single real group.
            cacheService.deleteFromSystemGroupCache("grp-2");
            cacheService.updateSystemGroupCache();
        }
    }

    @Test
    void aRefreshedSystemIsServedItsChangedUdfsWhenTheirCountStaysTheSame() {
        DACQSystemConfigDTO line1 = new DACQSystemConfigDTO();
        line1.setSystemId("sys-1");
        line1.setSystemName("Line1");
        // The served UDF name is expected to be the lower-cased data type followed by the index.
        // The starting data gives uds1, so index 2 gives uds2, and the number of UDFs stays at
        // one.
        line1.setUdfMap(Map.of("udf-1", Map.of("dataType", "UDS", "dataIndex", 2)));
        RestOperations services = mock(RestOperations.class);
        when(services.getForObject(any(URI.class), eq(DACQSystemConfigDTO.class))).thenReturn(line1);
        try {
            // Before the refresh, Line1 is served the UDF from the starting data.
            assertEquals(Set.of("uds1"), cacheService.getUdfConfiguration("Line1"));
            cacheAnsweredBy(services).updateSystemCache("sys-1");
            assertEquals(Set.of("uds2"), cacheService.getUdfConfiguration("Line1"));
        } finally {
            cacheService.updateSystemCache("sys-1");
        }
    }

    @Test
    void aSystemDeletedFromTheCacheHasNoUdfsToKeep() {
        try {
            assertEquals(HttpStatus.OK, call(HttpMethod.DELETE, "/system/sys-1"));
            // Deleting a system also removes its UDF configuration, leaving an empty set.
            assertTrue(cacheService.getUdfConfiguration("Line1").isEmpty());
        } finally {
            // Reloads sys-1 from the services application so its UDFs come back for later tests.
            cacheService.updateSystemCache("sys-1");
        }
    }

    /**
     * A CacheService whose Services application answers with what the given RestOperations returns; the cache it
     * fills is the one the program serves from (its maps are static).
     */
    private CacheService cacheAnsweredBy(RestOperations services) {
        CacheService cache = new CacheService();
        // Fields that Spring would inject are set by name through reflection, because this
        // instance is built by hand. A wrong field name makes setField throw.
        ReflectionTestUtils.setField(cache, "config", config);
        ReflectionTestUtils.setField(cache, "restOperation", services);
        ReflectionTestUtils.setField(cache, "shouldPreserveConfiguredUDFOnly", true);
        return cache;
    }

    private Set<String> groupIds(String systemName) {
        // Collects the ids into a set, so the assertions do not depend on the order of the groups.
        return cacheService.getSystemGroup(systemName).stream().map(DACQSystemGroupDTO::getSystemGroupId)
                .collect(Collectors.toSet());
    }
}
