/*
 * Binds the XML type tDeviceType to a Java bean through JAXB field access. It has six child
 * elements, written in the propOrder sequence, and one required attribute, dn. Setters store
 * values without checks, and getters return them unchanged.
 */
package com.galrivio.ilcore.dacq.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB binds the fields rather than the getter and setter pairs, so renaming a
 * field changes its XML name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDeviceType", propOrder = {
    "dcs",
    "arsavg",
    "due",
    "position",
    "decodetime",
    "norca"
})
public class DeviceType {

  protected Integer dcs;
  protected Integer arsavg;
  protected Short due;
  @XmlElement(required = true)
  protected BCDPositionType position;
  protected Int32TimeType decodetime;
  protected NorcaType norca;
  // dn is an attribute, so it is not listed in propOrder. Its schema type, unsignedInt, reaches
  // 4294967295, which is past Integer.MAX_VALUE (2147483647), so it needs a Long.
  @XmlAttribute(required = true)
  @XmlSchemaType(name = "unsignedInt")
  protected Long dn;

  public Integer getDcs() {
    return dcs;
  }

  public void setDcs(Integer value) {
    this.dcs = value;
  }

  public Integer getArsavg() {
    return arsavg;
  }

  public void setArsavg(Integer value) {
    this.arsavg = value;
  }

  public Short getDue() {
    return due;
  }

  public void setDue(Short value) {
    this.due = value;
  }

  public BCDPositionType getPosition() {
    return position;
  }

  public void setPosition(BCDPositionType value) {
    this.position = value;
  }

  public NorcaType getNorca() {
    return norca;
  }

  public void setNorca(NorcaType value) {
    this.norca = value;
  }

  public Long getDn() {
    return dn;
  }

  public void setDn(Long value) {
    this.dn = value;
  }

  public Int32TimeType getDecodetime() {
    return decodetime;
  }

  public void setDecodetime(Int32TimeType value) {
    this.decodetime = value;
  }

}
