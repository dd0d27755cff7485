/*
 * Checks the switch that turns raw-data storage on and off, and the switch for WebSocket
 * publishing. Heartbeat telegrams marked with a nanoTime string are sent over TCP, and their rows
 * are then looked for with JDBC in the raw data and heartbeat tables. Switching storage off
 * rewrites the DACQ properties file. The test therefore saves that file and restores both the
 * switch and the file in a finally block.
 */
package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.ilcore.dacq.util.DACQConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;

class RawDataTest extends DacqIntegrationTest {

    private static final String RAW = API + "/data/rawdata";
    /**
     * The properties file that the store switch writes to. Its bytes are saved and restored around
     * the switch-off.
     */
    private static final Path SETTINGS = Path.of(DACQConstants.DACQ_PROPERTIES_FILE_LOCATION);

    @Autowired
    private DataSource dataSource;

    @Test
    void rawDataIsStoredOnlyWhileStoringIsSwitchedOn() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        String stored = "RAW-" + System.nanoTime();
        assertEquals(Boolean.TRUE, rest.getForObject(RAW + "/store/enabled", Boolean.class));
        sendTelegram(heartbeat(stored));
        assertTrue(waitFor(() -> rawCount(jdbc, stored) == 1));
        // Host info rows are joined to the raw row through system_objectdata_id. Collectors.toMap
        // throws if a key appears twice.
        Map<String, String> hostInfo = jdbc.queryForList("SELECT h.host_info_key, h.host_info_value"
                + " FROM system_raw_data_host_info h JOIN system_raw_data r ON r.system_objectdata_id = h.system_objectdata_id"
                + " WHERE r.meta_data = 'HEARTBEATDATA' AND r.raw_data LIKE ?", "%" + stored + "%").stream()
                .collect(Collectors.toMap(r -> (String) r.get("host_info_key"), r -> (String) r.get("host_info_value")));
        assertEquals(Map.of("hostIpAddress", "127.0.0.1", "hostPortNumber", String.valueOf(TCP_PORT)), hostInfo);

        byte[] settings = Files.readAllBytes(SETTINGS);
        String notStored = "RAW-" + System.nanoTime();
        try {
            // The switch is flipped with a GET. The file must then hold the store key set to N.
            assertEquals(HttpStatus.OK, rest.getForEntity(RAW + "/store/enabled/false", String.class).getStatusCode());
            assertEquals(Boolean.FALSE, rest.getForObject(RAW + "/store/enabled", Boolean.class));
            assertTrue(Files.readString(SETTINGS).contains(DACQConstants.DATAACQANDCTRL_PERFORMANCE_STORE_RAWDATA + "=N"));
            sendTelegram(heartbeat(notStored));
            // The heartbeat row shows that the telegram was handled. The one-second sleep gives a
            // raw row time to appear if one were written, before asserting there is none.
            assertTrue(waitFor(() -> jdbc.queryForObject("SELECT count(*) FROM system_heartbeat_data WHERE controller_id = ?",
                    Integer.class, notStored) == 1));
            Thread.sleep(1000);
            assertEquals(0, rawCount(jdbc, notStored));
        } finally {
            // Runs even on failure, so later tests see storage switched on and the original
            // settings file.
            rest.getForEntity(RAW + "/store/enabled/true", String.class);
            Files.write(SETTINGS, settings);
        }
        assertEquals(Boolean.TRUE, rest.getForObject(RAW + "/store/enabled", Boolean.class));
    }

    @Test
    void switchValuesOtherThanTrueOrFalseAreRefused() {
        // Values other than true or false are rejected with 400 and leave both switches on.
        assertEquals(HttpStatus.BAD_REQUEST, rest.getForEntity(RAW + "/store/enabled/maybe", String.class).getStatusCode());
        assertEquals(HttpStatus.BAD_REQUEST, rest.getForEntity(RAW + "/ws/publish/enabled/maybe", String.class).getStatusCode());
        assertEquals(Boolean.TRUE, rest.getForObject(RAW + "/store/enabled", Boolean.class));
        assertEquals(Boolean.TRUE, rest.getForObject(RAW + "/ws/publish/enabled", Boolean.class));
    }

    /**
     * The controller id becomes the deviceid. It is matched as controller_id in the heartbeat
     * table and by LIKE inside raw_data.
     */
    private static String heartbeat(String controllerId) {
        return "<heartbeatdata><devicename>Line2</devicename><deviceid>" + controllerId + "</deviceid>"
                + "<timestamp>1765400000000</timestamp><general errornb=\"0\" iostate=\"0\"/></heartbeatdata>";
    }

    /**
     * The marker is wrapped in % wildcards and matched only against HEARTBEATDATA rows.
     */
    private static int rawCount(JdbcTemplate jdbc, String marker) {
        return jdbc.queryForObject("SELECT count(*) FROM system_raw_data WHERE meta_data = 'HEARTBEATDATA' AND raw_data LIKE ?",
                Integer.class, "%" + marker + "%");
    }
}
