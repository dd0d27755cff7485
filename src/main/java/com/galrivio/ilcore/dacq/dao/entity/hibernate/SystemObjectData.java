/*
 * Maps one acquired object record to a row of system_objectdata through JPA. The row has a
 * composite embedded key, three required timestamps plus a required image scan time, each passed
 * through InstantToEpochMilliConvertor, and many nullable measurement, sorter, scale and state
 * columns. Callers fill a record through setters or one of the small constructors. Because the
 * mapping annotations sit on fields, Hibernate reads and writes the fields directly, so getters
 * that reshape a value, such as getVcc or getId, do not change what is stored. The polygon is held
 * as a Poly object written as JSON text into one column, and the position and unit getters unwrap
 * it with empty or null fallbacks when no polygon is set.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.as.models.common.v1.IPolyPosition;
import com.galrivio.as.models.common.v1.Poly;
import com.galrivio.as.models.common.v1.Position;
import com.galrivio.il.commons.dao.entity.ISystemObjectData;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemObjectKey;
import com.vladmihalcea.hibernate.type.json.JsonStringType;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.springframework.util.ObjectUtils;

@Entity
@Table(name = "system_objectdata")
@TypeDef(name = "json", typeClass = JsonStringType.class)
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
public class SystemObjectData implements ISystemObjectData {

    /**
     * Composite identity of the row. No generator is declared, so Hibernate needs this assigned
     * before persisting. The no-arg, dimension and gap constructors leave it null; only the (id,
     * partitionKey) constructor or setPrimaryKey fills it.
     */
    @EmbeddedId
    private SystemObjectKey primaryKey;

    /**
     * Each Instant column here goes through the converter in both directions, so queries on the
     * raw column see the converter's stored form, not a SQL timestamp.
     */
    @Convert(converter = InstantToEpochMilliConvertor.class)
    @Column(name = "object_scan_time", nullable = false)
    private Instant objectScanTime;
    @Convert(converter = InstantToEpochMilliConvertor.class)
    @Column(name = "msc_scan_time", nullable = false)
    private Instant mscScanTime;
    @Convert(converter = InstantToEpochMilliConvertor.class)
    @Column(name = "acquired_time", nullable = false)
    private Instant acquiredTime;
    /**
     * These columns and the three timestamps above are declared NOT NULL. A record saved without
     * them fails at the database when the schema follows this mapping.
     */
    @Column(name = "object_id", nullable = false)
    private Integer objectId;
    /**
     * The field facilityId is stored in the column facility_name. Native queries must use the
     * column name, and the 64-character definition limits the stored text.
     */
    @Column(name = "facility_name", columnDefinition = "varchar(64)", nullable = false)
    private String facilityId;
    @Column(name = "system_name", columnDefinition = "varchar(64)", nullable = false)
    private String systemName;

    /**
     * From here on, columns are nullable, and an unset wrapper field is written as SQL NULL rather
     * than a zero.
     */
    @Column(name = "object_index")
    private Integer objectIndex;
    @Column(name = "controller_id")
    private Integer controllerId;
    @Column(name = "object_secondary_id")
    private String objectSecondaryId;
    @Column(name = "object_height")
    private Float objectHeight;
    @Column(name = "object_length")
    private Float objectLength;
    @Column(name = "object_width")
    private Float objectWidth;
    @Column(name = "object_dimensions_unit", columnDefinition = "varchar(16)")
    private String objectDimensionsUnit;
    @Column(name = "object_weight_value")
    private Float objectWeightValue;
    @Column(name = "object_weight_unit", columnDefinition = "varchar(16)")
    private String objectWeightUnit;
    /**
     * Declared as Text so long host messages are not cut to a varchar length.
     */
    @Column(name = "object_hostmessage", columnDefinition = "Text")
    private String objectHostmessage;
    @Column(name = "object_gap_unit", columnDefinition = "varchar(16)")
    private String objectGapUnit;
    @Column(name = "object_gap_value")
    private Float objectGapValue;
    @Column(name = "belt_speed")
    private Float beltSpeed;
    @Column(name = "belt_speed_unit", columnDefinition = "varchar(10)")
    private String beltSpeedUnit;
    @Column(name = "angle")
    private Float angle;
    @Column(name = "angle_unit", columnDefinition = "varchar(10)")
    private String angleUnit;
    @Column(name = "box_factor")
    private Float boxFactor;
    @Column(name = "file_name")
    private String fileName;
    /**
     * Held as a Byte in Java but declared as an unsigned tinyint column. getVcc hands it out as
     * text, while setVcc takes the Byte.
     */
    @Column(name = "vcc", columnDefinition = "tinyint(4) unsigned")
    private Byte vcc;
    @Column(name = "seqnb")
    private Integer seqnb;
    /**
     * Stored as JSON text in a longtext column via the "json" type. Loading a row rebuilds a Poly
     * from that text, and a null field is written as NULL.
     */
    @Type(type = "json")
    @Column(name = "polygon_info", columnDefinition = "longtext")
    private Poly poly;

    @Column(name = "increment", columnDefinition = "INTEGER(11) UNSIGNED")
    private Integer increment;
    @Column(name = "device_list", columnDefinition = "CHAR(8)")
    private String deviceList;
    @Column(name = "xml_version")
    private String xmlVersion;
    @Column(name = "token_id")
    private String tokenId;
    @Column(name = "carrier_number")
    private Long carrierNumber;
    @Column(name = "inc_start")
    private Integer incStart;
    @Column(name = "inc_end")
    private Integer incEnd;
    @Column(name = "legal_for_trade_flag")
    private Character legalForTradeFlag;
    @Column(name = "legal_for_trade_status")
    private Integer legalForTradeStatus;
    @Column(name = "io_state")
    private String ioState;
    @Column(name = "error_number")
    private Short errorNumber;
    @Column(name = "trigger_length_value")
    private Float triggerLengthValue;
    @Column(name = "trigger_length_unit")
    private String triggerLengthUnit;
    @Column(name = "duration_value")
    private Float durationValue;
    @Column(name = "duration_unit")
    private String durationUnit;
    @Column(name = "measuring_state_1")
    private String measuringState1;
    @Column(name = "measuring_state_2")
    private String measuringState2;
    @Column(name = "measuring_state_3")
    private String measuringState3;
    @Column(name = "real_volume_unit")
    private String realVolumeUnit;
    @Column(name = "real_volume_value")
    private Integer realVolumeValue;
    @Column(name = "box_volume_unit")
    private String boxVolumeUnit;
    @Column(name = "box_volume_value")
    private Integer boxVolumeValue;
    @Column(name = "transport_velocity_unit")
    private String transportVelocityUnit;
    @Column(name = "transport_velocity_value")
    private Integer transportVelocityValue;
    @Column(name = "scale_data_status")
    private Long scaleDataStatus;
    @Column(name = "sort_session")
    private String sortSession;
    @Column(name = "sort_name")
    private String sortName;
    @Column(name = "sorter_state")
    private String sorterState;
    @Column(name = "sorter_state_speed_value")
    private Integer sorterStateSpeedValue;
    @Column(name = "sorter_state_speed_unit")
    private String sorterStateSpeedUnit;
    @Column(name = "custom")
    private String custom;
    /**
     * Also required, like the three timestamps near the top, even though it is declared after the
     * optional columns.
     */
    @Convert(converter = InstantToEpochMilliConvertor.class)
    @Column(name = "image_scan_time", nullable = false)
    private Instant imageScanTime;
    /**
     * A primitive, so a new record starts as false until setIsDuplicate is called. The getter is
     * isDuplicate while the setter is setIsDuplicate.
     */
    @Column(name = "is_duplicate")
    private boolean isDuplicate;

    /**
     * Used by JPA to instantiate rows on load; every field, including the key, starts null or
     * false.
     */
    public SystemObjectData() {
    }

    /**
     * Builds the key from the UUID and partition key and leaves every other column unset, so
     * required columns still need their setters before saving.
     */
    public SystemObjectData(UUID id, int partitionKey) {
        this.primaryKey = new SystemObjectKey(id, partitionKey);
    }

    /**
     * The parameter order is unit, length, width, height, which differs from the order the fields
     * are declared in. For example, ("cm", 40f, 30f, 20f) gives length 40, width 30 and height 20.
     * The key stays null.
     */
    public SystemObjectData(String objectDimensionsUnit, Float objectLength, Float objectWidth, Float objectHeight) {
        this.objectHeight = objectHeight;
        this.objectLength = objectLength;
        this.objectWidth = objectWidth;
        this.objectDimensionsUnit = objectDimensionsUnit;
    }

    /**
     * Sets only the gap unit and value, leaving the key and all other columns unset.
     */
    public SystemObjectData(String objectGapUnit, Float objectGapValue) {
        this.objectGapUnit = objectGapUnit;
        this.objectGapValue = objectGapValue;
    }

    public SystemObjectKey getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(SystemObjectKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * Returns the key's UUID as text, or null when there is no key or its id is null.
     * ObjectUtils.isEmpty is true for null, and a non-null UUID is not a type it treats as empty.
     * For example, a key holding UUID 123e4567-e89b-12d3-a456-426614174000 yields that
     * 36-character string.
     */
    public String getId() {
        if (this.primaryKey != null && !ObjectUtils.isEmpty(this.primaryKey.getId())) {
            return this.primaryKey.getId().toString();
        }

        return null;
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

    public Float getObjectHeight() {
        return objectHeight;
    }

    public void setObjectHeight(Float objectHeight) {
        this.objectHeight = objectHeight;
    }

    public Float getObjectLength() {
        return objectLength;
    }

    public void setObjectLength(Float objectLength) {
        this.objectLength = objectLength;
    }

    public Float getObjectWidth() {
        return objectWidth;
    }

    public void setObjectWidth(Float objectWidth) {
        this.objectWidth = objectWidth;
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

    public String getObjectHostmessage() {
        return objectHostmessage;
    }

    public void setObjectHostmessage(String objectHostmessage) {
        this.objectHostmessage = objectHostmessage;
    }

    public String getObjectGapUnit() {
        return objectGapUnit;
    }

    public void setObjectGapUnit(String objectGapUnit) {
        this.objectGapUnit = objectGapUnit;
    }

    public Float getObjectGapValue() {
        return objectGapValue;
    }

    public void setObjectGapValue(Float objectGapValue) {
        this.objectGapValue = objectGapValue;
    }

    public Float getBeltSpeed() {
        return beltSpeed;
    }

    public void setBeltSpeed(Float beltSpeed) {
        this.beltSpeed = beltSpeed;
    }

    public String getBeltSpeedUnit() {
        return beltSpeedUnit;
    }

    public void setBeltSpeedUnit(String beltSpeedUnit) {
        this.beltSpeedUnit = beltSpeedUnit;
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

    public Float getBoxFactor() {
        return boxFactor;
    }

    public void setBoxFactor(Float boxFactor) {
        this.boxFactor = boxFactor;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public Instant getAcquiredTime() {
        return acquiredTime;
    }

    public void setAcquiredTime(Instant acquiredTime) {
        this.acquiredTime = acquiredTime;
    }

    public Integer getObjectId() {
        return objectId;
    }

    public void setObjectId(Integer objectId) {
        this.objectId = objectId;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public Integer getControllerId() {
        return controllerId;
    }

    public void setControllerId(Integer controllerId) {
        this.controllerId = controllerId;
    }

    /**
     * Turns the stored Byte into decimal text, so a value of 5 comes back as "5" and an unset
     * value as null.
     */
    public String getVcc() {
        return vcc == null ? null : vcc.toString();
    }

    public void setVcc(Byte vcc) {
        this.vcc = vcc;
    }

    /**
     * Builds a fresh Poly from the unit and positions, replacing any polygon set before. The other
     * setPoly overload stores a ready-made Poly instead.
     */
    public void setPoly(String unit, List<Position> positions) {
        this.poly = new Poly(unit, positions);
    }

    public Integer getSeqnb() {
        return seqnb;
    }

    public void setSeqnb(Integer seqnb) {
        this.seqnb = seqnb;
    }

    /**
     * Falls back to an immutable empty list when no polygon is set, so callers can iterate without
     * a null check but cannot add to that result.
     */
    public List<? extends IPolyPosition> getPositions() {
        if (poly != null) {
            return poly.getPositions();
        }

        return Collections.emptyList();
    }

    /**
     * Returns null, not an empty string, when no polygon is set, unlike getPositions, which
     * returns an empty list.
     */
    public String getPolyUnit() {
        if (poly != null) {
            return poly.getUnit();
        }

        return null;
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

    /**
     * Hands out the stored Poly itself rather than a copy.
     */
    public Poly getPoly() {
        return poly;
    }

    public void setPoly(Poly poly) {
        this.poly = poly;
    }

    public String getXmlVersion() {
        return xmlVersion;
    }

    public void setXmlVersion(String xmlVersion) {
        this.xmlVersion = xmlVersion;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public Long getCarrierNumber() {
        return carrierNumber;
    }

    public void setCarrierNumber(Long carrierNumber) {
        this.carrierNumber = carrierNumber;
    }

    public Integer getIncStart() {
        return incStart;
    }

    public void setIncStart(Integer incStart) {
        this.incStart = incStart;
    }

    public Integer getIncEnd() {
        return incEnd;
    }

    public void setIncEnd(Integer incEnd) {
        this.incEnd = incEnd;
    }

    public Character getLegalForTradeFlag() {
        return legalForTradeFlag;
    }

    public void setLegalForTradeFlag(Character legalForTradeFlag) {
        this.legalForTradeFlag = legalForTradeFlag;
    }

    public Integer getLegalForTradeStatus() {
        return legalForTradeStatus;
    }

    public void setLegalForTradeStatus(Integer legalForTradeStatus) {
        this.legalForTradeStatus = legalForTradeStatus;
    }

    public String getIoState() {
        return ioState;
    }

    public void setIoState(String ioState) {
        this.ioState = ioState;
    }

    public Short getErrorNumber() {
        return errorNumber;
    }

    public void setErrorNumber(Short errorNumber) {
        this.errorNumber = errorNumber;
    }

    public Float getTriggerLengthValue() {
        return triggerLengthValue;
    }

    public void setTriggerLengthValue(Float triggerLengthValue) {
        this.triggerLengthValue = triggerLengthValue;
    }

    public String getTriggerLengthUnit() {
        return triggerLengthUnit;
    }

    public void setTriggerLengthUnit(String triggerLengthUnit) {
        this.triggerLengthUnit = triggerLengthUnit;
    }

    public Float getDurationValue() {
        return durationValue;
    }

    public void setDurationValue(Float durationValue) {
        this.durationValue = durationValue;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public void setDurationUnit(String durationUnit) {
        this.durationUnit = durationUnit;
    }

    public String getMeasuringState1() {
        return measuringState1;
    }

    public void setMeasuringState1(String measuringState1) {
        this.measuringState1 = measuringState1;
    }

    public String getMeasuringState2() {
        return measuringState2;
    }

    public void setMeasuringState2(String measuringState2) {
        this.measuringState2 = measuringState2;
    }

    public String getMeasuringState3() {
        return measuringState3;
    }

    public void setMeasuringState3(String measuringState3) {
        this.measuringState3 = measuringState3;
    }

    public String getRealVolumeUnit() {
        return realVolumeUnit;
    }

    public void setRealVolumeUnit(String realVolumeUnit) {
        this.realVolumeUnit = realVolumeUnit;
    }

    public Integer getRealVolumeValue() {
        return realVolumeValue;
    }

    public void setRealVolumeValue(Integer realVolumeValue) {
        this.realVolumeValue = realVolumeValue;
    }

    public String getBoxVolumeUnit() {
        return boxVolumeUnit;
    }

    /**
     * The setter is named setBoxVolumnUnit while the getter is getBoxVolumeUnit, so code
     * populating this column must call the setter by that exact name.
     */
    public void setBoxVolumnUnit(String boxVolumeUnit) {
        this.boxVolumeUnit = boxVolumeUnit;
    }

    public Integer getBoxVolumeValue() {
        return boxVolumeValue;
    }

    public void setBoxVolumeValue(Integer boxVolumeValue) {
        this.boxVolumeValue = boxVolumeValue;
    }

    public String getTransportVelocityUnit() {
        return transportVelocityUnit;
    }

    public void setTransportVelocityUnit(String transportVelocityUnit) {
        this.transportVelocityUnit = transportVelocityUnit;
    }

    public Integer getTransportVelocityValue() {
        return transportVelocityValue;
    }

    public void setTransportVelocityValue(Integer transportVelocityValue) {
        this.transportVelocityValue = transportVelocityValue;
    }

    public Long getScaleDataStatus() {
        return scaleDataStatus;
    }

    public void setScaleDataStatus(Long scaleDataStatus) {
        this.scaleDataStatus = scaleDataStatus;
    }

    public String getSortSession() {
        return sortSession;
    }

    public void setSortSession(String sortSession) {
        this.sortSession = sortSession;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getSorterState() {
        return sorterState;
    }

    public void setSorterState(String sorterState) {
        this.sorterState = sorterState;
    }

    public Integer getSorterStateSpeedValue() {
        return sorterStateSpeedValue;
    }

    public void setSorterStateSpeedValue(Integer sorterStateSpeedValue) {
        this.sorterStateSpeedValue = sorterStateSpeedValue;
    }

    public String getSorterStateSpeedUnit() {
        return sorterStateSpeedUnit;
    }

    public void setSorterStateSpeedUnit(String sorterStateSpeedUnit) {
        this.sorterStateSpeedUnit = sorterStateSpeedUnit;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public Instant getImageScanTime() {
        return imageScanTime;
    }

    public void setImageScanTime(Instant imageScanTime) {
        this.imageScanTime = imageScanTime;
    }

    /**
     * Reports the persisted is_duplicate flag, false unless setIsDuplicate(true) was called or the
     * loaded row says otherwise.
     */
    public boolean isDuplicate() {
        return isDuplicate;
    }

    public void setIsDuplicate(boolean isDuplicate) {
        this.isDuplicate = isDuplicate;
    }

    /**
     * Lists every column except isDuplicate. The volume entries are labelled realVolumnUnit,
     * realVolumnValue, boxVolumnUnit and boxVolumnValue, and the image time appears as
     * "imageScanTime =", so log searches must match those labels. The full host message and the
     * Poly's own text are included, so one entry can be long.
     */
    @Override
    public String toString() {
        return "SystemObjectData [primaryKey=" + primaryKey + ", objectScanTime=" + objectScanTime + ", mscScanTime=" + mscScanTime + ", acquiredTime="
                + acquiredTime + ", objectId=" + objectId + ", facilityId=" + facilityId + ", systemName=" + systemName + ", objectIndex=" + objectIndex
                + ", controllerId=" + controllerId + ", objectSecondaryId=" + objectSecondaryId + ", objectHeight=" + objectHeight + ", objectLength="
                + objectLength + ", objectWidth=" + objectWidth + ", objectDimensionsUnit=" + objectDimensionsUnit + ", objectWeightValue="
                + objectWeightValue + ", objectWeightUnit=" + objectWeightUnit + ", objectHostmessage=" + objectHostmessage + ", objectGapUnit="
                + objectGapUnit + ", objectGapValue=" + objectGapValue + ", beltSpeed=" + beltSpeed + ", beltSpeedUnit=" + beltSpeedUnit + ", angle="
                + angle + ", angleUnit=" + angleUnit + ", boxFactor=" + boxFactor + ", fileName=" + fileName + ", vcc=" + vcc + ", seqnb=" + seqnb
                + ", poly=" + poly + ", increment=" + increment + ", deviceList=" + deviceList + ", xmlVersion=" + xmlVersion + ", tokenId=" + tokenId
                + ", carrierNumber=" + carrierNumber + ", incStart=" + incStart + ", incEnd=" + incEnd + ", legalForTradeFlag=" + legalForTradeFlag
                + ", legalForTradeStatus=" + legalForTradeStatus + ", ioState=" + ioState + ", errorNumber=" + errorNumber + ", triggerLengthValue="
                + triggerLengthValue + ", triggerLengthUnit=" + triggerLengthUnit + ", durationValue=" + durationValue + ", durationUnit=" + durationUnit
                + ", measuringState1=" + measuringState1 + ", measuringState2=" + measuringState2 + ", measuringState3=" + measuringState3
                + ", realVolumnUnit=" + realVolumeUnit + ", realVolumnValue=" + realVolumeValue + ", boxVolumnUnit=" + boxVolumeUnit + ", boxVolumnValue="
                + boxVolumeValue + ", transportVelocityUnit=" + transportVelocityUnit + ", transportVelocityValue=" + transportVelocityValue
                + ", scaleDataStatus=" + scaleDataStatus + ", sortSession=" + sortSession + ", sortName=" + sortName + ", sorterState=" + sorterState
                + ", sorterStateSpeedValue=" + sorterStateSpeedValue + ", sorterStateSpeedUnit=" + sorterStateSpeedUnit + ", custom=" + custom
                + ", imageScanTime =" + imageScanTime + "]";
    }

}
