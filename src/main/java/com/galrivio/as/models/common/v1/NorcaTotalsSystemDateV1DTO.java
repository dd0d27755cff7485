package com.galrivio.as.models.common.v1;

/**
 * NORCA feature totals of one system for one day.
 * Equal (and sorted) by systemName, scanDate, barcodeType, featureVector; the counts are not part of the identity.
 */
public class NorcaTotalsSystemDateV1DTO extends NorcaTotalsSystemDateDTO implements INorcaTotalsSystemDateV1DTO {

    @Override
    public String toString() {
        return "NorcaTotalsSystemDateV1DTO [systemName=" + getSystemName() + ", systemLabel=" + getSystemLabel() + ", scanDate=" + getScanDate() + ", barcodeType=" + getBarcodeType() + ", featureVector=" + getFeatureVector() + ", totalFeatures=" + getTotalFeatures() + ", nonZeroFeatures=" + getNonZeroFeatures() + ", percentageNonZeroFeatures=" + getPercentageNonZeroFeatures() + "]";
    }
}
