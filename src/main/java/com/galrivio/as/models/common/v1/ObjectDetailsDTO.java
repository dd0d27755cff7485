/*
 * Carries the data recorded for one scanned object as a mutable bean with a no-argument
 * constructor. Each private field has a getter and setter pair that reads or replaces it directly.
 * No method checks, converts or copies anything: each setter stores the reference it is given, so
 * arrays, maps and nested objects stay shared with the caller. Every field has a reference type,
 * so a new instance holds null everywhere until set, and readers must expect null for any value
 * never filled in.
 */
package com.galrivio.as.models.common.v1;

import java.time.Instant;
import java.util.Map;

/**
 * Details of one scanned object.
 */
public class ObjectDetailsDTO {

    private String id;
    private String systemName;
    /**
     * Boxed Short, so values outside -32768 to 32767 cannot be stored; a caller narrowing a larger
     * int with a cast gets a silently wrapped number.
     */
    private Short objectId;
    private Integer objectIndex;
    private String objectSecondaryId;
    private Integer seqnb;
    private Integer increment;
    private String vcc;
    private String fileName;
    private String hostMessage;
    private DateDTO dateAdded;
    /**
     * The scan times are Instants, points on the UTC timeline with no zone, so any local-time
     * display has to apply a zone when reading them.
     */
    private Instant objectScanTime;
    private Instant mscScanTime;
    private Instant imageScanTime;
    /**
     * Each measurement pairs a float value with its unit string, and nothing here or in
     * UnitDataDTO converts between units. Two fields may hold values in different units, so
     * compare their units before comparing their values.
     */
    private UnitDataDTO length;
    private UnitDataDTO width;
    private UnitDataDTO height;
    private UnitDataDTO weight;
    private UnitDataDTO angle;
    private UnitDataDTO gap;
    private UnitDataDTO beltSpeed;
    private UnitDataDTO realVolume;
    private UnitDataDTO girth;
    private UnitDataDTO longestSide;
    /**
     * Plain Float with no unit attached, unlike the measurements above it.
     */
    private Float boxFactor;
    /**
     * Three separate string fields rather than a collection, each with its own getter and setter
     * whose names keep the underscore.
     */
    private String measuringState_1;
    private String measuringState_2;
    private String measuringState_3;
    /**
     * Holds the Poly by reference, and that Poly keeps its position list by reference too, so
     * nothing in the chain is copied.
     */
    private Poly poly;
    /**
     * The array is kept as given and getConditions returns the same instance, so changes made
     * through either reference show up in this object.
     */
    private String[] conditions;
    /**
     * The map is stored by reference, so the caller's later puts or removals change what
     * getDeviceImages returns; it may also be null.
     */
    private Map<String, String> deviceImages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public Short getObjectId() {
        return objectId;
    }

    public void setObjectId(Short objectId) {
        this.objectId = objectId;
    }

    public Integer getObjectIndex() {
        return objectIndex;
    }

    public void setObjectIndex(Integer objectIndex) {
        this.objectIndex = objectIndex;
    }

    public String getObjectSecondaryId() {
        return objectSecondaryId;
    }

    public void setObjectSecondaryId(String objectSecondaryId) {
        this.objectSecondaryId = objectSecondaryId;
    }

    public Integer getSeqnb() {
        return seqnb;
    }

    public void setSeqnb(Integer seqnb) {
        this.seqnb = seqnb;
    }

    public Integer getIncrement() {
        return increment;
    }

    public void setIncrement(Integer increment) {
        this.increment = increment;
    }

    public String getVcc() {
        return vcc;
    }

    public void setVcc(String vcc) {
        this.vcc = vcc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHostMessage() {
        return hostMessage;
    }

    public void setHostMessage(String hostMessage) {
        this.hostMessage = hostMessage;
    }

    public DateDTO getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(DateDTO dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Instant getObjectScanTime() {
        return objectScanTime;
    }

    public void setObjectScanTime(Instant objectScanTime) {
        this.objectScanTime = objectScanTime;
    }

    public Instant getMscScanTime() {
        return mscScanTime;
    }

    public void setMscScanTime(Instant mscScanTime) {
        this.mscScanTime = mscScanTime;
    }

    public Instant getImageScanTime() {
        return imageScanTime;
    }

    public void setImageScanTime(Instant imageScanTime) {
        this.imageScanTime = imageScanTime;
    }

    public UnitDataDTO getLength() {
        return length;
    }

    public void setLength(UnitDataDTO length) {
        this.length = length;
    }

    public UnitDataDTO getWidth() {
        return width;
    }

    public void setWidth(UnitDataDTO width) {
        this.width = width;
    }

    public UnitDataDTO getHeight() {
        return height;
    }

    public void setHeight(UnitDataDTO height) {
        this.height = height;
    }

    public UnitDataDTO getWeight() {
        return weight;
    }

    public void setWeight(UnitDataDTO weight) {
        this.weight = weight;
    }

    public UnitDataDTO getAngle() {
        return angle;
    }

    public void setAngle(UnitDataDTO angle) {
        this.angle = angle;
    }

    public UnitDataDTO getGap() {
        return gap;
    }

    public void setGap(UnitDataDTO gap) {
        this.gap = gap;
    }

    public UnitDataDTO getBeltSpeed() {
        return beltSpeed;
    }

    public void setBeltSpeed(UnitDataDTO beltSpeed) {
        this.beltSpeed = beltSpeed;
    }

    public UnitDataDTO getRealVolume() {
        return realVolume;
    }

    public void setRealVolume(UnitDataDTO realVolume) {
        this.realVolume = realVolume;
    }

    public UnitDataDTO getGirth() {
        return girth;
    }

    public void setGirth(UnitDataDTO girth) {
        this.girth = girth;
    }

    public UnitDataDTO getLongestSide() {
        return longestSide;
    }

    public void setLongestSide(UnitDataDTO longestSide) {
        this.longestSide = longestSide;
    }

    public Float getBoxFactor() {
        return boxFactor;
    }

    public void setBoxFactor(Float boxFactor) {
        this.boxFactor = boxFactor;
    }

    public String getMeasuringState_1() {
        return measuringState_1;
    }

    public void setMeasuringState_1(String measuringState_1) {
        this.measuringState_1 = measuringState_1;
    }

    public String getMeasuringState_2() {
        return measuringState_2;
    }

    public void setMeasuringState_2(String measuringState_2) {
        this.measuringState_2 = measuringState_2;
    }

    public String getMeasuringState_3() {
        return measuringState_3;
    }

    public void setMeasuringState_3(String measuringState_3) {
        this.measuringState_3 = measuringState_3;
    }

    public Poly getPoly() {
        return poly;
    }

    public void setPoly(Poly poly) {
        this.poly = poly;
    }

    public String[] getConditions() {
        return conditions;
    }

    public void setConditions(String[] conditions) {
        this.conditions = conditions;
    }

    public Map<String, String> getDeviceImages() {
        return deviceImages;
    }

    public void setDeviceImages(Map<String, String> deviceImages) {
        this.deviceImages = deviceImages;
    }
}
