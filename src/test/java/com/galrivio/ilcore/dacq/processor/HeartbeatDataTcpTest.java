/*
 * Sends a heartbeat telegram over TCP and checks what is stored for it in system_heartbeat_data
 * and in system_heartbeat_data_states. It polls the states table until all four states are there,
 * because storage does not finish when the send returns. Only after that does it read the
 * heartbeat row and the state rows, found by their controller id.
 */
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

class HeartbeatDataTcpTest extends DacqIntegrationTest {

    @Autowired
    private DataSource dataSource;

    @Test
    void heartbeatTelegramIsStoredWithItsStates() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // A controller id made from nanoTime keeps rows from earlier runs out of these queries.
        String controllerId = "HB-" + System.nanoTime();
        // Holds one state of each kind, fatal error, error, warning and information, on devices 1
        // to 4. Only the fatal error has first and last times.
        sendTelegram("<heartbeatdata><devicename>Line1</devicename><deviceid>" + controllerId + "</deviceid>"
                + "<timestamp>1765400000000</timestamp><general errornb=\"3\" iostate=\"1\"/><systemstate>"
                + "<fatalerror dn=\"1\" errorid=\"901\" numberoccurance=\"2\" extinfo=\"fatal\">"
                + "<firsttimeoccur>1765400000000</firsttimeoccur><lasttimeoccur>1765400005000</lasttimeoccur></fatalerror>"
                + "<error dn=\"2\" errorid=\"801\" numberoccurance=\"1\" extinfo=\"error\"/>"
                + "<warning dn=\"3\" errorid=\"701\" numberoccurance=\"4\" extinfo=\"warning\"/>"
                + "<information dn=\"4\" errorid=\"000\" numberoccurance=\"1\" extinfo=\"info\"/></systemstate>"
                + "</heartbeatdata>");

        String states = "SELECT s.state, s.devicenum, s.errorid, s.numberoccurance, s.description, s.lastobserved"
                + " FROM system_heartbeat_data_states s JOIN system_heartbeat_data h ON s.heartbeat_data_id = h.id"
                + " WHERE h.controller_id = ? ORDER BY s.devicenum";
        // Waits for all four state rows, since the heartbeat row alone could exist before its
        // states are stored.
        assertTrue(waitFor(() -> jdbc.queryForList(states, controllerId).size() == 4));

        Map<String, Object> heartbeat = jdbc.queryForMap("SELECT system_name, facility_id, msc_scan_time,"
                + " system_error_number, system_iostate FROM system_heartbeat_data WHERE controller_id = ?", controllerId);
        assertEquals("Line1", heartbeat.get("system_name"));
        // The test expects facility "01" to be stored, although the telegram carries no facility.
        assertEquals("01", heartbeat.get("facility_id"));
        // msc_scan_time holds the telegram timestamp as epoch milliseconds.
        assertEquals(1765400000000L, ((Number) heartbeat.get("msc_scan_time")).longValue());
        assertEquals("3", heartbeat.get("system_error_number"));
        assertEquals("1", heartbeat.get("system_iostate"));

        List<Map<String, Object>> rows = jdbc.queryForList(states, controllerId);
        // The query orders by devicenum, so the rows come in the order 1 to 4 as sent. Each state
        // name is stored in upper case.
        assertEquals(List.of("FATALERROR", "ERROR", "WARNING", "INFORMATION"), rows.stream().map(r -> r.get("state")).toList());
        assertEquals(List.of("901", "801", "701", "000"), rows.stream().map(r -> r.get("errorid")).toList());
        assertEquals(2, ((Number) rows.get(0).get("numberoccurance")).intValue());
        assertEquals("fatal", rows.get(0).get("description"));
        // lastobserved comes from lasttimeoccur, not from firsttimeoccur.
        assertEquals(1765400005000L, ((Number) rows.get(0).get("lastobserved")).longValue());
    }
}
