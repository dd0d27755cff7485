/*
 * Maps the tCornerType XML type to a JAXB-bound point with a distance unit and x and y
 * coordinates; with field access JAXB reads and writes the three fields directly, so the accessors
 * serve only Java callers.
 */
package com.galrivio.ilcore.dacq.model;

import com.galrivio.ilcore.dacq.model.enums.DistanceUnitType;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tCornerType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCornerType")
public class CornerType {

  public void setUnit(DistanceUnitType unit) {
    this.unit = unit;
  }

  public void setX(BigDecimal x) {
    this.x = x;
  }

  public void setY(BigDecimal y) {
    this.y = y;
  }

  /**
   * Each attribute is marked required for the schema, but a setter still accepts null from Java
   * code.
   */
  @XmlAttribute(required = true)
  protected DistanceUnitType unit;
  @XmlAttribute(required = true)
  protected BigDecimal x;
  @XmlAttribute(required = true)
  protected BigDecimal y;

  public DistanceUnitType getUnit() {
    return unit;
  }

  public BigDecimal getX() {
    return x;
  }

  public BigDecimal getY() {
    return y;
  }
}
