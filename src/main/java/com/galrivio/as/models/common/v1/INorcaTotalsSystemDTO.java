/*
 * Declares a mutable per-system NORCA totals record: paired accessors for system name and label,
 * barcode type, feature vector, total and non-zero feature counts and a BigDecimal percentage,
 * with Comparable requiring implementers to define a natural order among records.
 */
package com.galrivio.as.models.common.v1;

import java.math.BigDecimal;

/**
 * NORCA feature totals of one system.
 */
public interface INorcaTotalsSystemDTO extends Comparable<INorcaTotalsSystemDTO> {

    String getSystemName();

    void setSystemName(String systemName);

    String getSystemLabel();

    void setSystemLabel(String systemLabel);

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
