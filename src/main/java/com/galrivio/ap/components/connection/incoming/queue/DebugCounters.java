package com.galrivio.ap.components.connection.incoming.queue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counters of the incoming data handling, by name, for the statistics log.
 */
public final class DebugCounters {

    private static final Map<String, Object> COUNTS_MAP = new ConcurrentHashMap<>();

    private DebugCounters() {
    }

    public static Map<String, Object> getCountsMap() {
        return COUNTS_MAP;
    }
}
