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
    private String id;
    private String deviceId;
    private String deviceName;
    private Date objectScanTime;
    private Date mscScanTime;
    private Integer objectIndex;
    private Short objectId;
    private String objectSecondaryId;
    private Integer seqnb;
    private Integer increment;
    private String deviceList;
    private Set<String> objectConditions;
    private String objectHostMessage;
    /** OBJECT_LENGTH, OBJECT_WIDTH and OBJECT_HEIGHT */
    private Map<String, Float> objectDimensions;
    private String objectDimensionsUnit;
    private Float objectWeightValue;
    private String objectWeightUnit;
    private Float objectGapValue;
    private String objectGapUnit;
    private Float objectSpeed;
    private String objectSpeedUnit;
    private Float angle;
    private String angleUnit;
    private Float realVolume;
    private Float boxVolume;
    private String polyUnit;
    private List<? extends IPolyPosition> positions;
    private String vcc;
    private BarCode barCodes;
    /** user defined field (udi1..10, uds1..10, udf1..10) to value */
    private Map<String, String> udfFields;
    private String fileName;
    /** device number to image file name */
    private Map<String, String> deviceImages;

    public ObjectDataDTO() {
    }

    protected ObjectDataDTO(ObjectDataBuilder builder) {
        this.id = builder.id;
        this.deviceId = builder.deviceId;
        this.deviceName = builder.deviceName;
        this.objectScanTime = builder.objectScanTime;
        this.mscScanTime = builder.mscScanTime;
        this.objectIndex = builder.objectIndex;
        this.objectId = builder.objectId;
        this.objectSecondaryId = builder.objectSecondaryId;
        this.seqnb = builder.seqnb;
        this.increment = builder.increment;
        this.deviceList = builder.deviceList;
        this.objectConditions = builder.objectConditions;
        this.objectHostMessage = builder.objectHostMessage;
        this.objectDimensions = builder.objectDimensions;
        this.objectDimensionsUnit = builder.objectDimensionsUnit;
        this.objectWeightValue = builder.objectWeightValue;
        this.objectWeightUnit = builder.objectWeightUnit;
        this.objectGapValue = builder.objectGapValue;
        this.objectGapUnit = builder.objectGapUnit;
        this.objectSpeed = builder.objectSpeed;
        this.objectSpeedUnit = builder.objectSpeedUnit;
        this.angle = builder.angle;
        this.angleUnit = builder.angleUnit;
        this.realVolume = builder.realVolume;
        this.boxVolume = builder.boxVolume;
        this.polyUnit = builder.polyUnit;
        this.positions = builder.positions;
        this.vcc = builder.vcc;
        this.barCodes = builder.barCodes;
        this.udfFields = builder.udfFields;
        this.fileName = builder.fileName;
        this.deviceImages = builder.deviceImages;
    }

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

    public static class ObjectDataBuilder {
        private String id;
        private String deviceId;
        private String deviceName;
        private Date objectScanTime;
        private Date mscScanTime;
        private Integer objectIndex;
        private Short objectId;
        private String objectSecondaryId;
        private Integer seqnb;
        private Integer increment;
        private String deviceList;
        private Set<String> objectConditions;
        private String objectHostMessage;
        private Map<String, Float> objectDimensions;
        private String objectDimensionsUnit;
        private Float objectWeightValue;
        private String objectWeightUnit;
        private Float objectGapValue;
        private String objectGapUnit;
        private Float objectSpeed;
        private String objectSpeedUnit;
        private Float angle;
        private String angleUnit;
        private Float realVolume;
        private Float boxVolume;
        private String polyUnit;
        private List<? extends IPolyPosition> positions;
        private String vcc;
        private BarCode barCodes;
        private Map<String, String> udfFields;
        private String fileName;
        private Map<String, String> deviceImages;

        public ObjectDataBuilder id(String id) {
            this.id = id;
            return this;
        }

        public ObjectDataBuilder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public ObjectDataBuilder deviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public ObjectDataBuilder objectScanTime(Date objectScanTime) {
            this.objectScanTime = objectScanTime;
            return this;
        }

        public ObjectDataBuilder mscScanTime(Date mscScanTime) {
            this.mscScanTime = mscScanTime;
            return this;
        }

        public ObjectDataBuilder objectIndex(Integer objectIndex) {
            this.objectIndex = objectIndex;
            return this;
        }

        public ObjectDataBuilder objectId(Short objectId) {
            this.objectId = objectId;
            return this;
        }

        public ObjectDataBuilder objectSecondaryId(String objectSecondaryId) {
            this.objectSecondaryId = objectSecondaryId;
            return this;
        }

        public ObjectDataBuilder seqnb(Integer seqnb) {
            this.seqnb = seqnb;
            return this;
        }

        public ObjectDataBuilder increment(Integer increment) {
            this.increment = increment;
            return this;
        }

        public ObjectDataBuilder deviceList(String deviceList) {
            this.deviceList = deviceList;
            return this;
        }

        public ObjectDataBuilder objectConditions(Set<String> objectConditions) {
            this.objectConditions = objectConditions;
            return this;
        }

        public ObjectDataBuilder objectHostMessage(String objectHostMessage) {
            this.objectHostMessage = objectHostMessage;
            return this;
        }

        public ObjectDataBuilder objectDimensions(Map<String, Float> objectDimensions) {
            this.objectDimensions = objectDimensions;
            return this;
        }

        public ObjectDataBuilder objectDimensionsUnit(String objectDimensionsUnit) {
            this.objectDimensionsUnit = objectDimensionsUnit;
            return this;
        }

        public ObjectDataBuilder objectWeightValue(Float objectWeightValue) {
            this.objectWeightValue = objectWeightValue;
            return this;
        }

        public ObjectDataBuilder objectWeightUnit(String objectWeightUnit) {
            this.objectWeightUnit = objectWeightUnit;
            return this;
        }

        public ObjectDataBuilder objectGapValue(Float objectGapValue) {
            this.objectGapValue = objectGapValue;
            return this;
        }

        public ObjectDataBuilder objectGapUnit(String objectGapUnit) {
            this.objectGapUnit = objectGapUnit;
            return this;
        }

        public ObjectDataBuilder objectSpeed(Float objectSpeed) {
            this.objectSpeed = objectSpeed;
            return this;
        }

        public ObjectDataBuilder objectSpeedUnit(String objectSpeedUnit) {
            this.objectSpeedUnit = objectSpeedUnit;
            return this;
        }

        public ObjectDataBuilder angle(Float angle) {
            this.angle = angle;
            return this;
        }

        public ObjectDataBuilder angleUnit(String angleUnit) {
            this.angleUnit = angleUnit;
            return this;
        }

        public ObjectDataBuilder realVolume(Float realVolume) {
            this.realVolume = realVolume;
            return this;
        }

        public ObjectDataBuilder boxVolume(Float boxVolume) {
            this.boxVolume = boxVolume;
            return this;
        }

        public ObjectDataBuilder polyUnit(String polyUnit) {
            this.polyUnit = polyUnit;
            return this;
        }

        public ObjectDataBuilder positions(List<? extends IPolyPosition> positions) {
            this.positions = positions;
            return this;
        }

        public ObjectDataBuilder vcc(String vcc) {
            this.vcc = vcc;
            return this;
        }

        public ObjectDataBuilder barCodes(BarCode barCodes) {
            this.barCodes = barCodes;
            return this;
        }

        public ObjectDataBuilder udfFields(Map<String, String> udfFields) {
            this.udfFields = udfFields;
            return this;
        }

        public ObjectDataBuilder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public ObjectDataBuilder deviceImages(Map<String, String> deviceImages) {
            this.deviceImages = deviceImages;
            return this;
        }

        public ObjectDataDTO build() {
            return new ObjectDataDTO(this);
        }
    }
}
