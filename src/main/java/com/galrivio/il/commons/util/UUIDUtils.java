package com.galrivio.il.commons.util;

import java.security.SecureRandom;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * Generates version 1 (time-based) UUIDs as described in RFC 4122: a 60 bit count of 100 ns intervals since
 * 1582-10-15, a random clock sequence and a random node id with the multicast bit set.
 */
@Component
public class UUIDUtils implements IUUIDUtils {

    /** 100 ns intervals between 1582-10-15T00:00Z and 1970-01-01T00:00Z. */
    private static final long GREGORIAN_OFFSET = 0x01B21DD213814000L;

    private final long clockSeqAndNode;
    private long lastTimestamp;

    public UUIDUtils() {
        SecureRandom random = new SecureRandom();
        long node = random.nextLong() & 0xFFFFFFFFFFFFL | 0x010000000000L;
        long clockSeq = random.nextInt(0x4000);
        clockSeqAndNode = 0x8000000000000000L | clockSeq << 48 | node;
    }

    @Override
    public UUID generateTimeBasedUUID() {
        long timestamp = nextTimestamp();
        long mostSigBits = (timestamp & 0xFFFFFFFFL) << 32
                | (timestamp >>> 32 & 0xFFFFL) << 16
                | 0x1000L
                | timestamp >>> 48 & 0x0FFFL;
        return new UUID(mostSigBits, clockSeqAndNode);
    }

    /**
     * The current time in 100 ns intervals since 1582-10-15, made larger than the last one handed out so that no
     * two UUIDs of this generator are equal.
     */
    private synchronized long nextTimestamp() {
        long timestamp = System.currentTimeMillis() * 10000L + GREGORIAN_OFFSET;
        if (timestamp <= lastTimestamp) {
            timestamp = lastTimestamp + 1;
        }
        lastTimestamp = timestamp;
        return timestamp;
    }
}
