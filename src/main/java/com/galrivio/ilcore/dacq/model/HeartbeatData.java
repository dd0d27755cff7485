/*
 * Unmarshals a heartbeatdata XML document into an IHeartbeatData object. It uses EclipseLink MOXy
 * XPath mappings to pull values from nested elements and attributes into flat fields. Four lists
 * collect SystemState entries from the systemstate element, split by child element name into fatal
 * errors, errors, warnings and information. Occurrence times are converted by EpochDateAdapter.
 * Two time fields have no XML mapping and are filled only through their setters after parsing.
 */
package com.galrivio.ilcore.dacq.model;

import com.galrivio.il.commons.objects.IHeartbeatData;
import com.galrivio.il.commons.objects.ISystemState;
import com.galrivio.ilcore.dacq.parser.util.EpochDateAdapter;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.eclipse.persistence.oxm.annotations.XmlPath;

/**
 * NONE access binds only annotated fields, which is why eventCaptureTime and acquiredTime are
 * never read from or written to XML.
 */
@XmlRootElement(name = "heartbeatdata")
@XmlAccessorType(XmlAccessType.NONE)
public class HeartbeatData implements IHeartbeatData {
  /**
   * XmlPath reaches into child elements directly, so the devicename text lands in this field with
   * no intermediate class for that element.
   */
  @XmlPath("devicename/text()")
  private String systemName;
  @XmlPath("deviceid/text()")
  private String controllerId;
  private Date eventCaptureTime;
  private Date acquiredTime;
  /**
   * The timestamp text passes through EpochDateAdapter, which does the text-to-Date conversion.
   */
  @XmlPath("timestamp/text()")
  @XmlJavaTypeAdapter(EpochDateAdapter.class)
  private Date mscScanTime;
  /**
   * errornb is read as a String, so it is kept as sent rather than parsed to a number. Both this
   * field and the next come from attributes of the general child element.
   */
  @XmlPath("general/@errornb")
  private String systemErrorNumber;
  @XmlPath("general/@iostate")
  private String systemIOState;
  /**
   * All four lists share the wrapper name systemstate and differ only in the item element name.
   * Each list therefore takes just the systemstate children with its own name, and a child with
   * any other name lands in none of them.
   */
  @XmlElementWrapper(name = "systemstate")
  @XmlElement(name = "fatalerror")
  private List<SystemState> fatalerrors;
  @XmlElementWrapper(name = "systemstate")
  @XmlElement(name = "error")
  private List<SystemState> error;
  @XmlElementWrapper(name = "systemstate")
  @XmlElement(name = "warning")
  private List<SystemState> warning;
  @XmlElementWrapper(name = "systemstate")
  @XmlElement(name = "information")
  private List<SystemState> info;
  /**
   * The speed comes from the text of sorterstate/speed/value and is parsed as a Float. Its unit
   * comes from the unit attribute of speed.
   */
  @XmlPath("sorterstate/speed/value/text()")
  private Float beltSpeed;
  @XmlPath("sorterstate/speed/@unit")
  private String beltSpeedUnit;

  /**
   * SystemState maps one entry under systemstate. The same class serves all four severities, which
   * are told apart only by the list that holds the entry.
   */
  public static class SystemState implements ISystemState {
    @XmlAttribute(name = "dn")
    String deviceNumber;
    @XmlAttribute(name = "errorid")
    String errorId;
    /**
     * The count is held as an Integer, so a count beyond Integer.MAX_VALUE cannot be represented.
     */
    @XmlAttribute(name = "numberoccurance")
    Integer numberOfOccurance;
    @XmlAttribute(name = "extinfo")
    String description;
    /**
     * Both occurrence times are child-element texts converted by EpochDateAdapter, in the same way
     * as the top-level timestamp.
     */
    @XmlPath("firsttimeoccur/text()")
    @XmlJavaTypeAdapter(EpochDateAdapter.class)
    Date firstOccurrance;
    @XmlPath("lasttimeoccur/text()")
    @XmlJavaTypeAdapter(EpochDateAdapter.class)
    Date lastOccurrance;

    @Override
    public String getDeviceNumber() {
      return deviceNumber;
    }

    @Override
    public String getErrorId() {
      return errorId;
    }

    @Override
    public Integer getNumberOfOccurance() {
      return numberOfOccurance;
    }

    @Override
    public String getDescription() {
      return description;
    }

    @Override
    public Date getFirstOccurrance() {
      return firstOccurrance;
    }

    @Override
    public Date getLastOccurrance() {
      return lastOccurrance;
    }

    public void setDeviceNumber(String deviceNumber) {
      this.deviceNumber = deviceNumber;
    }

    public void setErrorId(String errorId) {
      this.errorId = errorId;
    }

    public void setNumberOfOccurance(Integer numberOfOccurance) {
      this.numberOfOccurance = numberOfOccurance;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setFirstOccurrance(Date firstOccurrance) {
      this.firstOccurrance = firstOccurrance;
    }

    public void setLastOccurrance(Date lastOccurrance) {
      this.lastOccurrance = lastOccurrance;
    }

    /**
     * description is left out of this text.
     */
    @Override
    public String toString() {
      return "SystemState [deviceNumber=" + deviceNumber + ", errorId=" + errorId + ", numberOfOccurance=" + numberOfOccurance + ", firstOccurrance=" + firstOccurrance + ", lastOccurrance=" + lastOccurrance + "]";
    }

  }

  @Override
  public String getSystemName() {
    return systemName;
  }

  @Override
  public String getControllerId() {
    return controllerId;
  }

  @Override
  public Date getEventCaptureTime() {
    return eventCaptureTime;
  }

  @Override
  public Date getMscScanTime() {
    return mscScanTime;
  }

  public void setEventCaptureTime(Date eventCaptureTime) {
    this.eventCaptureTime = eventCaptureTime;
  }

  @Override
  public Date getAcquiredTime() {
    return acquiredTime;
  }

  public void setAcquiredTime(Date acquiredTime) {
    this.acquiredTime = acquiredTime;
  }

  public void setSystemName(String systemName) {
    this.systemName = systemName;
  }

  public void setControllerId(String controllerId) {
    this.controllerId = controllerId;
  }

  public void setMscScanTime(Date mscScanTime) {
    this.mscScanTime = mscScanTime;
  }

  public void setSystemErrorNumber(String systemErrorNumber) {
    this.systemErrorNumber = systemErrorNumber;
  }

  public void setSystemIOState(String systemIOState) {
    this.systemIOState = systemIOState;
  }

  public void setFatalerrors(List<SystemState> fatalerrors) {
    this.fatalerrors = fatalerrors;
  }

  public void setError(List<SystemState> error) {
    this.error = error;
  }

  public void setWarning(List<SystemState> warning) {
    this.warning = warning;
  }

  public void setInfo(List<SystemState> info) {
    this.info = info;
  }

  public void setBeltSpeed(Float beltSpeed) {
    this.beltSpeed = beltSpeed;
  }

  public void setBeltSpeedUnit(String beltSpeedUnit) {
    this.beltSpeedUnit = beltSpeedUnit;
  }

  @Override
  public String getSystemErrorNumber() {
    return systemErrorNumber;
  }

  @Override
  public String getSystemIOState() {
    return systemIOState;
  }

  /**
   * Returns the stored list itself, so any change a caller makes to it shows up in this object.
   * The same applies to the other three list getters.
   */
  @Override
  public List<SystemState> getFatalerrors() {
    return fatalerrors;
  }

  @Override
  public List<SystemState> getError() {
    return error;
  }

  @Override
  public List<SystemState> getWarning() {
    return warning;
  }

  @Override
  public List<SystemState> getInfo() {
    return info;
  }

  public Float getBeltSpeed() {
    return beltSpeed;
  }

  public String getBeltSpeedUnit() {
    return beltSpeedUnit;
  }

  /**
   * eventCaptureTime and acquiredTime are not included in this text.
   */
  @Override
  public String toString() {
    return "HeartbeatData [systemName=" + systemName + ", controllerId=" + controllerId + ", mscScanTime=" + mscScanTime + ", systemErrorNumber=" + systemErrorNumber + ", systemIOState=" + systemIOState + ", fatalerrors=" + fatalerrors + ", error=" + error + ", warning=" + warning + ", info=" + info + ", beltSpeed=" + beltSpeed + ", beltSpeedUnit=" + beltSpeedUnit + "]";
  }

}
