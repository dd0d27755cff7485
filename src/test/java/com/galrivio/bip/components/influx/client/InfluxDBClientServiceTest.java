/*
 * Unit test of selectBucket: a range of at most seven days is expected to be read from the events
 * bucket and anything longer from events_aggregate. For example, 169 h is one hour past seven days
 * and so goes to the aggregate bucket.
 */
package com.galrivio.bip.components.influx.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class InfluxDBClientServiceTest {

    @Test
    void rangesLongerThanSevenDaysAreReadFromTheAggregateBucket() {
        InfluxDBClientService service = new InfluxDBClientService();
        assertEquals("events", service.selectBucket("7", "d"));
        assertEquals("events", service.selectBucket("1", "w"));
        assertEquals("events", service.selectBucket("90", "m"));
        assertEquals("events_aggregate", service.selectBucket("8", "d"));
        assertEquals("events_aggregate", service.selectBucket("169", "h"));
        assertEquals("events_aggregate", service.selectBucket("1", "mo"));
    }
}
