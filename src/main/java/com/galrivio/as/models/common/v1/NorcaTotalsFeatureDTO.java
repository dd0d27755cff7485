/*
 * Holds a mutable count of one feature on one device, keyed by system name, device number, barcode
 * type, feature vector and feature name. compareTo runs the static ORDER comparator over those
 * five keys, and equals and hashCode use the same set, so a 0 from compareTo means equal.
 * systemLabel, deviceName, featureTotal, deviceFeaturesTotal and featurePercentage are payload set
 * through setters.
 */
package com.galrivio.as.models.common.v1;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Objects;

/**
 * Count of one NORCA feature on one device of a system.
 * Equal (and sorted) by systemName, deviceNumber, barcodeType, featureVector, feature; the counts are not part of the identity.
 */
public class NorcaTotalsFeatureDTO implements INorcaTotalsFeatureDTO {

    /**
     * Groups rows by system, then device, then barcode type and feature vector, and finally orders
     * feature names by String order; each key places null first. For two rows that differ only in
     * features "B" and "a", "B" comes first, since String order goes by char code and uppercase
     * letters precede lowercase.
     */
    private static final Comparator<INorcaTotalsFeatureDTO> ORDER = Comparator
            .comparing(INorcaTotalsFeatureDTO::getSystemName, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsFeatureDTO::getDeviceNumber, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsFeatureDTO::getBarcodeType, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsFeatureDTO::getFeatureVector, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsFeatureDTO::getFeature, Comparator.nullsFirst(Comparator.naturalOrder()));

    private String systemName;
    private String systemLabel;
    private String deviceNumber;
    private String deviceName;
    private String barcodeType;
    private Long featureVector;
    /**
     * Last key in both the order and equality; two counts of the same feature under one device,
     * barcode type and vector are the same row.
     */
    private String feature;
    private Integer featureTotal;
    /**
     * Stored as given; this class does not relate it to featureTotal or featurePercentage, nor
     * check that featureTotal stays within it.
     */
    private Integer deviceFeaturesTotal;
    private BigDecimal featurePercentage;

    public NorcaTotalsFeatureDTO() {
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
    public String getFeature() {
        return feature;
    }

    @Override
    public void setFeature(String feature) {
        this.feature = feature;
    }

    @Override
    public Integer getFeatureTotal() {
        return featureTotal;
    }

    @Override
    public void setFeatureTotal(Integer featureTotal) {
        this.featureTotal = featureTotal;
    }

    @Override
    public Integer getDeviceFeaturesTotal() {
        return deviceFeaturesTotal;
    }

    @Override
    public void setDeviceFeaturesTotal(Integer deviceFeaturesTotal) {
        this.deviceFeaturesTotal = deviceFeaturesTotal;
    }

    @Override
    public BigDecimal getFeaturePercentage() {
        return featurePercentage;
    }

    @Override
    public void setFeaturePercentage(BigDecimal featurePercentage) {
        this.featurePercentage = featurePercentage;
    }

    @Override
    public int compareTo(INorcaTotalsFeatureDTO other) {
        return ORDER.compare(this, other);
    }

    /**
     * Matches any interface implementation on the five keys and ignores every count and display
     * name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof INorcaTotalsFeatureDTO)) {
            return false;
        }
        INorcaTotalsFeatureDTO other = (INorcaTotalsFeatureDTO) o;
        return Objects.equals(systemName, other.getSystemName())
                && Objects.equals(deviceNumber, other.getDeviceNumber())
                && Objects.equals(barcodeType, other.getBarcodeType())
                && Objects.equals(featureVector, other.getFeatureVector())
                && Objects.equals(feature, other.getFeature());
    }

    /**
     * Built from the five equality keys, so objects that equals treats as equal share a hash; the
     * keys must not change while the object sits in a HashSet or HashMap.
     */
    @Override
    public int hashCode() {
        return Objects.hash(systemName, deviceNumber, barcodeType, featureVector, feature);
    }
}
