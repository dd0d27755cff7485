/*
 * Getter and setter contract with no behaviour of its own; the sort order comes from each
 * implementation's compareTo, and the boxed Integer sum may be null.
 */
package com.galrivio.as.models.common.v1;

/**
 * Read count of one device of a system for one feature vector (and barcode type).
 */
public interface INorcaSummarySystemDeviceDTO extends Comparable<INorcaSummarySystemDeviceDTO> {

    String getSystemName();

    void setSystemName(String systemName);

    String getSystemLabel();

    void setSystemLabel(String systemLabel);

    /**
     * The device number is text here, unlike the Integer in DisplayDeviceDTO, so matching the two
     * needs a conversion.
     */
    String getDeviceNumber();

    void setDeviceNumber(String deviceNumber);

    String getDeviceName();

    void setDeviceName(String deviceName);

    String getNorcaType();

    void setNorcaType(String norcaType);

    Long getFeatureVector();

    void setFeatureVector(Long featureVector);

    String getNorcaCode();

    void setNorcaCode(String norcaCode);

    String getBarcodeType();

    void setBarcodeType(String barcodeType);

    Integer getSum();

    void setSum(Integer sum);
}
