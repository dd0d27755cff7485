/*
 * Holds the barcode read results of an object. It is filled either through setters or through
 * BarCodeBuilder, which sets fields on one BarCode it creates up front.
 */
package com.galrivio.il.commons.objects;

import java.util.List;

/**
 * The barcodes read on an object: code count, valid code count and the valid codes.
 */
public class BarCode {

    /**
     * Both counts are kept as strings, not numbers, so callers must parse them before doing
     * arithmetic.
     */
    private String cc;
    private String vcc;
    private List<CodeValid> codevalid;

    public BarCode() {
    }

    public static BarCodeBuilder builder() {
        return new BarCodeBuilder();
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getVcc() {
        return vcc;
    }

    public void setVcc(String vcc) {
        this.vcc = vcc;
    }

    public List<CodeValid> getCodevalid() {
        return codevalid;
    }

    public void setCodevalid(List<CodeValid> codevalid) {
        this.codevalid = codevalid;
    }

    @Override
    public String toString() {
        return "BarCode [cc=" + cc + ", vcc=" + vcc + ", codevalid=" + codevalid + "]";
    }

    /**
     * build returns the same instance every time rather than a copy. Setting more fields after
     * build changes the BarCode already returned, and a second build gives that same object.
     */
    public static class BarCodeBuilder {
        private final BarCode data = new BarCode();

        public BarCodeBuilder cc(String cc) {
            data.setCc(cc);
            return this;
        }

        public BarCodeBuilder vcc(String vcc) {
            data.setVcc(vcc);
            return this;
        }

        public BarCodeBuilder codevalid(List<CodeValid> codevalid) {
            data.setCodevalid(codevalid);
            return this;
        }

        public BarCode build() {
            return data;
        }
    }
}
