/*
 * Getter and setter contract with no behaviour of its own. The counts are boxed Integers and the
 * percentage is a BigDecimal, and nothing here derives one value from the others, so each must be
 * set on its own. Sort order comes from each implementation's compareTo.
 */
package com.galrivio.as.models.common.v1;

import java.math.BigDecimal;

/**
 * NORCA feature totals of one device of a system.
 */
public interface INorcaTotalsDeviceDTO extends Comparable<INorcaTotalsDeviceDTO> {

    String getSystemName();

    void setSystemName(String systemName);

    String getSystemLabel();

    void setSystemLabel(String systemLabel);

    String getDeviceNumber();

    void setDeviceNumber(String deviceNumber);

    String getDeviceName();

    void setDeviceName(String deviceName);

    Integer getTotalFeatures();

    void setTotalFeatures(Integer totalFeatures);

    Integer getNonZeroFeatures();

    void setNonZeroFeatures(Integer nonZeroFeatures);

    BigDecimal getPercentageNonZeroFeatures();

    void setPercentageNonZeroFeatures(BigDecimal percentageNonZeroFeatures);
}
