/*
 * Checks that one UUIDUtils instance makes version 1 (time-based) UUIDs. Over 10000 calls they
 * must all be distinct with strictly rising timestamps, and the earliest timestamp must fall
 * within the wall-clock time of the run.
 */
package com.galrivio.il.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class UUIDUtilsTest {

    /** 100 ns intervals between 1582-10-15T00:00Z and 1970-01-01T00:00Z. */
    private static final long GREGORIAN_OFFSET = 0x01B21DD213814000L;

    @Test
    void uuidsAreTimeBasedUniqueAndIncreasing() {
        // All 10000 calls go through this one instance, so uniqueness and ordering depend on the
        // state it keeps between calls.
        UUIDUtils utils = new UUIDUtils();
        long before = System.currentTimeMillis();
        Set<UUID> seen = new HashSet<>();
        long lastTimestamp = 0;
        for (int i = 0; i < 10000; i++) {
            UUID uuid = utils.generateTimeBasedUUID();
            assertEquals(1, uuid.version());
            // UUID.variant() returns 2 for the RFC 4122 layout.
            assertEquals(2, uuid.variant());
            // The timestamp must be strictly greater even for calls made within the same
            // millisecond, so equal timestamps fail the test.
            assertTrue(uuid.timestamp() > lastTimestamp);
            lastTimestamp = uuid.timestamp();
            seen.add(uuid);
        }
        assertEquals(10000, seen.size());
        // Subtracting the offset gives 100 ns units since 1970, and dividing by 10000 gives
        // milliseconds. For example, offset + 10000 maps to 1 ms after the epoch.
        long firstMillis = (seen.stream().mapToLong(UUID::timestamp).min().getAsLong() - GREGORIAN_OFFSET) / 10000;
        // The earliest UUID's time must lie between the moment before the loop and now.
        assertTrue(firstMillis >= before && firstMillis <= System.currentTimeMillis());
    }
}
