/*
 * Holds one mutable read-count row keyed by system, device number, scan date, NORCA type, barcode
 * type, feature vector and NORCA code; systemLabel, deviceName and sum ride along without
 * affecting identity. compareTo delegates to the static ORDER comparator, while equals and
 * hashCode check the same seven keys, so a compare result of 0 coincides with equality. A copy
 * constructor lifts any implementation of the interface into this class field by field.
 */
package com.galrivio.as.models.common.v1;

import java.util.Comparator;
import java.util.Objects;

/**
 * Read count of one device of a system on one day (yyyy-MM-dd) for one feature vector (and barcode type).
 * Equal (and sorted) by systemName, deviceNumber, scanDate, norcaType, barcodeType, featureVector, norcaCode; the counts are not part of the identity.
 */
public class NorcaSummaryDateSystemDeviceDTO implements INorcaSummaryDateSystemDeviceDTO {

    /**
     * Walks the seven keys in the order listed, nulls first, and returns at the first difference.
     * deviceNumber is a String, so devices "10" and "9" sort as "10" before "9", since '1'
     * precedes '9'; the system name still outranks the device, so all devices of one system stay
     * together.
     */
    private static final Comparator<INorcaSummaryDateSystemDeviceDTO> ORDER = Comparator
            .comparing(INorcaSummaryDateSystemDeviceDTO::getSystemName, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaSummaryDateSystemDeviceDTO::getDeviceNumber, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaSummaryDateSystemDeviceDTO::getScanDate, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaSummaryDateSystemDeviceDTO::getNorcaType, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaSummaryDateSystemDeviceDTO::getBarcodeType, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaSummaryDateSystemDeviceDTO::getFeatureVector, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaSummaryDateSystemDeviceDTO::getNorcaCode, Comparator.nullsFirst(Comparator.naturalOrder()));

    private String systemName;
    private String systemLabel;
    private String deviceNumber;
    /**
     * Display value only: two rows for device "3" with different deviceName values are equal and
     * compare as 0.
     */
    private String deviceName;
    private String norcaType;
    private String scanDate;
    private Long featureVector;
    private String norcaCode;
    private String barcodeType;
    /**
     * Not part of identity or order; a HashSet or TreeSet given two rows that differ only in sum
     * keeps the first one added.
     */
    private Integer sum;

    public NorcaSummaryDateSystemDeviceDTO() {
    }

    /**
     * Field-by-field copy of all ten values from any implementation; throws NullPointerException
     * when other is null, because its getters are called straight away.
     */
    public NorcaSummaryDateSystemDeviceDTO(INorcaSummaryDateSystemDeviceDTO other) {
        this.systemName = other.getSystemName();
        this.systemLabel = other.getSystemLabel();
        this.deviceNumber = other.getDeviceNumber();
        this.deviceName = other.getDeviceName();
        this.norcaType = other.getNorcaType();
        this.scanDate = other.getScanDate();
        this.featureVector = other.getFeatureVector();
        this.norcaCode = other.getNorcaCode();
        this.barcodeType = other.getBarcodeType();
        this.sum = other.getSum();
    }

    @Override
    public String getSystemName() {
        return systemName;
    }

    @Override
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    @Override
    public String getSystemLabel() {
        return systemLabel;
    }

    @Override
    public void setSystemLabel(String systemLabel) {
        this.systemLabel = systemLabel;
    }

    @Override
    public String getDeviceNumber() {
        return deviceNumber;
    }

    @Override
    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String getNorcaType() {
        return norcaType;
    }

    @Override
    public void setNorcaType(String norcaType) {
        this.norcaType = norcaType;
    }

    @Override
    public String getScanDate() {
        return scanDate;
    }

    @Override
    public void setScanDate(String scanDate) {
        this.scanDate = scanDate;
    }

    @Override
    public Long getFeatureVector() {
        return featureVector;
    }

    @Override
    public void setFeatureVector(Long featureVector) {
        this.featureVector = featureVector;
    }

    @Override
    public String getNorcaCode() {
        return norcaCode;
    }

    @Override
    public void setNorcaCode(String norcaCode) {
        this.norcaCode = norcaCode;
    }

    @Override
    public String getBarcodeType() {
        return barcodeType;
    }

    @Override
    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }

    @Override
    public Integer getSum() {
        return sum;
    }

    @Override
    public void setSum(Integer sum) {
        this.sum = sum;
    }

    /**
     * A null other throws NullPointerException: the comparator's key extractors call its getters
     * before any null handling applies.
     */
    @Override
    public int compareTo(INorcaSummaryDateSystemDeviceDTO other) {
        return ORDER.compare(this, other);
    }

    /**
     * Matches against the interface, so an instance of another implementation with the same seven
     * keys counts as equal here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof INorcaSummaryDateSystemDeviceDTO)) {
            return false;
        }
        INorcaSummaryDateSystemDeviceDTO other = (INorcaSummaryDateSystemDeviceDTO) o;
        return Objects.equals(systemName, other.getSystemName())
                && Objects.equals(deviceNumber, other.getDeviceNumber())
                && Objects.equals(scanDate, other.getScanDate())
                && Objects.equals(norcaType, other.getNorcaType())
                && Objects.equals(barcodeType, other.getBarcodeType())
                && Objects.equals(featureVector, other.getFeatureVector())
                && Objects.equals(norcaCode, other.getNorcaCode());
    }

    /**
     * Hashes exactly the keys that equals checks, which keeps equal objects in the same bucket;
     * altering one of them after insertion into a HashSet or HashMap strands the entry.
     */
    @Override
    public int hashCode() {
        return Objects.hash(systemName, deviceNumber, scanDate, norcaType, barcodeType, featureVector, norcaCode);
    }
}
