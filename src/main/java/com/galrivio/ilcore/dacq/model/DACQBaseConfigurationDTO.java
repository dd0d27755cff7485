/*
 * Abstract holder for settings shared by the system and system-group DTOs: it stores facility,
 * timestamp and read-threshold values and answers the rest of IBaseConfiguration with fixed
 * results. Conditions, statistics and the config id come back null here, and allocated shifts as
 * an empty set, so each subclass overrides only what it carries, as both do for getConfigId.
 */
package com.galrivio.ilcore.dacq.model;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.commons.dao.entity.config.IBaseConfiguration;
import com.galrivio.il.commons.dao.entity.config.IConditionConfig;
import com.galrivio.il.commons.dao.entity.config.IShiftConfig;
import com.galrivio.il.commons.dao.entity.config.IStatisticConfig;

import java.time.Instant;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public abstract class DACQBaseConfigurationDTO implements IBaseConfiguration {

  private String facilityId;
  private Instant dateAdded;
  private Instant dateModified;
  /**
   * The numeric settings are boxed, so null means not set; unboxing a getter result into int or
   * float throws NullPointerException when the setting was never assigned.
   */
  private Integer minReadCycles;
  private Integer movingAverageLength;
  private Integer noreadThreshold;
  private Float movingAverageWarningThreshold;

  public String getFacilityId() {
    return facilityId;
  }

  public void setFacilityId(String facilityId) {
    this.facilityId = facilityId;
  }

  public Instant getDateAdded() {
    return dateAdded;
  }

  public void setDateAdded(Instant dateAdded) {
    this.dateAdded = dateAdded;
  }

  public Instant getDateModified() {
    return dateModified;
  }

  public void setDateModified(Instant dateModified) {
    this.dateModified = dateModified;
  }

  public Integer getMinReadCycles() {
    return minReadCycles;
  }

  public void setMinReadCycles(Integer minReadCycles) {
    this.minReadCycles = minReadCycles;
  }

  public Integer getMovingAverageLength() {
    return movingAverageLength;
  }

  public void setMovingAverageLength(Integer movingAverageLength) {
    this.movingAverageLength = movingAverageLength;
  }

  public Float getMovingAverageWarningThreshold() {
    return movingAverageWarningThreshold;
  }

  public void setMovingAverageWarningThreshold(Float movingAverageWarningThreshold) {
    this.movingAverageWarningThreshold = movingAverageWarningThreshold;
  }

  public Integer getNoreadThreshold() {
    return noreadThreshold;
  }

  public void setNoreadThreshold(Integer noreadThreshold) {
    this.noreadThreshold = noreadThreshold;
  }

  /**
   * Returns null here; DACQSystemConfigDTO returns its stored configId and DACQSystemGroupDTO its
   * systemGroupId instead.
   */
  public String getConfigId() {
    return null;
  }

  /**
   * The condition and statistic lookups below return null for every argument, so callers must
   * null-check the result rather than test it for emptiness.
   */
  public <E extends IConditionConfig> Map<String, Map<String, E>> getConditions() {
    return null;
  }

  public <E extends IConditionConfig> Map<String, E> getObjectLevelConditions() {
    return null;
  }

  public <E extends IConditionConfig> Map<String, E> getBarcodeLevelConditions() {
    return null;
  }

  /**
   * Declares ResourceNotFoundException for the interface but never throws it; any level or
   * condition yields null.
   */
  public IConditionConfig getCondition(EvaluationConditionLevel level, String condition)
      throws ResourceNotFoundException {
    return null;
  }

  public <E extends IStatisticConfig> Map<String, Map<String, Map<String, E>>> getStatistics() {
    return null;
  }

  public <E extends IStatisticConfig> Map<String, Map<String, E>> getObjectLevelStatistics() {
    return null;
  }

  public <E extends IStatisticConfig> Map<String, Map<String, E>> getBarcodeLevelStatistics() {
    return null;
  }

  public <E extends IStatisticConfig> Map<String, E> getStatistics(EvaluationConditionLevel level,
      String condition) {
    return null;
  }

  public IStatisticConfig getStatistic(EvaluationConditionLevel level, String condition,
      String statistic) throws ResourceNotFoundException {
    return null;
  }

  /**
   * Returns the shared immutable empty set, so iterating works but adding to the result throws
   * UnsupportedOperationException.
   */
  public <E extends IShiftConfig> Set<E> getAllocatedShifts() {
    return Collections.emptySet();
  }

}
