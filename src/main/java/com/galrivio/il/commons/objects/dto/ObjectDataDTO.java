/*
 * Carries one scanned object's identity, timing, measurements, polygon positions, barcodes,
 * user-defined fields and image file names as a mutable bean with no logic beyond field access. It
 * can be filled either through the setters or through the nested builder, which wraps a single
 * instance and forwards each call to the matching setter. Every field is a nullable reference, so
 * any field never set stays null. Measured values and their units are separate fields that are set
 * independently, and collections, maps and dates are stored by reference rather than copied.
 */
package com.galrivio.il.commons.objects.dto;

import com.galrivio.as.models.common.v1.IPolyPosition;
import com.galrivio.il.commons.objects.BarCode;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Object data of a system as published to WebSocket clients and used by the processors.
 */
public class ObjectDataDTO {
    /**
     * A String identifier, separate from the numeric objectIndex and objectId below; nothing here
     * links or checks the three against each other.
     */
    private String id;
    private String deviceId;
    private String deviceName;
    /**
     * java.util.Date is mutable and is kept by reference, so changing a Date after passing it in
     * also changes what this object returns.
     */
    private Date objectScanTime;
    private Date mscScanTime;
    private Integer objectIndex;
    /**
     * Held as a Short, while objectIndex is an Integer; ObjectDetailsDACDTO uses Integer for both,
     * so copying from this class into that one widens without loss.
     */
    private Short objectId;
    private String objectSecondaryId;
    private Integer seqnb;
    private Integer increment;
    /**
     * A single String rather than a collection; this class neither parses nor checks it.
     */
    private String deviceList;
    /**
     * As a Set, each condition appears at most once, unlike the String array used for conditions
     * in ObjectDetailsDACDTO.
     */
    private Set<String> objectConditions;
    private String objectHostMessage;
    /** OBJECT_LENGTH, OBJECT_WIDTH and OBJECT_HEIGHT */
    private Map<String, Float> objectDimensions;
    /**
     * One unit string covers every entry of objectDimensions, so all three dimensions have to be
     * given in the same unit.
     */
    private String objectDimensionsUnit;
    /**
     * Each measured value below has its own unit field; setting one does not set the other, so a
     * value can be present while its unit is null.
     */
    private Float objectWeightValue;
    private String objectWeightUnit;
    private Float objectGapValue;
    private String objectGapUnit;
    private Float objectSpeed;
    private String objectSpeedUnit;
    private Float angle;
    private String angleUnit;
    /**
     * Neither volume has a unit field of its own in this class; ObjectDataExportDTO adds
     * realVolumeUnit.
     */
    private Float realVolume;
    private Float boxVolume;
    private String polyUnit;
    /**
     * The upper-bounded wildcard lets a list of any IPolyPosition subtype be stored, but code
     * holding it through this type reads elements only as IPolyPosition and cannot add anything
     * except null.
     */
    private List<? extends IPolyPosition> positions;
    private String vcc;
    /**
     * Holds a single BarCode object, not a collection.
     */
    private BarCode barCodes;
    /** user defined field (udi1..10, uds1..10, udf1..10) to value */
    private Map<String, String> udfFields;
    private String fileName;
    /** device number to image file name */
    private Map<String, String> deviceImages;

    /**
     * The builder creates its instance through this constructor.
     */
    public ObjectDataDTO() {
    }

    /**
     * Each call returns a new builder around a new, empty ObjectDataDTO, so two builders never
     * share an instance.
     */
    public static ObjectDataBuilder builder() {
        return new ObjectDataBuilder();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Date getObjectScanTime() {
        return objectScanTime;
    }

    public void setObjectScanTime(Date objectScanTime) {
        this.objectScanTime = objectScanTime;
    }

    public Date getMscScanTime() {
        return mscScanTime;
    }

    public void setMscScanTime(Date mscScanTime) {
        this.mscScanTime = mscScanTime;
    }

    public Integer getObjectIndex() {
        return objectIndex;
    }

    public void setObjectIndex(Integer objectIndex) {
        this.objectIndex = objectIndex;
    }

    public Short getObjectId() {
        return objectId;
    }

    public void setObjectId(Short objectId) {
        this.objectId = objectId;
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

    public String getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    public Set<String> getObjectConditions() {
        return objectConditions;
    }

    public void setObjectConditions(Set<String> objectConditions) {
        this.objectConditions = objectConditions;
    }

    public String getObjectHostMessage() {
        return objectHostMessage;
    }

    public void setObjectHostMessage(String objectHostMessage) {
        this.objectHostMessage = objectHostMessage;
    }

    /**
     * Returns the stored map itself; adding or removing entries through it changes this object.
     */
    public Map<String, Float> getObjectDimensions() {
        return objectDimensions;
    }

    public void setObjectDimensions(Map<String, Float> objectDimensions) {
        this.objectDimensions = objectDimensions;
    }

    public String getObjectDimensionsUnit() {
        return objectDimensionsUnit;
    }

    public void setObjectDimensionsUnit(String objectDimensionsUnit) {
        this.objectDimensionsUnit = objectDimensionsUnit;
    }

    public Float getObjectWeightValue() {
        return objectWeightValue;
    }

    public void setObjectWeightValue(Float objectWeightValue) {
        this.objectWeightValue = objectWeightValue;
    }

    public String getObjectWeightUnit() {
        return objectWeightUnit;
    }

    public void setObjectWeightUnit(String objectWeightUnit) {
        this.objectWeightUnit = objectWeightUnit;
    }

    public Float getObjectGapValue() {
        return objectGapValue;
    }

    public void setObjectGapValue(Float objectGapValue) {
        this.objectGapValue = objectGapValue;
    }

    public String getObjectGapUnit() {
        return objectGapUnit;
    }

    public void setObjectGapUnit(String objectGapUnit) {
        this.objectGapUnit = objectGapUnit;
    }

    public Float getObjectSpeed() {
        return objectSpeed;
    }

    public void setObjectSpeed(Float objectSpeed) {
        this.objectSpeed = objectSpeed;
    }

    public String getObjectSpeedUnit() {
        return objectSpeedUnit;
    }

    public void setObjectSpeedUnit(String objectSpeedUnit) {
        this.objectSpeedUnit = objectSpeedUnit;
    }

    public Float getAngle() {
        return angle;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public String getAngleUnit() {
        return angleUnit;
    }

    public void setAngleUnit(String angleUnit) {
        this.angleUnit = angleUnit;
    }

    public Float getRealVolume() {
        return realVolume;
    }

    public void setRealVolume(Float realVolume) {
        this.realVolume = realVolume;
    }

    public Float getBoxVolume() {
        return boxVolume;
    }

    public void setBoxVolume(Float boxVolume) {
        this.boxVolume = boxVolume;
    }

    public String getPolyUnit() {
        return polyUnit;
    }

    public void setPolyUnit(String polyUnit) {
        this.polyUnit = polyUnit;
    }

    /**
     * Returns the stored list as is; callers see the same instance the setter or builder received.
     */
    public List<? extends IPolyPosition> getPositions() {
        return positions;
    }

    public void setPositions(List<? extends IPolyPosition> positions) {
        this.positions = positions;
    }

    public String getVcc() {
        return vcc;
    }

    public void setVcc(String vcc) {
        this.vcc = vcc;
    }

    public BarCode getBarCodes() {
        return barCodes;
    }

    public void setBarCodes(BarCode barCodes) {
        this.barCodes = barCodes;
    }

    public Map<String, String> getUdfFields() {
        return udfFields;
    }

    public void setUdfFields(Map<String, String> udfFields) {
        this.udfFields = udfFields;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Map<String, String> getDeviceImages() {
        return deviceImages;
    }

    public void setDeviceImages(Map<String, String> deviceImages) {
        this.deviceImages = deviceImages;
    }

    /**
     * Wraps one ObjectDataDTO created when the builder is constructed. Every method except build
     * forwards its argument to the matching setter and returns this builder so calls can be
     * chained in any order. Nothing is checked or converted on the way through.
     */
    public static class ObjectDataBuilder {
        private final ObjectDataDTO data = new ObjectDataDTO();

        /**
         * A later call for the same field replaces the earlier value, as it goes through the same
         * setter.
         */
        public ObjectDataBuilder id(String id) {
            data.setId(id);
            return this;
        }

        public ObjectDataBuilder deviceId(String deviceId) {
            data.setDeviceId(deviceId);
            return this;
        }

        public ObjectDataBuilder deviceName(String deviceName) {
            data.setDeviceName(deviceName);
            return this;
        }

        public ObjectDataBuilder objectScanTime(Date objectScanTime) {
            data.setObjectScanTime(objectScanTime);
            return this;
        }

        public ObjectDataBuilder mscScanTime(Date mscScanTime) {
            data.setMscScanTime(mscScanTime);
            return this;
        }

        public ObjectDataBuilder objectIndex(Integer objectIndex) {
            data.setObjectIndex(objectIndex);
            return this;
        }

        public ObjectDataBuilder objectId(Short objectId) {
            data.setObjectId(objectId);
            return this;
        }

        public ObjectDataBuilder objectSecondaryId(String objectSecondaryId) {
            data.setObjectSecondaryId(objectSecondaryId);
            return this;
        }

        public ObjectDataBuilder seqnb(Integer seqnb) {
            data.setSeqnb(seqnb);
            return this;
        }

        public ObjectDataBuilder increment(Integer increment) {
            data.setIncrement(increment);
            return this;
        }

        public ObjectDataBuilder deviceList(String deviceList) {
            data.setDeviceList(deviceList);
            return this;
        }

        public ObjectDataBuilder objectConditions(Set<String> objectConditions) {
            data.setObjectConditions(objectConditions);
            return this;
        }

        public ObjectDataBuilder objectHostMessage(String objectHostMessage) {
            data.setObjectHostMessage(objectHostMessage);
            return this;
        }

        public ObjectDataBuilder objectDimensions(Map<String, Float> objectDimensions) {
            data.setObjectDimensions(objectDimensions);
            return this;
        }

        public ObjectDataBuilder objectDimensionsUnit(String objectDimensionsUnit) {
            data.setObjectDimensionsUnit(objectDimensionsUnit);
            return this;
        }

        public ObjectDataBuilder objectWeightValue(Float objectWeightValue) {
            data.setObjectWeightValue(objectWeightValue);
            return this;
        }

        public ObjectDataBuilder objectWeightUnit(String objectWeightUnit) {
            data.setObjectWeightUnit(objectWeightUnit);
            return this;
        }

        public ObjectDataBuilder objectGapValue(Float objectGapValue) {
            data.setObjectGapValue(objectGapValue);
            return this;
        }

        public ObjectDataBuilder objectGapUnit(String objectGapUnit) {
            data.setObjectGapUnit(objectGapUnit);
            return this;
        }

        public ObjectDataBuilder objectSpeed(Float objectSpeed) {
            data.setObjectSpeed(objectSpeed);
            return this;
        }

        public ObjectDataBuilder objectSpeedUnit(String objectSpeedUnit) {
            data.setObjectSpeedUnit(objectSpeedUnit);
            return this;
        }

        public ObjectDataBuilder angle(Float angle) {
            data.setAngle(angle);
            return this;
        }

        public ObjectDataBuilder angleUnit(String angleUnit) {
            data.setAngleUnit(angleUnit);
            return this;
        }

        public ObjectDataBuilder realVolume(Float realVolume) {
            data.setRealVolume(realVolume);
            return this;
        }

        public ObjectDataBuilder boxVolume(Float boxVolume) {
            data.setBoxVolume(boxVolume);
            return this;
        }

        public ObjectDataBuilder polyUnit(String polyUnit) {
            data.setPolyUnit(polyUnit);
            return this;
        }

        /**
         * Takes the same wildcard list type as the field, so a list of any IPolyPosition subtype
         * is accepted and stored as is.
         */
        public ObjectDataBuilder positions(List<? extends IPolyPosition> positions) {
            data.setPositions(positions);
            return this;
        }

        public ObjectDataBuilder vcc(String vcc) {
            data.setVcc(vcc);
            return this;
        }

        public ObjectDataBuilder barCodes(BarCode barCodes) {
            data.setBarCodes(barCodes);
            return this;
        }

        public ObjectDataBuilder udfFields(Map<String, String> udfFields) {
            data.setUdfFields(udfFields);
            return this;
        }

        public ObjectDataBuilder fileName(String fileName) {
            data.setFileName(fileName);
            return this;
        }

        public ObjectDataBuilder deviceImages(Map<String, String> deviceImages) {
            data.setDeviceImages(deviceImages);
            return this;
        }

        /**
         * Returns the wrapped instance itself without validation, so fields never set stay null.
         * Calling build again gives the same object, and builder calls made after build still
         * change it.
         */
        public ObjectDataDTO build() {
            return data;
        }
    }
}
