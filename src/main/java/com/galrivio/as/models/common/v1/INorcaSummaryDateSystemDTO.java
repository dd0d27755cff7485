package com.galrivio.as.models.common.v1;

/**
 * Read count of one system on one day (yyyy-MM-dd) for one feature vector (and barcode type).
 */
public interface INorcaSummaryDateSystemDTO extends Comparable<INorcaSummaryDateSystemDTO> {

    String getSystemName();

    void setSystemName(String systemName);

    String getSystemLabel();

    void setSystemLabel(String systemLabel);

    String getScanDate();

    void setScanDate(String scanDate);

    Long getFeatureVector();

    void setFeatureVector(Long featureVector);

    String getNorcaCode();

    void setNorcaCode(String norcaCode);

    String getBarcodeType();

    void setBarcodeType(String barcodeType);

    Integer getSum();

    void setSum(Integer sum);
}
