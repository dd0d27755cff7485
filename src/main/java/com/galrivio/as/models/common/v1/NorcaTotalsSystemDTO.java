/*
 * Holds mutable feature totals for one system, keyed by system name, barcode type and feature
 * vector. compareTo delegates to the static ORDER comparator over those keys, and equals and
 * hashCode use the same three, so ordering and equality agree. systemLabel and the total, non-zero
 * and percentage figures are payload supplied through setters.
 */
package com.galrivio.as.models.common.v1;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Objects;

/**
 * NORCA feature totals of one system.
 * Equal (and sorted) by systemName, barcodeType, featureVector; the counts are not part of the identity.
 */
public class NorcaTotalsSystemDTO implements INorcaTotalsSystemDTO {

    /**
     * System name, then barcode type as text, then feature vector as a number, each with null
     * first: vectors 3 and 20 for one system and barcode type order as 3, 20.
     */
    private static final Comparator<INorcaTotalsSystemDTO> ORDER = Comparator
            .comparing(INorcaTotalsSystemDTO::getSystemName, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsSystemDTO::getBarcodeType, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaTotalsSystemDTO::getFeatureVector, Comparator.nullsFirst(Comparator.naturalOrder()));

    private String systemName;
    private String systemLabel;
    private String barcodeType;
    /**
     * A Long and part of identity, so the same system with vectors 3 and 20 gives two distinct
     * rows.
     */
    private Long featureVector;
    /**
     * These three values are stored and returned as set; nothing here derives the percentage from
     * the counts.
     */
    private Integer totalFeatures;
    private Integer nonZeroFeatures;
    private BigDecimal percentageNonZeroFeatures;

    public NorcaTotalsSystemDTO() {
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
    public int compareTo(INorcaTotalsSystemDTO other) {
        return ORDER.compare(this, other);
    }

    /**
     * Accepts any implementation of the interface and compares only the three keys, so differing
     * totals do not break equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof INorcaTotalsSystemDTO)) {
            return false;
        }
        INorcaTotalsSystemDTO other = (INorcaTotalsSystemDTO) o;
        return Objects.equals(systemName, other.getSystemName())
                && Objects.equals(barcodeType, other.getBarcodeType())
                && Objects.equals(featureVector, other.getFeatureVector());
    }

    /**
     * Matches the equality keys; keep them unchanged while the object is a HashSet element or a
     * HashMap key.
     */
    @Override
    public int hashCode() {
        return Objects.hash(systemName, barcodeType, featureVector);
    }
}
