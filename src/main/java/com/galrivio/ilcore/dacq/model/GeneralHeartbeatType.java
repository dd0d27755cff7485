/*
 * Maps tGeneralHeartbeatType, whose content is three attributes and no child elements, so it
 * declares no propOrder.
 */
package com.galrivio.ilcore.dacq.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tGeneralHeartbeatType")
public class GeneralHeartbeatType {

  @XmlAttribute
  protected String iostate;
  /**
   * errornb is the only required attribute. iostate and extinfo stay null when the document leaves
   * them out.
   */
  @XmlAttribute(required = true)
  protected Integer errornb;
  @XmlAttribute
  protected String extinfo;

  public String getIostate() {
    return iostate;
  }

  public void setIostate(String value) {
    this.iostate = value;
  }

  public Integer getErrornb() {
    return errornb;
  }

  public void setErrornb(Integer value) {
    this.errornb = value;
  }

  public String getExtinfo() {
    return extinfo;
  }

  public void setExtinfo(String value) {
    this.extinfo = value;
  }

}
