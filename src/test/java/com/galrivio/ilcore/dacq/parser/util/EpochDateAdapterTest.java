/*
 * Checks that EpochDateAdapter reads ISO timestamps and epoch values in seconds or milliseconds,
 * and that it writes a date back as milliseconds.
 */
package com.galrivio.ilcore.dacq.parser.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EpochDateAdapterTest {

    private final EpochDateAdapter adapter = new EpochDateAdapter();

    @Test
    void readsIsoDatesAndEpochsInSecondsOrMilliseconds() throws Exception {
        assertEquals(1700000000000L, adapter.unmarshal("2023-11-14T22:13:20.000Z").getTime());
        // 1700000000 is read as seconds, so it gives 1700000000000 ms, the same instant as the ISO
        // string above.
        assertEquals(1700000000000L, adapter.unmarshal("1700000000").getTime());
        assertEquals(1700000000123L, adapter.unmarshal("1700000000123").getTime());
        // marshal writes epoch milliseconds, so the value read above comes back unchanged.
        assertEquals("1700000000123", adapter.marshal(adapter.unmarshal("1700000000123")));
    }
}
