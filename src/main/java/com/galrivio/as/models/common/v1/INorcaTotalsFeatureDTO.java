/*
 * Getter and setter contract with no behaviour of its own. Each row carries both featureTotal and
 * deviceFeaturesTotal, with the percentage held as a separate BigDecimal that nothing here
 * computes. Ordering comes from each implementation's compareTo.
 */
package com.galrivio.as.models.common.v1;

import java.math.BigDecimal;

/**
 * Count of one NORCA feature on one device of a system.
 */
public interface INorcaTotalsFeatureDTO extends Comparable<INorcaTotalsFeatureDTO> {

    String getSystemName();

    void setSystemName(String systemName);

    String getSystemLabel();

    void setSystemLabel(String systemLabel);

    String getDeviceNumber();

    void setDeviceNumber(String deviceNumber);

    String getDeviceName();

    void setDeviceName(String deviceName);

    String getBarcodeType();

    void setBarcodeType(String barcodeType);

    /**
     * The feature vector is a Long here, while FeatureVectorDTO keeps its value as hex text.
     */
    Long getFeatureVector();

    void setFeatureVector(Long featureVector);

    String getFeature();

    void setFeature(String feature);

    Integer getFeatureTotal();

    void setFeatureTotal(Integer featureTotal);

    Integer getDeviceFeaturesTotal();

    void setDeviceFeaturesTotal(Integer deviceFeaturesTotal);

    BigDecimal getFeaturePercentage();

    void setFeaturePercentage(BigDecimal featurePercentage);
}
