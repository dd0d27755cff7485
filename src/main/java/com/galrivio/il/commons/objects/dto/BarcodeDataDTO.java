/*
 * Holds one stored barcode of an object as a mutable bean with no logic beyond field access. It
 * carries the decoded content and reading figures, a position, condition and device sets, one
 * NORCA result for the barcode as a whole and a map of per-device NORCA results. Every field is a
 * nullable reference, so any field never set stays null. Collections and the position are stored
 * by reference, so the getters return the same objects that were passed in.
 */
package com.galrivio.il.commons.objects.dto;

import com.galrivio.as.models.common.v1.BarcodePosition;
import com.galrivio.il.commons.objects.Norca;

import java.util.Map;
import java.util.Set;

/**
 * A stored barcode of an object with its position, conditions, reading devices and NORCA results.
 */
public class BarcodeDataDTO {

    private Integer barcodeIndex;
    /**
     * A single Character, not a String; a barcode type longer than one character cannot be stored
     * here.
     */
    private Character type;
    private String barcodeContent;
    /**
     * bestDevice is a Byte, barcodeDevices holds Strings and deviceNorca is keyed by Integer, so
     * any lookup from one of these fields into another needs an explicit conversion.
     */
    private Byte bestDevice;
    private Integer codeSecurity;
    /**
     * A plain String; this class does not parse or check it.
     */
    private String readList;
    private Short status;
    private Integer wasUndecodable;
    private Integer rsavg;
    private Short unusedErrorCorrection;
    private Short codeLength;
    /**
     * Uses the shared BarcodePosition type, so a BarcodePositionDTO, which converts whole-number
     * coordinates to floats, can be stored here as well.
     */
    private BarcodePosition barcodePosition;
    /**
     * As Sets, conditions and devices each hold a value at most once, and their order depends on
     * the Set implementation the caller passes in.
     */
    private Set<String> barcodeConditions;
    private Set<String> barcodeDevices;
    /**
     * Separate from deviceNorca: this is one result for the barcode, while the map holds one
     * result per device, and the two are set independently.
     */
    private Norca barcodeNorca;
    /** NORCA result by device number */
    private Map<Integer, Norca> deviceNorca;

    public Integer getBarcodeIndex() {
        return barcodeIndex;
    }

    public void setBarcodeIndex(Integer barcodeIndex) {
        this.barcodeIndex = barcodeIndex;
    }

    public Character getType() {
        return type;
    }

    public void setType(Character type) {
        this.type = type;
    }

    public String getBarcodeContent() {
        return barcodeContent;
    }

    public void setBarcodeContent(String barcodeContent) {
        this.barcodeContent = barcodeContent;
    }

    public Byte getBestDevice() {
        return bestDevice;
    }

    public void setBestDevice(Byte bestDevice) {
        this.bestDevice = bestDevice;
    }

    public Integer getCodeSecurity() {
        return codeSecurity;
    }

    public void setCodeSecurity(Integer codeSecurity) {
        this.codeSecurity = codeSecurity;
    }

    public String getReadList() {
        return readList;
    }

    public void setReadList(String readList) {
        this.readList = readList;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Integer getWasUndecodable() {
        return wasUndecodable;
    }

    public void setWasUndecodable(Integer wasUndecodable) {
        this.wasUndecodable = wasUndecodable;
    }

    public Integer getRsavg() {
        return rsavg;
    }

    public void setRsavg(Integer rsavg) {
        this.rsavg = rsavg;
    }

    public Short getUnusedErrorCorrection() {
        return unusedErrorCorrection;
    }

    public void setUnusedErrorCorrection(Short unusedErrorCorrection) {
        this.unusedErrorCorrection = unusedErrorCorrection;
    }

    public Short getCodeLength() {
        return codeLength;
    }

    public void setCodeLength(Short codeLength) {
        this.codeLength = codeLength;
    }

    public BarcodePosition getBarcodePosition() {
        return barcodePosition;
    }

    public void setBarcodePosition(BarcodePosition barcodePosition) {
        this.barcodePosition = barcodePosition;
    }

    public Set<String> getBarcodeConditions() {
        return barcodeConditions;
    }

    public void setBarcodeConditions(Set<String> barcodeConditions) {
        this.barcodeConditions = barcodeConditions;
    }

    public Set<String> getBarcodeDevices() {
        return barcodeDevices;
    }

    public void setBarcodeDevices(Set<String> barcodeDevices) {
        this.barcodeDevices = barcodeDevices;
    }

    public Norca getBarcodeNorca() {
        return barcodeNorca;
    }

    public void setBarcodeNorca(Norca barcodeNorca) {
        this.barcodeNorca = barcodeNorca;
    }

    public Map<Integer, Norca> getDeviceNorca() {
        return deviceNorca;
    }

    /**
     * Replaces the whole map; it does not merge with entries already held.
     */
    public void setDeviceNorca(Map<Integer, Norca> deviceNorca) {
        this.deviceNorca = deviceNorca;
    }
}
