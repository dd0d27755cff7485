package com.galrivio.il.commons.objects;

import com.galrivio.as.models.common.v1.BarcodePosition;

import java.util.List;

/**
 * A barcode read on an object.
 */
public class CodeValid {

    /** code type */
    private String id;
    private String readlist;
    private String condition;
    /** barcode content */
    private String bc;
    private BarcodePosition barcodePos;
    /** code security */
    private String cs;
    private String bestDevice;
    private Norca norca;
    private List<Device> devices;

    public CodeValid() {
    }

    public CodeValid(String id, String readlist, String condition, String bc, BarcodePosition barcodePos, String cs,
            String bestDevice, Norca norca, List<Device> devices) {
        this.id = id;
        this.readlist = readlist;
        this.condition = condition;
        this.bc = bc;
        this.barcodePos = barcodePos;
        this.cs = cs;
        this.bestDevice = bestDevice;
        this.norca = norca;
        this.devices = devices;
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

    @Override
    public String toString() {
        return "CodeValid [id=" + id + ", readlist=" + readlist + ", condition=" + condition + ", bc=" + bc
                + ", barcodePos=" + barcodePos + ", cs=" + cs + ", bestDevice=" + bestDevice + ", norca=" + norca
                + ", devices=" + devices + "]";
    }

    public static class CodeValidBuilder {
        private String id;
        private String readlist;
        private String condition;
        private String bc;
        private BarcodePosition barcodePos;
        private String cs;
        private String bestDevice;
        private Norca norca;
        private List<Device> devices;

        public CodeValidBuilder id(String id) {
            this.id = id;
            return this;
        }

        public CodeValidBuilder readlist(String readlist) {
            this.readlist = readlist;
            return this;
        }

        public CodeValidBuilder condition(String condition) {
            this.condition = condition;
            return this;
        }

        public CodeValidBuilder bc(String bc) {
            this.bc = bc;
            return this;
        }

        public CodeValidBuilder barcodePos(BarcodePosition barcodePos) {
            this.barcodePos = barcodePos;
            return this;
        }

        public CodeValidBuilder cs(String cs) {
            this.cs = cs;
            return this;
        }

        public CodeValidBuilder bestDevice(String bestDevice) {
            this.bestDevice = bestDevice;
            return this;
        }

        public CodeValidBuilder norca(Norca norca) {
            this.norca = norca;
            return this;
        }

        public CodeValidBuilder devices(List<Device> devices) {
            this.devices = devices;
            return this;
        }

        public CodeValid build() {
            return new CodeValid(id, readlist, condition, bc, barcodePos, cs, bestDevice, norca, devices);
        }
    }
}
