/*
 * Holds one barcode read on an object: its type, content, position, security, read devices and
 * further fields, all nullable references with plain accessors. CodeValidBuilder offers a chained
 * way to fill the same fields and hands back the instance it filled. toString prints every field,
 * calling toString on the position, the Norca and the device list in turn.
 */
package com.galrivio.il.commons.objects;

import com.galrivio.as.models.common.v1.BarcodePosition;

import java.util.List;

/**
 * A barcode read on an object.
 */
public class CodeValid {

    /** code type */
    private String id;
    /**
     * readlist and condition are kept as free strings; nothing here checks their content.
     */
    private String readlist;
    private String condition;
    /** barcode content */
    private String bc;
    private BarcodePosition barcodePos;
    /** code security */
    private String cs;
    /**
     * A string, not a Device, so this class does not tie it to any entry of devices.
     */
    private String bestDevice;
    private Norca norca;
    /**
     * Null until set; the no-argument constructor leaves every field null.
     */
    private List<Device> devices;

    public CodeValid() {
    }

    public static CodeValidBuilder builder() {
        return new CodeValidBuilder();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReadlist() {
        return readlist;
    }

    public void setReadlist(String readlist) {
        this.readlist = readlist;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getBc() {
        return bc;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public BarcodePosition getBarcodePos() {
        return barcodePos;
    }

    public void setBarcodePos(BarcodePosition barcodePos) {
        this.barcodePos = barcodePos;
    }

    public String getCs() {
        return cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getBestDevice() {
        return bestDevice;
    }

    public void setBestDevice(String bestDevice) {
        this.bestDevice = bestDevice;
    }

    public Norca getNorca() {
        return norca;
    }

    public void setNorca(Norca norca) {
        this.norca = norca;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    /**
     * Prints nested objects through their own toString, so the output depends on how
     * BarcodePosition, Norca and Device format themselves.
     */
    @Override
    public String toString() {
        return "CodeValid [id=" + id + ", readlist=" + readlist + ", condition=" + condition + ", bc=" + bc
                + ", barcodePos=" + barcodePos + ", cs=" + cs + ", bestDevice=" + bestDevice + ", norca=" + norca
                + ", devices=" + devices + "]";
    }

    /**
     * Each builder owns one CodeValid made when the builder is created. Every chained call writes
     * straight into it through the matching setter and returns the builder.
     */
    public static class CodeValidBuilder {
        private final CodeValid data = new CodeValid();

        public CodeValidBuilder id(String id) {
            data.setId(id);
            return this;
        }

        public CodeValidBuilder readlist(String readlist) {
            data.setReadlist(readlist);
            return this;
        }

        public CodeValidBuilder condition(String condition) {
            data.setCondition(condition);
            return this;
        }

        public CodeValidBuilder bc(String bc) {
            data.setBc(bc);
            return this;
        }

        public CodeValidBuilder barcodePos(BarcodePosition barcodePos) {
            data.setBarcodePos(barcodePos);
            return this;
        }

        public CodeValidBuilder cs(String cs) {
            data.setCs(cs);
            return this;
        }

        public CodeValidBuilder bestDevice(String bestDevice) {
            data.setBestDevice(bestDevice);
            return this;
        }

        public CodeValidBuilder norca(Norca norca) {
            data.setNorca(norca);
            return this;
        }

        public CodeValidBuilder devices(List<Device> devices) {
            data.setDevices(devices);
            return this;
        }

        /**
         * Returns that same instance, not a copy, so later builder calls still change the object
         * returned here.
         */
        public CodeValid build() {
            return data;
        }
    }
}
