/*
 * Carries one scanned control box object to the Services application. The constructor takes every
 * field and only getters follow, so an instance is not changed after creation. Sizes and weight
 * are boxed Floats and may be null. Each is paired with its own unit string rather than a fixed
 * unit.
 */
package com.galrivio.il.commons.model.global;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

/**
 * A scanned control box object, sent to the Services application.
 */
public class ControlBoxObjectDTO {

    private String systemName;
    private Instant objectScanTime;
    private Instant mscScanTime;
    private Float length;
    private Float width;
    private Float height;
    private Float weight;
    private String dimensionsUnit;
    private String weightUnit;
    /** control box barcode to the numbers of the devices that read it */
    private Map<String, Set<Integer>> barcodeDevices;

    public ControlBoxObjectDTO(String systemName, Instant objectScanTime, Instant mscScanTime, Float length,
            Float width, Float height, Float weight, String dimensionsUnit, String weightUnit,
            Map<String, Set<Integer>> barcodeDevices) {
        this.systemName = systemName;
        this.objectScanTime = objectScanTime;
        this.mscScanTime = mscScanTime;
        this.length = length;
        this.width = width;
        this.height = height;
        this.weight = weight;
        this.dimensionsUnit = dimensionsUnit;
        this.weightUnit = weightUnit;
        // The map is stored as passed, not copied, so later changes the caller makes to it show
        // through getBarcodeDevices.
        this.barcodeDevices = barcodeDevices;
    }

    public String getSystemName() {
        return systemName;
    }

    public Instant getObjectScanTime() {
        return objectScanTime;
    }

    public Instant getMscScanTime() {
        return mscScanTime;
    }

    public Float getLength() {
        return length;
    }

    public Float getWidth() {
        return width;
    }

    public Float getHeight() {
        return height;
    }

    public Float getWeight() {
        return weight;
    }

    public String getDimensionsUnit() {
        return dimensionsUnit;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public Map<String, Set<Integer>> getBarcodeDevices() {
        return barcodeDevices;
    }
}
