/*
 * Integration tests of daily partition management on the MariaDB. After the partition batch's
 * init, every listed table must hold exactly one partition named "P" plus the yyyyDDD key for each
 * UTC day from the retention window up to three days ahead. A second test runs
 * PartitionUtils.resetTask on a scratch table. It checks that missing days are added, that an
 * expired day is dropped together with its rows, and that a table name that does not exist is
 * passed over.
 */
package com.galrivio.il.commons.dao.hibernate.partition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.il.commons.config.hibernate.IDatabaseProperties;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.cache.ICacheService;
import com.galrivio.ilcore.dacq.dao.hibernate.partitionmanagement.DacqPartitionManagementBatch;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class PartitionManagementTest extends DacqIntegrationTest {

    private static final String[] TABLES = {"system_objectdata", "system_object_condition", "system_object_udf",
            "system_object_images", "system_barcode_condition", "system_barcode_norca", "system_barcode_position",
            "system_barcode_device", "system_barcodedata", "system_heartbeat_data", "system_heartbeat_data_states",
            "system_raw_data", "system_raw_data_host_info", "system_object_overmax"};

    @Autowired
    private DacqPartitionManagementBatch partitionManagementBatch;

    @Autowired
    private PartitionUtils partitionUtils;

    @Autowired
    private ICacheService cacheService;

    @Autowired
    private IDatabaseProperties databaseProperties;

    @Autowired
    private DataSource dataSource;

    /**
     * Builds the key from CommonUtils; for example, year 2000, day 1 gives 2000001, the expired
     * partition used below.
     */
    private static String key(LocalDate day) {
        return String.valueOf(CommonUtils.generatePartitionKey(day.getYear(), day.getDayOfYear()));
    }

    /** P + key of every day from today - daysBack to today + 3. */
    private static List<String> days(int daysBack) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<String> names = new ArrayList<>();
        // Both ends are included, so a daysBack of 2 gives six names, from today minus 2 to today
        // plus 3.
        for (LocalDate day = today.minusDays(daysBack); !day.isAfter(today.plusDays(3)); day = day.plusDays(1)) {
            names.add("P" + key(day));
        }
        return names;
    }

    private List<String> partitions(JdbcTemplate jdbc, String table) {
        // PARTITION_DESCRIPTION holds the list value as text, and adding 0 makes the database sort
        // it as a number, so the order matches the day order of days().
        return jdbc.queryForList("SELECT PARTITION_NAME FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = ?"
                + " AND TABLE_NAME = ? ORDER BY PARTITION_DESCRIPTION + 0", String.class,
                databaseProperties.getKeyspace(), table);
    }

    @Test
    void everyTableHasOnePartitionPerDayOfTheRetentionAndThreeDaysAhead() {
        partitionManagementBatch.init();
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // The facility's retention in days sets how far back the partitions must reach.
        List<String> expected = days(cacheService.getFacility().getObjectDurationDays());
        for (String table : TABLES) {
            assertEquals(expected, partitions(jdbc, table), table);
        }
    }

    @Test
    void missingDaysAreAddedExpiredDaysDroppedAndAnUnpartitionedTableSkipped() {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        String table = "partition_test_" + System.nanoTime();
        String qualified = databaseProperties.getKeyspace() + "." + table;
        String today = key(LocalDate.now(ZoneOffset.UTC));
        // A LIST-partitioned table with one long-expired day and today, each given one row below.
        jdbc.execute("CREATE TABLE " + qualified + " (id INT NOT NULL, partition_key INT NOT NULL)"
                + " PARTITION BY LIST (partition_key) (PARTITION P2000001 VALUES IN (2000001), PARTITION P" + today
                + " VALUES IN (" + today + "))");
        try {
            jdbc.update("INSERT INTO " + qualified + " VALUES (1, 2000001), (2, " + today + ")");

            // Unit DAY with 2 days back. The table that does not exist is named first, so reaching
            // the real table shows it was skipped without aborting.
            partitionUtils.resetTask(PartitionUtils.ParitionUnit.DAY, 2, "no_such_table_" + table, table);

            assertEquals(days(2), partitions(jdbc, table));
            // Dropping P2000001 also removed row 1, while row 2 in today's partition stays.
            assertEquals(List.of(2), jdbc.queryForList("SELECT id FROM " + qualified, Integer.class));
        } finally {
            jdbc.execute("DROP TABLE IF EXISTS " + qualified);
            partitionManagementBatch.init();
        }
    }
}
