package com.galrivio.as.models.common.v1;

/**
 * NORCA feature totals of one system for one day.
 */
public interface INorcaTotalsSystemDateV1DTO extends INorcaTotalsSystemDateDTO {
}
