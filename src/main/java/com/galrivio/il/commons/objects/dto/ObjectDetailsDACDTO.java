/*
 * Holds the details of one stored object as a mutable bean with no logic beyond field access and
 * no builder, so it is filled through its setters after the implicit no-argument constructor.
 * Compared with ObjectDataDTO it uses Instant for times, one UnitDataDTO per measurement instead
 * of a value field plus a unit string, separate length, width and height fields instead of a
 * dimensions map, and a String array for conditions. Every field is a nullable reference, so any
 * field never set stays null.
 */
package com.galrivio.il.commons.objects.dto;

import com.galrivio.as.models.common.v1.Poly;
import com.galrivio.as.models.common.v1.UnitDataDTO;

import java.time.Instant;
import java.util.Map;

/**
 * Details of one stored object, as answered by the object details API.
 */
public class ObjectDetailsDACDTO {
    private String id;
    private String systemName;
    /**
     * An Integer, while ObjectDataDTO holds objectId as a Short, so values copied from there widen
     * without loss.
     */
    private Integer objectId;
    private Integer objectIndex;
    private String objectSecondaryId;
    private Integer seqnb;
    private Integer increment;
    private String vcc;
    private String fileName;
    private Float boxFactor;
    /** the object scan time */
    private Instant dateAdded;
    /**
     * Instant is immutable, so sharing one value between objects cannot let one of them change the
     * other, unlike the Date fields in ObjectDataDTO.
     */
    private Instant objectScanTime;
    private Instant mscScanTime;
    private Instant imageScanTime;
    private String hostMessage;
    /**
     * Each measurement carries its own unit inside its UnitDataDTO, so there are no separate unit
     * fields in this class.
     */
    private UnitDataDTO beltSpeed;
    private UnitDataDTO length;
    private UnitDataDTO width;
    private UnitDataDTO height;
    private UnitDataDTO weight;
    private UnitDataDTO angle;
    private UnitDataDTO gap;
    private UnitDataDTO realVolume;
    private UnitDataDTO boxVolume;
    /**
     * A single Poly object, not the list of positions that ObjectDataDTO carries.
     */
    private Poly poly;
    /**
     * An array keeps its order and allows the same condition more than once, unlike the Set in
     * ObjectDataDTO.
     */
    private String[] conditions;
    /** device number to image file name */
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

    public Integer getObjectId() {
        return objectId;
    }

    public void setObjectId(Integer objectId) {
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

    public Float getBoxFactor() {
        return boxFactor;
    }

    public void setBoxFactor(Float boxFactor) {
        this.boxFactor = boxFactor;
    }

    public Instant getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(Instant dateAdded) {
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

    public String getHostMessage() {
        return hostMessage;
    }

    public void setHostMessage(String hostMessage) {
        this.hostMessage = hostMessage;
    }

    public UnitDataDTO getBeltSpeed() {
        return beltSpeed;
    }

    public void setBeltSpeed(UnitDataDTO beltSpeed) {
        this.beltSpeed = beltSpeed;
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

    public UnitDataDTO getRealVolume() {
        return realVolume;
    }

    public void setRealVolume(UnitDataDTO realVolume) {
        this.realVolume = realVolume;
    }

    public UnitDataDTO getBoxVolume() {
        return boxVolume;
    }

    public void setBoxVolume(UnitDataDTO boxVolume) {
        this.boxVolume = boxVolume;
    }

    public Poly getPoly() {
        return poly;
    }

    public void setPoly(Poly poly) {
        this.poly = poly;
    }

    /**
     * Returns the stored array itself, so writing to an element through the result changes this
     * object.
     */
    public String[] getConditions() {
        return conditions;
    }

    /**
     * Keeps the given array without copying it, so later changes by the caller show up here.
     */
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
