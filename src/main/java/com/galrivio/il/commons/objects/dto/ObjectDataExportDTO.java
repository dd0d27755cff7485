/*
 * Extends ObjectDataDTO with fields used only for export, inheriting every parent field and
 * accessor. The inherited static builder() still creates a plain ObjectDataDTO, so an instance of
 * this class has to be filled through its setters.
 */
package com.galrivio.il.commons.objects.dto;

import java.util.Date;

/**
 * Object data as exported from an object search.
 */
public class ObjectDataExportDTO extends ObjectDataDTO {
    private Float boxFactor;
    /**
     * The only unit field for realVolume, which the parent class stores without one.
     */
    private String realVolumeUnit;
    /**
     * Three separate String fields rather than a list; each is set and read on its own, and none
     * of them has to be set.
     */
    private String measuringState_1;
    private String measuringState_2;
    private String measuringState_3;
    /**
     * A mutable Date kept by reference, like the parent's scan times.
     */
    private Date imageScanTime;

    public Float getBoxFactor() {
        return boxFactor;
    }

    public void setBoxFactor(Float boxFactor) {
        this.boxFactor = boxFactor;
    }

    public String getRealVolumeUnit() {
        return realVolumeUnit;
    }

    public void setRealVolumeUnit(String realVolumeUnit) {
        this.realVolumeUnit = realVolumeUnit;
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

    public Date getImageScanTime() {
        return imageScanTime;
    }

    public void setImageScanTime(Date imageScanTime) {
        this.imageScanTime = imageScanTime;
    }
}
