/*
 * Describes a system group as a DTO built on the shared base settings: its id, name, member system
 * ids and names, group type, a duplicate-check flag and a keyed map of GroupSystemInfoDTO entries.
 * The group id doubles as the config id, and Jackson leaves out the base class's stub-valued
 * properties.
 */
package com.galrivio.ilcore.dacq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galrivio.il.commons.dao.entity.config.ISystemGroup;
import com.galrivio.il.commons.model.global.GroupSystemInfoDTO;

import java.util.Map;
import java.util.Set;

/**
 * Jackson skips statistics, conditions and allocatedShifts when writing JSON and ignores them when
 * reading, so the null or empty values the base class returns for them never appear in output.
 */
@JsonIgnoreProperties(value = {"statistics", "conditions", "allocatedShifts"})
public class DACQSystemGroupDTO extends DACQBaseConfigurationDTO implements ISystemGroup {

  private String systemGroupId;
  private String systemGroupName;
  private Set<String> systems;
  private Set<String> systemsName;
  private Boolean duplicateCheck;
  private String groupType;
  private Map<String, GroupSystemInfoDTO> systemType;

  // Returns systemGroupId, so setSystemGroupId also changes the config id; with no group id set
  // both are null.
  @Override
  public String getConfigId() {
    return this.systemGroupId;
  }

  public String getSystemGroupId() {
    return systemGroupId;
  }

  public void setSystemGroupId(String systemGroupId) {
    this.systemGroupId = systemGroupId;
  }

  public String getSystemGroupName() {
    return systemGroupName;
  }

  public void setSystemGroupName(String systemGroupName) {
    this.systemGroupName = systemGroupName;
  }

  public Set<String> getSystems() {
    return systems;
  }

  public void setSystems(Set<String> systems) {
    this.systems = systems;
  }

  public Set<String> getSystemsName() {
    return systemsName;
  }

  public void setSystemsName(Set<String> systemsName) {
    this.systemsName = systemsName;
  }

  // Lists the config id and group id separately although they hold the same value; duplicateCheck
  // and systemType are not included.
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("DACQSystemGroupDTO [getConfigId()=").append(getConfigId())
        .append(", getSystemGroupId()=").append(getSystemGroupId())
        .append(", getSystemGroupName()=").append(getSystemGroupName())
        .append(", getSystems()=").append(getSystems()).append(", getSystemsName()=")
        .append(getSystemsName()).append(", getFacilityId()=").append(getFacilityId())
        .append(", getDateAdded()=").append(getDateAdded()).append(", getDateModified()=")
        .append(getDateModified()).append(", getMinReadCycles()=").append(getMinReadCycles())
        .append(", getMovingAverageLength()=").append(getMovingAverageLength())
        .append(", getMovingAverageWarningThreshold()=")
        .append(getMovingAverageWarningThreshold()).append(",getGroupType()=")
        .append(getGroupType()).append(", getNoreadThreshold()=").append(getNoreadThreshold())
        .append("]");
    return builder.toString();
  }

  // Treats an unset flag as off: null gives false, Boolean.TRUE gives true and Boolean.FALSE gives
  // false, so the result is never null.
  public Boolean isDuplicateCheckOn() {
    return duplicateCheck != null ? duplicateCheck.booleanValue() : false;
  }

  public void setDuplicateCheck(Boolean duplicateCheck) {
    this.duplicateCheck = duplicateCheck;
  }

  public String getGroupType() {
    return groupType;
  }

  public void setGroupType(String groupType) {
    this.groupType = groupType;
  }

  public Map<String, GroupSystemInfoDTO> getSystemType() {
    return systemType;
  }

  public void setSystemType(Map<String, GroupSystemInfoDTO> systemType) {
    this.systemType = systemType;
  }

}
