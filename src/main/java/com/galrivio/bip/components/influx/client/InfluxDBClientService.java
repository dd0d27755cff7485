/*
 * Wraps InfluxDB 2 clients obtained from InfluxUtilsService. One long-lived client, opened after
 * injection and closed on shutdown, carries all blocking writes, while getInfluxClient hands out
 * fresh clients that the caller owns. selectBucket turns a Flux style duration into a Duration and
 * picks the raw or aggregate bucket by comparing it with a seven day limit.
 * createBucketIfNotExists uses a short-lived client to look the bucket up by name and creates it
 * under the organization whose name matches getOrg.
 */
package com.galrivio.bip.components.influx.client;

import com.influxdb.client.BucketsApi;
import com.influxdb.client.InfluxDBClient;
import com.influxdb.client.domain.Organization;
import com.influxdb.client.write.Point;
import com.influxdb.exceptions.InfluxException;
import com.galrivio.ilcore.dacq.util.InfluxUtilsService;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Access to InfluxDB 2: clients on the events bucket, writing of points and
 * buckets. The time series are written to the events bucket; queries over a
 * range longer than it keeps read the aggregate bucket instead.
 */
@Service
public class InfluxDBClientService {

    private static final Logger LOG = LoggerFactory.getLogger(InfluxDBClientService.class);

    private static final String BUCKET = "events";

    private static final String AGGREGATE_BUCKET = "events_aggregate";

    // longest range that is read from the events bucket
    private static final Duration BUCKET_RANGE = Duration.ofDays(7);

    /**
     * Alternatives are tried left to right, so ms and mo come before m and s; otherwise 5ms would
     * read as five minutes followed by a stray s. Each match is a run of digits and one unit.
     */
    private static final Pattern DURATION_PART = Pattern.compile("(\\d+)(ns|us|µs|ms|mo|s|m|h|d|w|y)");

    @Autowired
    private InfluxUtilsService influxUtilsService;

    // long-lived client used for writing
    private InfluxDBClient writeClient;

    @PostConstruct
    public void init() {
        writeClient = influxUtilsService.getInfluxClient(BUCKET);
    }

    @PreDestroy
    public void close() {
        writeClient.close();
    }

    /**
     * @return a new client on the events bucket, to be closed by the caller
     */
    public InfluxDBClient getInfluxClient() {
        return influxUtilsService.getInfluxClient(BUCKET);
    }

    public String getOrg() {
        return influxUtilsService.getInfluxdbOrg();
    }

    public String getAggregateBucket() {
        return AGGREGATE_BUCKET;
    }

    /**
     * Selects the bucket to query for a range reaching back the given Flux duration
     * (number and unit, e.g. 1 and d).
     */
    public String selectBucket(String startFromNumber, String startFromTimeUnit) {
        Duration range = Duration.ZERO;
        // Number and unit are joined and every number-unit run found is summed. For example, 1
        // with d gives 1 day, and 1h30 with m gives 90 minutes; text with no match sums to zero.
        Matcher part = DURATION_PART.matcher(startFromNumber + startFromTimeUnit);
        while (part.find()) {
            range = range.plus(unitDuration(part.group(2)).multipliedBy(Long.parseLong(part.group(1))));
        }
        // Strictly greater: 7 with d stays on events, while 8 with d or 2 with w (14 days) goes to
        // events_aggregate.
        return range.compareTo(BUCKET_RANGE) > 0 ? AGGREGATE_BUCKET : BUCKET;
    }

    public void publishInfluxData(Point point) {
        // Blocking write to the client's default bucket and organization; needs init to have run
        // first.
        writeClient.getWriteApiBlocking().writePoint(point);
    }

    public void publishInfluxData(List<Point> points, String bucket) {
        writeClient.getWriteApiBlocking().writePoints(bucket, getOrg(), points);
    }

    public void createBucketIfNotExists(String bucketName) {
        // The client is closed by try-with-resources. An InfluxException from any call is logged
        // and not rethrown, so callers cannot tell a failed creation from success.
        try (InfluxDBClient client = getInfluxClient()) {
            BucketsApi bucketsApi = client.getBucketsApi();
            if (bucketsApi.findBucketByName(bucketName) != null) {
                return;
            }
            Optional<Organization> org = client.getOrganizationsApi().findOrganizations().stream()
                    .filter(o -> getOrg().equals(o.getName())).findFirst();
            if (org.isPresent()) {
                bucketsApi.createBucket(bucketName, org.get().getId());
                LOG.info("Created influx bucket {}", bucketName);
            } else {
                LOG.error("Influx organization {} not found, bucket {} not created", getOrg(), bucketName);
            }
        } catch (InfluxException e) {
            LOG.error("Error while creating influx bucket {}: {}", bucketName, e.getMessage());
        }
    }

    private static Duration unitDuration(String unit) {
        switch (unit) {
        case "ns":
            return ChronoUnit.NANOS.getDuration();
        case "us":
        case "µs":
            return ChronoUnit.MICROS.getDuration();
        case "ms":
            return ChronoUnit.MILLIS.getDuration();
        case "s":
            return ChronoUnit.SECONDS.getDuration();
        case "m":
            return ChronoUnit.MINUTES.getDuration();
        case "h":
            return ChronoUnit.HOURS.getDuration();
        case "d":
            return ChronoUnit.DAYS.getDuration();
        case "w":
            return ChronoUnit.WEEKS.getDuration();
        case "mo":
            return Duration.ofDays(30);
        default:
            // Only y reaches here, since the pattern admits no other unit; a year counts as 365
            // days, as a month counts as 30.
            return Duration.ofDays(365);
        }
    }
}
