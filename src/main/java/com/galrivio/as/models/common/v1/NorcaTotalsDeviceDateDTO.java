/*
 * Holds mutable feature totals for one device in one date or time slot, keyed by system name,
 * device number, scan date, barcode type and feature vector. The static ORDER comparator behind
 * compareTo checks those five keys in that order, and equals and hashCode use the same five, so
 * sorting and hashing agree. systemLabel, deviceName and the three totals are payload filled
 * through setters; no copy constructor exists.
 */
package com.galrivio.as.models.common.v1;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Objects;

/**
 * NORCA feature totals of one device of a system for one date or time slot.
 * Equal (and sorted) by systemName, deviceNumber, scanDate, barcodeType, featureVector; the counts are not part of the identity.
 */
public class NorcaTotalsDeviceDateDTO implements INorcaTotalsDeviceDateDTO {

    /**
     * Sorts the rows of one device by scan date text, then barcode type, then feature vector
     * numerically; a null in any key sorts before every non-null value. Example: with equal
     * system, device and date, feature vectors 7 and 12 order as 7, 12 because that key is a Long,
     * while device numbers "7" and "12" order as "12", "7" because that key is a String.
     */
    private static final Comparator<INorcaTotalsDeviceDateDTO> ORDER = Comparator
            .comparing(INorcaTotalsDeviceDateDTO::getSystemName, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsDeviceDateDTO::getDeviceNumber, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsDeviceDateDTO::getScanDate, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsDeviceDateDTO::getBarcodeType, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsDeviceDateDTO::getFeatureVector, Comparator.nullsFirst(Comparator.naturalOrder()));

    private String systemName;
    private String systemLabel;
    private String deviceNumber;
    private String deviceName;
    /**
     * Stored as text and compared lexically; its format is whatever the caller sets.
     */
    private String scanDate;
    private String barcodeType;
    private Long featureVector;
    /**
     * Payload: no method here computes these totals or the percentage from one another.
     */
    private Integer totalFeatures;
    private Integer nonZeroFeatures;
    private BigDecimal percentageNonZeroFeatures;

    public NorcaTotalsDeviceDateDTO() {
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
    public String getScanDate() {
        return scanDate;
    }

    @Override
    public void setScanDate(String scanDate) {
        this.scanDate = scanDate;
    }

    @Override
    public String getBarcodeType() {
        return barcodeType;
    }

    @Override
    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }

    @Override
    public Long getFeatureVector() {
        return featureVector;
    }

    @Override
    public void setFeatureVector(Long featureVector) {
        this.featureVector = featureVector;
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
    public int compareTo(INorcaTotalsDeviceDateDTO other) {
        return ORDER.compare(this, other);
    }

    /**
     * Any implementation of the interface may compare equal; the counts and the two display names
     * are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof INorcaTotalsDeviceDateDTO)) {
            return false;
        }
        INorcaTotalsDeviceDateDTO other = (INorcaTotalsDeviceDateDTO) o;
        return Objects.equals(systemName, other.getSystemName())
                && Objects.equals(deviceNumber, other.getDeviceNumber())
                && Objects.equals(scanDate, other.getScanDate())
                && Objects.equals(barcodeType, other.getBarcodeType())
                && Objects.equals(featureVector, other.getFeatureVector());
    }

    /**
     * Uses exactly the five keys that equals checks; change a key only while the object is outside
     * any hash-based collection.
     */
    @Override
    public int hashCode() {
        return Objects.hash(systemName, deviceNumber, scanDate, barcodeType, featureVector);
    }
}
