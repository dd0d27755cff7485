/*
 * Checks three static helpers. The first turns instants into daily partition keys for single days
 * and for ranges. The second decodes a hexadecimal read list into the numbers of the bits that are
 * set. The third turns distance unit names into DistanceUnit values.
 */
package com.galrivio.il.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.galrivio.ap.globalformat.exception.NoSupportedUnitException;
import com.galrivio.ap.globalformat.model.DistanceUnit;

import java.time.Instant;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CommonUtilsTest {

    @Test
    void partitionKeysAreTheUtcDayAsYearAndDayOfYear() {
        // A key is the UTC year times 1000 plus the day of the year. 2024 is a leap year, so 31
        // December is day 366 and gives 2024366, and the next second gives 2025001.
        assertEquals(2024366, CommonUtils.generateDailyPartitionKey(Instant.parse("2024-12-31T23:59:59Z")));
        assertEquals(2025001, CommonUtils.generateDailyPartitionKey(Instant.parse("2025-01-01T00:00:00Z")));
        // The range covers every UTC day touched from start to end, in ascending order. 30
        // December at noon through 1 January at 01:00 touches three days across the year boundary.
        assertEquals(List.of(2024365, 2024366, 2025001), CommonUtils.getDailyPartitionKeysInRange(
                Instant.parse("2024-12-30T12:00:00Z"), Instant.parse("2025-01-01T01:00:00Z")));
        // 1 February is day 32, and a start and end on the same day yield a single key.
        assertEquals(List.of(2025032), CommonUtils.getDailyPartitionKeysInRange(
                Instant.parse("2025-02-01T00:00:00Z"), Instant.parse("2025-02-01T23:59:59Z")));
    }

    @Test
    void readListBitsNameTheDevicesThatReadTheCode() {
        // Bits are counted from 1 at the most significant bit of a 32-bit value. The first hex
        // digit A is 1010, so bits 1 and 3 are set.
        assertEquals(Set.of("1", "3"), CommonUtils.decodeReadList("A0000000"));
        // The input is trimmed and read as a right-aligned number, so 9 (binary 1001) sets the
        // lowest four bits' first and last positions, 29 and 32.
        assertEquals(Set.of("29", "32"), CommonUtils.decodeReadList(" 9 "));
        // Empty and null inputs both give an empty set rather than an exception.
        assertEquals(Set.of(), CommonUtils.decodeReadList(""));
        assertEquals(Set.of(), CommonUtils.decodeReadList(null));
    }

    @Test
    void distanceUnitNamesAreConvertedWhateverTheirCase() {
        // Names are matched after trimming and regardless of case, and an unknown name throws
        // NoSupportedUnitException.
        assertEquals(DistanceUnit.MM, ConversionUtils.convertDistanceUnit("mm"));
        assertEquals(DistanceUnit.INCH, ConversionUtils.convertDistanceUnit(" Inch "));
        assertThrows(NoSupportedUnitException.class, () -> ConversionUtils.convertDistanceUnit("furlong"));
    }
}
