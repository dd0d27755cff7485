package com.galrivio.as.models.common.v1;

/**
 * Symbology of a read barcode, by its code (for example "C128").
 */
public class BarcodeType {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
