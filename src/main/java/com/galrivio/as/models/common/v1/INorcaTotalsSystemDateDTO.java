/*
 * Declares a mutable per-system totals record with a scan date added, giving paired accessors for
 * every value. Comparable requires implementers to define an order between dated records.
 */
package com.galrivio.as.models.common.v1;

import java.math.BigDecimal;

/**
 * NORCA feature totals of one system for one date or time slot.
 */
public interface INorcaTotalsSystemDateDTO extends Comparable<INorcaTotalsSystemDateDTO> {

    String getSystemName();

    void setSystemName(String systemName);

    String getSystemLabel();

    void setSystemLabel(String systemLabel);

    /**
     * The scan date is a plain String, and this interface fixes no format for it.
     */
    String getScanDate();

    void setScanDate(String scanDate);

    String getBarcodeType();

    void setBarcodeType(String barcodeType);

    Long getFeatureVector();

    void setFeatureVector(Long featureVector);

    Integer getTotalFeatures();

    void setTotalFeatures(Integer totalFeatures);

    Integer getNonZeroFeatures();

    void setNonZeroFeatures(Integer nonZeroFeatures);

    BigDecimal getPercentageNonZeroFeatures();

    void setPercentageNonZeroFeatures(BigDecimal percentageNonZeroFeatures);
}
