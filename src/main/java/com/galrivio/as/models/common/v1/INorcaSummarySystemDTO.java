package com.galrivio.as.models.common.v1;

/**
 * Read count of one system for one feature vector (and barcode type).
 */
public interface INorcaSummarySystemDTO extends Comparable<INorcaSummarySystemDTO> {

    String getSystemName();

    void setSystemName(String systemName);

    String getSystemLabel();

    void setSystemLabel(String systemLabel);

    Long getFeatureVector();

    void setFeatureVector(Long featureVector);

    String getNorcaCode();

    void setNorcaCode(String norcaCode);

    String getBarcodeType();

    void setBarcodeType(String barcodeType);

    Integer getSum();

    void setSum(Integer sum);
}
