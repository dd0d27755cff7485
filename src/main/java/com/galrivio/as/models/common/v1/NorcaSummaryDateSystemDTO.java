/*
 * Holds one mutable read-count row keyed by system, scan date, barcode type, feature vector and
 * NORCA code, with systemLabel and sum as payload. A single static comparator, ORDER, drives
 * compareTo, and equals and hashCode use the same five keys, so sorting, hashing and equality all
 * agree. The copy constructor takes any implementation of the interface and copies each of the
 * seven values across.
 */
package com.galrivio.as.models.common.v1;

import java.util.Comparator;
import java.util.Objects;

/**
 * Read count of one system on one day (yyyy-MM-dd) for one feature vector (and barcode type).
 * Equal (and sorted) by systemName, scanDate, barcodeType, featureVector, norcaCode; the counts are not part of the identity.
 */
public class NorcaSummaryDateSystemDTO implements INorcaSummaryDateSystemDTO {

    /**
     * Compares the keys in the order listed and stops at the first difference, placing null before
     * any value: for systems "S1" and "S2" the system name alone decides and the later keys are
     * never read. A null argument to compareTo still throws NullPointerException, because the key
     * extractors call its getters.
     */
    private static final Comparator<INorcaSummaryDateSystemDTO> ORDER = Comparator
            .comparing(INorcaSummaryDateSystemDTO::getSystemName, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaSummaryDateSystemDTO::getScanDate, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaSummaryDateSystemDTO::getBarcodeType, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaSummaryDateSystemDTO::getFeatureVector, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(INorcaSummaryDateSystemDTO::getNorcaCode, Comparator.nullsFirst(Comparator.naturalOrder()));

    private String systemName;
    private String systemLabel;
    /**
     * Compared as text; for yyyy-MM-dd values that order matches calendar order because every part
     * is zero-padded.
     */
    private String scanDate;
    private Long featureVector;
    private String norcaCode;
    private String barcodeType;
    /**
     * Payload only: two rows that differ just in sum are equal and compare as 0, so a HashSet or
     * TreeSet keeps only the first one added.
     */
    private Integer sum;

    public NorcaSummaryDateSystemDTO() {
    }

    /**
     * Copies the values one by one; String, Long and Integer are immutable, so the copy shares no
     * mutable state with the source. A null source throws NullPointerException on the first
     * getter.
     */
    public NorcaSummaryDateSystemDTO(INorcaSummaryDateSystemDTO other) {
        this.systemName = other.getSystemName();
        this.systemLabel = other.getSystemLabel();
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

    @Override
    public int compareTo(INorcaSummaryDateSystemDTO other) {
        return ORDER.compare(this, other);
    }

    /**
     * Accepts any implementation of the interface, not just this class, and ignores systemLabel
     * and sum; changing a key field while the object is in a hash-based or sorted collection
     * leaves it misplaced.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof INorcaSummaryDateSystemDTO)) {
            return false;
        }
        INorcaSummaryDateSystemDTO other = (INorcaSummaryDateSystemDTO) o;
        return Objects.equals(systemName, other.getSystemName())
                && Objects.equals(scanDate, other.getScanDate())
                && Objects.equals(barcodeType, other.getBarcodeType())
                && Objects.equals(featureVector, other.getFeatureVector())
                && Objects.equals(norcaCode, other.getNorcaCode());
    }

    @Override
    public int hashCode() {
        return Objects.hash(systemName, scanDate, barcodeType, featureVector, norcaCode);
    }
}
