/*
 * Mutable bean; the device number is a boxed Integer, so it is null until set.
 */
package com.galrivio.as.models.common.v1;

/**
 * A device that reported a barcode.
 */
public class DisplayDeviceDTO {

    private Integer deviceNumber;

    public Integer getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(Integer deviceNumber) {
        this.deviceNumber = deviceNumber;
    }
}
