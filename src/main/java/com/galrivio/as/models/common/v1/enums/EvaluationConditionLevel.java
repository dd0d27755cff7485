package com.galrivio.as.models.common.v1.enums;

/**
 * The level a condition or statistic is evaluated on.
 */
public enum EvaluationConditionLevel {
    OBJECT,
    BARCODE
}
