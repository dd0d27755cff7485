/*
 * Holds mutable per-device feature totals keyed only by system name and device number; the label,
 * device name, the two counts and the percentage are payload. compareTo, equals and hashCode all
 * rest on those two keys, so the three agree with each other. There is no copy constructor, so
 * instances are filled through the setters.
 */
package com.galrivio.as.models.common.v1;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Objects;

/**
 * NORCA feature totals of one device of a system.
 * Equal (and sorted) by systemName, deviceNumber; the counts are not part of the identity.
 */
public class NorcaTotalsDeviceDTO implements INorcaTotalsDeviceDTO {

    /**
     * System name first, then device number, each nulls first and compared as text, so device "12"
     * sorts before "2" within one system.
     */
    private static final Comparator<INorcaTotalsDeviceDTO> ORDER = Comparator
            .comparing(INorcaTotalsDeviceDTO::getSystemName, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsDeviceDTO::getDeviceNumber, Comparator.nullsFirst(Comparator.naturalOrder()));

    private String systemName;
    private String systemLabel;
    private String deviceNumber;
    private String deviceName;
    /**
     * Nothing in this class derives or checks these three figures against each other; whatever the
     * setters store is returned unchanged.
     */
    private Integer totalFeatures;
    private Integer nonZeroFeatures;
    private BigDecimal percentageNonZeroFeatures;

    public NorcaTotalsDeviceDTO() {
    }

    @Override
    public String getSystemName() {
        return systemName;
    }

    @Override
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    @Override
    public String getSystemLabel() {
        return systemLabel;
    }

    @Override
    public void setSystemLabel(String systemLabel) {
        this.systemLabel = systemLabel;
    }

    @Override
    public String getDeviceNumber() {
        return deviceNumber;
    }

    @Override
    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public Integer getTotalFeatures() {
        return totalFeatures;
    }

    @Override
    public void setTotalFeatures(Integer totalFeatures) {
        this.totalFeatures = totalFeatures;
    }

    @Override
    public Integer getNonZeroFeatures() {
        return nonZeroFeatures;
    }

    @Override
    public void setNonZeroFeatures(Integer nonZeroFeatures) {
        this.nonZeroFeatures = nonZeroFeatures;
    }

    @Override
    public BigDecimal getPercentageNonZeroFeatures() {
        return percentageNonZeroFeatures;
    }

    @Override
    public void setPercentageNonZeroFeatures(BigDecimal percentageNonZeroFeatures) {
        this.percentageNonZeroFeatures = percentageNonZeroFeatures;
    }

    @Override
    public int compareTo(INorcaTotalsDeviceDTO other) {
        return ORDER.compare(this, other);
    }

    /**
     * Only two keys decide equality, so two rows for the same device with different totals are
     * equal and a HashSet keeps only the first one added.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof INorcaTotalsDeviceDTO)) {
            return false;
        }
        INorcaTotalsDeviceDTO other = (INorcaTotalsDeviceDTO) o;
        return Objects.equals(systemName, other.getSystemName())
                && Objects.equals(deviceNumber, other.getDeviceNumber());
    }

    /**
     * Built from the two equality keys; changing either while the object sits in a HashSet or
     * HashMap leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(systemName, deviceNumber);
    }
}
