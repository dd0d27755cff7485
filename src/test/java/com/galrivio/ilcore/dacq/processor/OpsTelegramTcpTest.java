package com.galrivio.ilcore.dacq.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrivio.ap.configuration.DacqIntegrationTest;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class OpsTelegramTcpTest extends DacqIntegrationTest {

    @Autowired
    private DataSource dataSource;

    @Test
    void opsObjectAndHeartbeatTelegramsAreStored() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        long start = System.currentTimeMillis();
        String code = String.format("%012d", System.nanoTime() % 1_000_000_000_000L);
        sendTelegram("001Q742000100100520;j12000001RRRR01010020030005015100" + code + ";;b05000002RRRR02001001001000002050ABCDE");
        sendTelegram("001Q7 701 12");

        String objectQuery = "SELECT o.system_name, o.object_id, o.object_gap_unit, o.msc_scan_time FROM system_objectdata o"
                + " JOIN system_barcodedata b ON b.system_objectdata_id = o.id WHERE b.barcode_content = ?";
        assertTrue(waitFor(() -> !jdbc.queryForList(objectQuery, code).isEmpty()));
        Map<String, Object> object = jdbc.queryForMap(objectQuery, code);
        assertEquals("Q7", object.get("system_name"));
        assertEquals(42, object.get("object_id"));
        assertEquals("cm", object.get("object_gap_unit"));
        assertTrue(((Number) object.get("msc_scan_time")).longValue() >= start);

        String heartbeatQuery = "SELECT system_error_number FROM system_heartbeat_data WHERE system_name = 'Q7'"
                + " AND event_capture_time >= ?";
        assertTrue(waitFor(() -> !jdbc.queryForList(heartbeatQuery, start).isEmpty()));
        assertEquals(List.of("701"), jdbc.queryForList(heartbeatQuery, String.class, start));
    }
}
