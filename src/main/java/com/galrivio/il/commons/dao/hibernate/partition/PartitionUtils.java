package com.galrivio.il.commons.dao.hibernate.partition;

import com.galrivio.il.commons.config.hibernate.IDatabaseProperties;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Component;

/**
 * Keeps the day partitions of the partitioned tables: every table gets a partition for each UTC day from the
 * oldest day of the retention up to a few days ahead, and the partitions of older days are dropped with their rows.
 * The work runs when {@link #resetTask} is called and then every hour.
 */
@Component
public class PartitionUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(PartitionUtils.class);

    /** Days after today that partitions are made for ahead of time. */
    private static final int DAYS_AHEAD = 3;
    private static final Duration PERIOD = Duration.ofHours(1);
    private static final Pattern PARTITION_NAME = Pattern.compile("P(\\d+)");

    public enum ParitionUnit {
        DAY
    }

    @Autowired
    private IPartitionManagementDao partitionManagementDao;

    @Autowired
    private IDatabaseProperties databaseProperties;

    @Autowired
    private TaskScheduler taskScheduler;

    private ScheduledFuture<?> task;

    /**
     * Brings the partitions of the tables up to date now, and replaces the hourly task with one for these
     * settings.
     *
     * @param unit      the time span of a partition
     * @param retention the number of units before the current one whose partitions are kept
     * @param tables    the partitioned tables
     */
    public synchronized void resetTask(ParitionUnit unit, int retention, String... tables) {
        if (task != null) {
            task.cancel(false);
        }
        LOGGER.info("Partition management of {} tables: one partition per {}, kept for {} days", tables.length, unit,
                retention);
        Runnable job = () -> managePartitions(retention, tables);
        job.run();
        task = taskScheduler.scheduleAtFixedRate(job, Instant.now().plus(PERIOD), PERIOD);
    }

    private synchronized void managePartitions(int retention, String[] tables) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        LocalDate oldestDay = today.minusDays(retention);
        int oldestKey = CommonUtils.generatePartitionKey(oldestDay.getYear(), oldestDay.getDayOfYear());
        String keyspace = databaseProperties.getKeyspace();

        for (String table : tables) {
            try {
                List<String> partitions = partitionManagementDao.getAllPartitionsForTable(keyspace, table);
                if (partitions.isEmpty()) {
                    LOGGER.warn("Table {}.{} does not exist or is not partitioned", keyspace, table);
                    continue;
                }
                List<Integer> missing = new ArrayList<>();
                for (LocalDate day = oldestDay; !day.isAfter(today.plusDays(DAYS_AHEAD)); day = day.plusDays(1)) {
                    int key = CommonUtils.generatePartitionKey(day.getYear(), day.getDayOfYear());
                    if (!partitions.contains("P" + key)) {
                        missing.add(key);
                    }
                }
                if (!missing.isEmpty()) {
                    partitionManagementDao.addPartitions(keyspace, table, missing);
                }
                List<String> expired = new ArrayList<>();
                for (String partition : partitions) {
                    Matcher matcher = PARTITION_NAME.matcher(partition);
                    if (matcher.matches() && Long.parseLong(matcher.group(1)) < oldestKey) {
                        expired.add(partition);
                    }
                }
                if (!expired.isEmpty()) {
                    partitionManagementDao.dropPartitions(keyspace, table, expired);
                }
            } catch (DataAccessException e) {
                LOGGER.error("Partitions of table {}.{} could not be updated: {}", keyspace, table, e.getMessage());
            }
        }
    }
}
