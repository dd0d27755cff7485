/*
 * Maps tInt32AngleType: a whole-number angle, carried in a child element named value, plus a
 * required unit attribute of type AngleUnitType.
 */
package com.galrivio.ilcore.dacq.model;

import com.galrivio.ilcore.dacq.model.enums.AngleUnitType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tInt32AngleType", propOrder = {
    "value"
})
public class Int32AngleType {

  // This field has no annotation, but FIELD access still binds it as an optional element. A null
  // value is simply omitted when marshalled.
  protected Integer value;
  @XmlAttribute(required = true)
  protected AngleUnitType unit;

  public Integer getValue() {
    return value;
  }

  public void setValue(Integer value) {
    this.value = value;
  }

  public AngleUnitType getUnit() {
    return unit;
  }

  public void setUnit(AngleUnitType value) {
    this.unit = value;
  }

}
