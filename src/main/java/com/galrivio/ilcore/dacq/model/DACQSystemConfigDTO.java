/*
 * Carries the settings of one system as a plain DTO: identifiers, a devices map, device groups,
 * shifts, user-defined fields, system groups and raw JSON for conditions and statistics. Setters
 * assign the references they are given, and the getters that exist hand back those same
 * references. Only getIndividualDevice computes anything, searching the devices map by device
 * number; several ISystemConfig methods that would return typed objects return null or do nothing,
 * and toString gathers stored and inherited values into one line.
 */
package com.galrivio.ilcore.dacq.model;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.commons.dao.entity.config.IDeviceConfig;
import com.galrivio.il.commons.dao.entity.config.IDeviceGroupConfig;
import com.galrivio.il.commons.dao.entity.config.IImageServer;
import com.galrivio.il.commons.dao.entity.config.ISystemConfig;
import com.galrivio.il.commons.dao.entity.config.ISystemGroup;
import com.galrivio.il.commons.objects.Device;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DACQSystemConfigDTO extends DACQBaseConfigurationDTO implements ISystemConfig {

  private String systemId;
  private String systemName;
  private String systemLabel;
  private Boolean fileNameMilliSecondRequired;
  private JSONObject imageServer;
  private Map<String, Device> devices;
  private Map<String, Object> deviceGroups;
  private Set<String> allocatedShifts;
  private Map<String, Object> udfMap;
  /**
   * Only systemGroups starts as an empty HashSet, so getSystemGroups returns a non-null set until
   * setSystemGroups replaces it, possibly with null; every other collection field stays null until
   * set.
   */
  private Set<Object> systemGroups = new HashSet<>();
  private Set<Object> imageServerDevices;
  private JSONObject conditions;
  private JSONObject statistics;
  private String systemType;
  private String configId;
  private JSONObject objectLevelConditions;
  private JSONObject barcodeLevelConditions;
  private JSONObject objectLevelStatistics;
  private JSONObject barcodeLevelStatistics;
  private Boolean systemGroupUpdated;

  public void setSystemId(String systemId) {
    this.systemId = systemId;
  }

  public void setSystemName(String systemName) {
    this.systemName = systemName;
  }

  public void setSystemLabel(String systemLabel) {
    this.systemLabel = systemLabel;
  }

  public void setFileNameMilliSecondRequired(Boolean fileNameMilliSecondRequired) {
    this.fileNameMilliSecondRequired = fileNameMilliSecondRequired;
  }

  public void setImageServer(JSONObject imageServer) {
    this.imageServer = imageServer;
  }

  public void setDevices(Map<String, Device> devices) {
    this.devices = devices;
  }

  public void setDeviceGroups(Map<String, Object> deviceGroups) {
    this.deviceGroups = deviceGroups;
  }

  public void setAllocatedShifts(Set<String> allocatedShifts) {
    this.allocatedShifts = allocatedShifts;
  }

  public void setUdfMap(Map<String, Object> udfMap) {
    this.udfMap = udfMap;
  }

  public void setSystemGroups(Set<Object> systemGroups) {
    this.systemGroups = systemGroups;
  }

  public void setImageServerDevices(Set<Object> imageServerDevices) {
    this.imageServerDevices = imageServerDevices;
  }

  /**
   * Builds one bracketed line of name=value pairs; null fields print as "null", JSON fields print
   * as JSON text, and getConditions and getStatistics come from the base class, which returns null
   * for both.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("DACQSystemConfigDTO [systemId=");
    builder.append(systemId);
    builder.append(", systemName=");
    builder.append(systemName);
    builder.append(", systemLabel=");
    builder.append(systemLabel);
    builder.append(", fileNameMilliSecondRequired=");
    builder.append(fileNameMilliSecondRequired);
    builder.append(", imageServer=");
    builder.append(imageServer);
    builder.append(", devices=");
    builder.append(devices);
    builder.append(", deviceGroups=");
    builder.append(deviceGroups);
    builder.append(", allocatedShifts=");
    builder.append(allocatedShifts);
    builder.append(", movingAverageWarningThreshold=");
    builder.append(getMovingAverageWarningThreshold());
    builder.append(", udfMap=");
    builder.append(udfMap);
    builder.append(", systemGroups=");
    builder.append(systemGroups);
    builder.append(", imageServerDevices=");
    builder.append(imageServerDevices);
    builder.append(", getFacilityId()=");
    builder.append(getFacilityId());
    builder.append(", getDateAdded()=");
    builder.append(getDateAdded());
    builder.append(", getDateModified()=");
    builder.append(getDateModified());
    builder.append(", getMinReadCycles()=");
    builder.append(getMinReadCycles());
    builder.append(", getMovingAverageLength()=");
    builder.append(getMovingAverageLength());
    builder.append(", getNoreadThreshold()=");
    builder.append(getNoreadThreshold());
    builder.append(", getConditions()=");
    builder.append(getConditions());
    builder.append(", getStatistics()=");
    builder.append(getStatistics());
    builder.append("]");
    return builder.toString();
  }

  public String getSystemId() {
    return this.systemId;
  }

  public String getSystemName() {
    return this.systemName;
  }

  public String getSystemLabel() {
    return this.systemLabel;
  }

  public Map<String, Device> getDevices() {
    return devices;
  }

  /**
   * Scans devices.values() in the map's iteration order and returns the first device whose number
   * equals deviceId, or null when none does; for example, with devices numbered 3 and 5, deviceId
   * 5 returns the second and deviceId 7 returns null. Throws NullPointerException if setDevices
   * was never called, since devices is then null.
   */
  public Device getIndividualDevice(int deviceId) {
    for (Device dev : devices.values()) {
      if (dev.getDeviceNumber() == deviceId) {
        return dev;
      }
    }
    return null;
  }

  public Map<String, Object> getDeviceGroups() {
    return this.deviceGroups;
  }

  /**
   * Returns null for every id and never throws the declared exception.
   */
  public IDeviceGroupConfig getDeviceGroup(String deviceGroupId) throws ResourceNotFoundException {
    return null;
  }

  public Map<String, Object> getUdfMap() {
    return this.udfMap;
  }

  public Set<Object> getSystemGroups() {
    return this.systemGroups;
  }

  /**
   * initSystemGroups, remove and add do nothing, so the systemGroups set changes only through
   * setSystemGroups or by editing the set returned from getSystemGroups.
   */
  public void initSystemGroups() {}

  public void remove(ISystemGroup sg) {}

  /**
   * Returns null; the JSON given to setImageServer is read only by toString.
   */
  public <R extends IImageServer> R getImageServer() {
    return null;
  }

  /**
   * Returns null whatever setImageServerDevices stored; that set is read only by toString.
   */
  public <E extends IDeviceConfig> Set<E> getImageServerDevices() {
    return null;
  }

  public Boolean getFileNameMilliSecondRequired() {
    return this.fileNameMilliSecondRequired;
  }

  /**
   * Returns null; the value given to setSystemType is not read anywhere in this class.
   */
  public String getSystemType() {
    return null;
  }

  public void add(ISystemGroup sg) {}

  public void setConditions(JSONObject conditions) {
    this.conditions = conditions;
  }

  public void setStatistics(JSONObject statistics) {
    this.statistics = statistics;
  }

  public Boolean getSystemGroupUpdated() {
    return this.systemGroupUpdated;
  }

  public void setSystemGroupUpdated(Boolean systemGroupUpdated) {
    this.systemGroupUpdated = systemGroupUpdated;
  }

  public void setBarcodeLevelStatistics(JSONObject barcodeLevelStatistics) {
    this.barcodeLevelStatistics = barcodeLevelStatistics;
  }

  public void setObjectLevelStatistics(JSONObject objectLevelStatistics) {
    this.objectLevelStatistics = objectLevelStatistics;
  }

  public void setBarcodeLevelConditions(JSONObject barcodeLevelConditions) {
    this.barcodeLevelConditions = barcodeLevelConditions;
  }

  public void setObjectLevelConditions(JSONObject objectLevelConditions) {
    this.objectLevelConditions = objectLevelConditions;
  }

  /**
   * Overrides the base class, which returns null, with the configId stored through setConfigId.
   */
  @Override
  public String getConfigId() {
    return this.configId;
  }

  public void setConfigId(String configId) {
    this.configId = configId;
  }

  public void setSystemType(String systemType) {
    this.systemType = systemType;
  }
  
  /**
   * Returns null for every id; getIndividualDevice is the lookup that searches the devices map.
   */
  public IDeviceConfig getDevice(String deviceId) throws ResourceNotFoundException {
	return null;
  }
}
