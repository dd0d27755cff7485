/*
 * Declares a mutable record of one feature's count on one system: paired accessors for system name
 * and label, feature vector, feature name, that feature's total, the system's overall feature
 * total and a BigDecimal percentage, with Comparable requiring an implementer-defined order.
 */
package com.galrivio.as.models.common.v1;

import java.math.BigDecimal;

/**
 * Count of one NORCA feature on one system.
 */
public interface INorcaTotalsSystemFeatureDTO extends Comparable<INorcaTotalsSystemFeatureDTO> {

    String getSystemName();

    void setSystemName(String systemName);

    String getSystemLabel();

    void setSystemLabel(String systemLabel);

    Long getFeatureVector();

    void setFeatureVector(Long featureVector);

    String getFeature();

    void setFeature(String feature);

    Integer getFeatureTotal();

    void setFeatureTotal(Integer featureTotal);

    Integer getSystemFeaturesTotal();

    void setSystemFeaturesTotal(Integer systemFeaturesTotal);

    BigDecimal getFeaturePercentage();

    void setFeaturePercentage(BigDecimal featurePercentage);
}
