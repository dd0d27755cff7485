/*
 * Carries one barcode read on an object as a plain mutable bean, where each value has a getter and
 * setter that store and return it unchanged. It defines no equals, hashCode or compareTo, so two
 * instances are equal only when they are the same object. Collections passed to the setters are
 * kept by reference, and the getters hand back that same reference.
 */
package com.galrivio.as.models.common.v1;

import java.util.List;
import java.util.Set;

/**
 * A barcode read on an object, with its position, conditions and NORCA result.
 */
public class ObjectBarcodeDTO {

    private Integer barcodeIndex;
    private BarcodeType type;
    private String value;
    private Integer bestDevice;
    private Integer codeSecurity;
    /**
     * Held as one String; this class does not split or parse it.
     */
    private String readList;
    private BarcodePosition position;
    /**
     * The Set and both Lists are not copied: changes a caller makes to a collection after
     * setConditions, setFeatureVector or setDevices show up through the getters, and a null stays
     * null.
     */
    private Set<String> conditions;
    private List<FeatureVectorDTO> featureVector;
    private String quality;
    private List<DisplayDeviceDTO> devices;

    public Integer getBarcodeIndex() {
        return barcodeIndex;
    }

    public void setBarcodeIndex(Integer barcodeIndex) {
        this.barcodeIndex = barcodeIndex;
    }

    public BarcodeType getType() {
        return type;
    }

    public void setType(BarcodeType type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getBestDevice() {
        return bestDevice;
    }

    public void setBestDevice(Integer bestDevice) {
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

    public BarcodePosition getPosition() {
        return position;
    }

    public void setPosition(BarcodePosition position) {
        this.position = position;
    }

    public Set<String> getConditions() {
        return conditions;
    }

    public void setConditions(Set<String> conditions) {
        this.conditions = conditions;
    }

    public List<FeatureVectorDTO> getFeatureVector() {
        return featureVector;
    }

    public void setFeatureVector(List<FeatureVectorDTO> featureVector) {
        this.featureVector = featureVector;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public List<DisplayDeviceDTO> getDevices() {
        return devices;
    }

    public void setDevices(List<DisplayDeviceDTO> devices) {
        this.devices = devices;
    }
}
