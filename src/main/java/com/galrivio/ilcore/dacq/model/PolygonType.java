/*
 * Binds an XML complex type whose attributes are one distance unit plus twelve decimal values in
 * four numbered x, y and z groups. JAXB fills and writes the protected fields directly when
 * parsing or producing XML. Java code uses the plain getters and setters, which neither copy nor
 * check their arguments. VolumetricType holds an instance as its required polygon element.
 */
package com.galrivio.ilcore.dacq.model;

import com.galrivio.ilcore.dacq.model.enums.DistanceUnitType;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB bypasses the getters and setters, so logic added to them would run only
 * for Java callers and never during marshalling or unmarshalling. With no root-element annotation,
 * this type appears in XML only as the type of an element declared elsewhere.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPolygonType")
public class PolygonType {

    /**
     * Every attribute here is marked required, but that flag shapes generated schemas. Without a
     * schema set on the unmarshaller, a missing attribute just leaves its field null.
     */
    @XmlAttribute(required = true)
    protected DistanceUnitType unit;
    /**
     * The explicit lowercase names fix the XML spelling, so oc1X maps to oc1x. Renaming a Java
     * field is safe, but changing a name value breaks existing documents. BigDecimal keeps the
     * decimal text exactly, with no binary rounding.
     */
    @XmlAttribute(name = "oc1x", required = true)
    protected BigDecimal oc1X;
    @XmlAttribute(name = "oc1y", required = true)
    protected BigDecimal oc1Y;
    @XmlAttribute(name = "oc1z", required = true)
    protected BigDecimal oc1Z;
    @XmlAttribute(name = "oc2x", required = true)
    protected BigDecimal oc2X;
    @XmlAttribute(name = "oc2y", required = true)
    protected BigDecimal oc2Y;
    @XmlAttribute(name = "oc2z", required = true)
    protected BigDecimal oc2Z;
    @XmlAttribute(name = "oc3x", required = true)
    protected BigDecimal oc3X;
    @XmlAttribute(name = "oc3y", required = true)
    protected BigDecimal oc3Y;
    @XmlAttribute(name = "oc3z", required = true)
    protected BigDecimal oc3Z;
    @XmlAttribute(name = "oc4x", required = true)
    protected BigDecimal oc4X;
    @XmlAttribute(name = "oc4y", required = true)
    protected BigDecimal oc4Y;
    @XmlAttribute(name = "oc4z", required = true)
    protected BigDecimal oc4Z;

    public DistanceUnitType getUnit() {
        return unit;
    }

    public void setUnit(DistanceUnitType value) {
        this.unit = value;
    }

    public BigDecimal getOc1X() {
        return oc1X;
    }

    public void setOc1X(BigDecimal value) {
        this.oc1X = value;
    }

    public BigDecimal getOc1Y() {
        return oc1Y;
    }

    public void setOc1Y(BigDecimal value) {
        this.oc1Y = value;
    }

    public BigDecimal getOc1Z() {
        return oc1Z;
    }

    public void setOc1Z(BigDecimal value) {
        this.oc1Z = value;
    }

    public BigDecimal getOc2X() {
        return oc2X;
    }

    public void setOc2X(BigDecimal value) {
        this.oc2X = value;
    }

    public BigDecimal getOc2Y() {
        return oc2Y;
    }

    public void setOc2Y(BigDecimal value) {
        this.oc2Y = value;
    }

    public BigDecimal getOc2Z() {
        return oc2Z;
    }

    public void setOc2Z(BigDecimal value) {
        this.oc2Z = value;
    }

    public BigDecimal getOc3X() {
        return oc3X;
    }

    public void setOc3X(BigDecimal value) {
        this.oc3X = value;
    }

    public BigDecimal getOc3Y() {
        return oc3Y;
    }

    public void setOc3Y(BigDecimal value) {
        this.oc3Y = value;
    }

    public BigDecimal getOc3Z() {
        return oc3Z;
    }

    public void setOc3Z(BigDecimal value) {
        this.oc3Z = value;
    }

    public BigDecimal getOc4X() {
        return oc4X;
    }

    public void setOc4X(BigDecimal value) {
        this.oc4X = value;
    }

    public BigDecimal getOc4Y() {
        return oc4Y;
    }

    public void setOc4Y(BigDecimal value) {
        this.oc4Y = value;
    }

    public BigDecimal getOc4Z() {
        return oc4Z;
    }

    public void setOc4Z(BigDecimal value) {
        this.oc4Z = value;
    }

}
