/*
 * Maps tDistanceType: a decimal amount, carried in a child element named value, plus a required
 * unit attribute of type DistanceUnitType.
 */
package com.galrivio.ilcore.dacq.model;

import com.galrivio.ilcore.dacq.model.enums.DistanceUnitType;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDistanceType", propOrder = {
    "value"
})
public class DistanceType {

  // BigDecimal keeps the decimal text exactly, so a reading such as 0.1 does not become the nearby
  // binary fraction a double would hold.
  @XmlElement(required = true)
  protected BigDecimal value;
  @XmlAttribute(required = true)
  protected DistanceUnitType unit;

  public BigDecimal getValue() {
    return value;
  }

  public void setValue(BigDecimal value) {
    this.value = value;
  }

  public DistanceUnitType getUnit() {
    return unit;
  }

  public void setUnit(DistanceUnitType value) {
    this.unit = value;
  }

}
