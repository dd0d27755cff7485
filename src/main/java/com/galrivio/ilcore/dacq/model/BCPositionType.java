package com.galrivio.ilcore.dacq.model;

import com.galrivio.ilcore.dacq.model.enums.DistanceUnitType;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tBCPositionType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tBCPositionType")
public class BCPositionType {

    /**
     * Same attributes as BCDPositionType, plus xmin and xmax. The fields are bound directly.
     * required only marks the schema, so an unvalidated document can leave any of these null.
     */
    @XmlAttribute(required = true)
    protected DistanceUnitType unit;
    /**
     * x, y, z, xmin and xmax all share the single unit above; nothing here converts between units.
     */
    @XmlAttribute(required = true)
    protected BigDecimal x;
    @XmlAttribute(required = true)
    protected BigDecimal y;
    @XmlAttribute(required = true)
    protected BigDecimal z;
    /**
     * Nothing here checks that xmin is not greater than xmax, or that x lies between them. Callers
     * that rely on that order must check it themselves.
     */
    @XmlAttribute(required = true)
    protected BigDecimal xmin;
    @XmlAttribute(required = true)
    protected BigDecimal xmax;
   
    /**
     * Gets the value of the unit property.
     * 
     * @return
     *     possible object is
     *     {@link DistanceUnitType }
     *     
     */
    public DistanceUnitType getUnit() {
        return unit;
    }

    /**
     * Sets the value of the unit property.
     * 
     * @param value
     *     allowed object is
     *     {@link DistanceUnitType }
     *     
     */
    public void setUnit(DistanceUnitType value) {
        this.unit = value;
    }

    /**
     * Gets the value of the x property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getX() {
        return x;
    }

    /**
     * Sets the value of the x property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setX(BigDecimal value) {
        this.x = value;
    }

    /**
     * Gets the value of the y property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getY() {
        return y;
    }

    /**
     * Sets the value of the y property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setY(BigDecimal value) {
        this.y = value;
    }

    /**
     * Gets the value of the z property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getZ() {
        return z;
    }

    /**
     * Sets the value of the z property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setZ(BigDecimal value) {
        this.z = value;
    }

    /**
     * Gets the value of the xmin property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getXmin() {
        return xmin;
    }

    /**
     * Sets the value of the xmin property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setXmin(BigDecimal value) {
        this.xmin = value;
    }

    /**
     * Gets the value of the xmax property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getXmax() {
        return xmax;
    }

    /**
     * Sets the value of the xmax property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setXmax(BigDecimal value) {
        this.xmax = value;
    }

}
