/*
 * Holds a mutable count of one feature on one system, keyed by system name, feature vector and
 * feature name. compareTo runs the static ORDER comparator across those three keys, and equals and
 * hashCode use the same three, so they stay consistent. There is no barcode type here, so counts
 * for one feature and vector on one system share a single identity.
 */
package com.galrivio.as.models.common.v1;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Objects;

/**
 * Count of one NORCA feature on one system.
 * Equal (and sorted) by systemName, featureVector, feature; the counts are not part of the identity.
 */
public class NorcaTotalsSystemFeatureDTO implements INorcaTotalsSystemFeatureDTO {

    /**
     * System name as text, feature vector as a Long, then feature name as text, with nulls first
     * at every step; vectors 5 and 40 order numerically as 5, 40.
     */
    private static final Comparator<INorcaTotalsSystemFeatureDTO> ORDER = Comparator
            .comparing(INorcaTotalsSystemFeatureDTO::getSystemName, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsSystemFeatureDTO::getFeatureVector, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsSystemFeatureDTO::getFeature, Comparator.nullsFirst(Comparator.naturalOrder()));

    private String systemName;
    private String systemLabel;
    private Long featureVector;
    private String feature;
    private Integer featureTotal;
    /**
     * Stored as given; no method here relates it to featureTotal or featurePercentage.
     */
    private Integer systemFeaturesTotal;
    private BigDecimal featurePercentage;

    public NorcaTotalsSystemFeatureDTO() {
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
    public Integer getSystemFeaturesTotal() {
        return systemFeaturesTotal;
    }

    @Override
    public void setSystemFeaturesTotal(Integer systemFeaturesTotal) {
        this.systemFeaturesTotal = systemFeaturesTotal;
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
    public int compareTo(INorcaTotalsSystemFeatureDTO other) {
        return ORDER.compare(this, other);
    }

    /**
     * Any implementation with the same three keys is equal; the label and the three counts play no
     * part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof INorcaTotalsSystemFeatureDTO)) {
            return false;
        }
        INorcaTotalsSystemFeatureDTO other = (INorcaTotalsSystemFeatureDTO) o;
        return Objects.equals(systemName, other.getSystemName())
                && Objects.equals(featureVector, other.getFeatureVector())
                && Objects.equals(feature, other.getFeature());
    }

    /**
     * Hashes the three equality keys; changing one after insertion into a HashSet or HashMap
     * leaves the entry unreachable by lookup.
     */
    @Override
    public int hashCode() {
        return Objects.hash(systemName, featureVector, feature);
    }
}
