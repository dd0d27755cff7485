package com.galrivio.il.commons.objects;

import java.util.List;

/**
 * The barcodes read on an object: code count, valid code count and the valid codes.
 */
public class BarCode {

    private String cc;
    private String vcc;
    private List<CodeValid> codevalid;

    public BarCode() {
    }

    public BarCode(String cc, String vcc, List<CodeValid> codevalid) {
        this.cc = cc;
        this.vcc = vcc;
        this.codevalid = codevalid;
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

    public static class BarCodeBuilder {
        private String cc;
        private String vcc;
        private List<CodeValid> codevalid;

        public BarCodeBuilder cc(String cc) {
            this.cc = cc;
            return this;
        }

        public BarCodeBuilder vcc(String vcc) {
            this.vcc = vcc;
            return this;
        }

        public BarCodeBuilder codevalid(List<CodeValid> codevalid) {
            this.codevalid = codevalid;
            return this;
        }

        public BarCode build() {
            return new BarCode(cc, vcc, codevalid);
        }
    }
}
