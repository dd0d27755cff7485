package com.galrivio.il.commons.model.global;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A control box as configured in the Services application; objects carrying its barcode are control box objects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ControlBoxDTO {

    private String barcode;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public String toString() {
        return "ControlBoxDTO [barcode=" + barcode + "]";
    }
}
