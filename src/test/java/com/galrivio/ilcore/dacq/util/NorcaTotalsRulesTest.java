package com.galrivio.ilcore.dacq.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.as.models.common.v1.INorcaSummarySystemDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemFeatureDTO;
import com.galrivio.as.models.common.v1.NorcaSummarySystemDTO;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The aggregation rules of NorcaAPIUtilsService behind the norca-totals endpoints (systems as the Services
 * stand-in configures them: Line1 and Line2).
 */
class NorcaTotalsRulesTest extends DacqIntegrationTest {

    @Autowired
    private NorcaAPIUtilsService norcaAPIUtilsService;

    @Test
    void facilityTotalsCountNoReadFeaturesOnlyWhenAskedAndSkipUnconfiguredSystems() {
        List<INorcaTotalsSystemDTO> all = norcaAPIUtilsService.calculateNorcaFeatureTotalsFacility(false, summaries());
        assertEquals(1, all.size());
        assertEquals("Line1", all.get(0).getSystemName());
        assertEquals(3, all.get(0).getTotalFeatures());
        assertEquals(2, all.get(0).getNonZeroFeatures());
        assertEquals(new BigDecimal("66.67"), all.get(0).getPercentageNonZeroFeatures());

        INorcaTotalsSystemDTO noReads = norcaAPIUtilsService.calculateNorcaFeatureTotalsFacility(true, summaries()).get(0);
        assertEquals(3, noReads.getTotalFeatures());
        assertEquals(1, noReads.getNonZeroFeatures());
        assertEquals(new BigDecimal("33.33"), noReads.getPercentageNonZeroFeatures());
    }

    @Test
    void expandingSplitsFeatureVectorsIntoTheirFeaturesOfTheAskedSystem() {
        List<INorcaSummarySystemDTO> expanded = norcaAPIUtilsService.expandFeatureVectorsFacility(
                List.of(summary("Line1", 5L, 3), summary("Line1", 4L, 2), summary("Line2", 1L, 7)), "Line1");
        assertEquals(2, expanded.size());
        assertEquals(1L, expanded.get(0).getFeatureVector());
        assertEquals("QFV1D_START_CHARACTER_CORRECTED", expanded.get(0).getNorcaCode());
        assertEquals(3, expanded.get(0).getSum());
        assertEquals(4L, expanded.get(1).getFeatureVector());
        assertEquals(5, expanded.get(1).getSum());
    }

    @Test
    void systemFeatureTotalsLeaveOutCleanReadsAndShareTheSystemTotal() {
        List<INorcaTotalsSystemFeatureDTO> features = norcaAPIUtilsService.calculateNorcaTotalsSystemFeature(true,
                List.of(summary("Line1", 256L, 2), summary("Line1", 1L, 6), summary("Line1", 0L, 10)));
        assertEquals(1, features.size());
        assertEquals(256L, features.get(0).getFeatureVector());
        assertEquals(2, features.get(0).getFeatureTotal());
        assertEquals(8, features.get(0).getSystemFeaturesTotal());
        assertEquals(new BigDecimal("25.00"), features.get(0).getFeaturePercentage());
    }

    @Test
    void beforeTheSystemListIsLoadedNoSystemIsConfigured() {
        // as after a first refresh that found the Services application unavailable
        NorcaAPIUtilsService notLoaded = new NorcaAPIUtilsService();
        assertEquals(List.of(), notLoaded.calculateNorcaFeatureTotalsFacility(false, summaries()));
        assertEquals("", notLoaded.getSystemLabel("Line1"));
    }

    @Test
    void aMissingTimeUnitMeansHours() {
        LocalDateTime end = LocalDateTime.of(2026, 1, 2, 12, 0);
        assertEquals(end.minusHours(3), DACQUtils.getStartDate(3L, null, end));
    }

    private static List<INorcaSummarySystemDTO> summaries() {
        return List.of(summary("Line1", 256L, 1), summary("Line1", 1L, 1), summary("Line1", 0L, 1),
                summary("Elsewhere", 256L, 5));
    }

    private static INorcaSummarySystemDTO summary(String system, Long featureVector, int sum) {
        INorcaSummarySystemDTO dto = new NorcaSummarySystemDTO();
        dto.setSystemName(system);
        dto.setFeatureVector(featureVector);
        dto.setNorcaCode("");
        dto.setBarcodeType("all");
        dto.setSum(sum);
        return dto;
    }
}
