/*
 * Binds a complex type made of six required elements, three required string attributes oms1 to
 * oms3, and an optional shadowingstates element. The six elements are a nested Size, oa, orv, obv,
 * otve and a PolygonType. The two nested classes carry the size attributes and the
 * ShadowingStateType list. JAXB fills the fields directly, while the getters and setters only read
 * and assign references without copying.
 */
package com.galrivio.ilcore.dacq.model;

import com.galrivio.ilcore.dacq.model.enums.DistanceUnitType;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder maps the elements to an unordered group, so the child elements may appear in
 * any order in XML rather than in a fixed sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tVolumetricType", propOrder = {})
public class VolumetricType {

    @XmlElement(required = true)
    protected Size size;
    @XmlElement(required = true)
    protected Int32AngleType oa;
    @XmlElement(required = true)
    protected Int32VolumeType orv;
    @XmlElement(required = true)
    protected Int32VolumeType obv;
    @XmlElement(required = true)
    protected Int32SpeedType otve;
    @XmlElement(required = true)
    protected PolygonType polygon;
    // These attribute strings are kept as given, with no parsing or checks on their content.
    @XmlAttribute(required = true)
    protected String oms1;
    @XmlAttribute(required = true)
    protected String oms2;
    @XmlAttribute(required = true)
    protected String oms3;
    // Without an annotation this element is optional. When it is absent the field stays null, and
    // marshalling omits it.
    protected ShadowingStates shadowingstates;

    public Size getSize() {
        return size;
    }

    public void setSize(Size value) {
        this.size = value;
    }

    public Int32AngleType getOa() {
        return oa;
    }

    public void setOa(Int32AngleType value) {
        this.oa = value;
    }

    public Int32VolumeType getOrv() {
        return orv;
    }

    public void setOrv(Int32VolumeType value) {
        this.orv = value;
    }

    public Int32VolumeType getObv() {
        return obv;
    }

    public void setObv(Int32VolumeType value) {
        this.obv = value;
    }

    public Int32SpeedType getOtve() {
        return otve;
    }

    public void setOtve(Int32SpeedType value) {
        this.otve = value;
    }

    public PolygonType getPolygon() {
        return polygon;
    }

    public void setPolygon(PolygonType value) {
        this.polygon = value;
    }

    public String getOms1() {
        return oms1;
    }

    public void setOms1(String value) {
        this.oms1 = value;
    }

    public String getOms2() {
        return oms2;
    }

    public void setOms2(String value) {
        this.oms2 = value;
    }

    public String getOms3() {
        return oms3;
    }

    public void setOms3(String value) {
        this.oms3 = value;
    }

    public ShadowingStates getShadowingstates() {
        return shadowingstates;
    }

    public void setShadowingstates(ShadowingStates value) {
        this.shadowingstates = value;
    }

    // Holds one required unit attribute and three required decimal attributes, ole, owi and ohe.
    // BigDecimal keeps their decimal text exactly.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Size {

        @XmlAttribute(required = true)
        protected DistanceUnitType unit;
        @XmlAttribute(required = true)
        protected BigDecimal ole;
        @XmlAttribute(required = true)
        protected BigDecimal owi;
        @XmlAttribute(required = true)
        protected BigDecimal ohe;

        public DistanceUnitType getUnit() {
            return unit;
        }

        public void setUnit(DistanceUnitType value) {
            this.unit = value;
        }

        public BigDecimal getOle() {
            return ole;
        }

        public void setOle(BigDecimal value) {
            this.ole = value;
        }

        public BigDecimal getOwi() {
            return owi;
        }

        public void setOwi(BigDecimal value) {
            this.owi = value;
        }

        public BigDecimal getOhe() {
            return ohe;
        }

        public void setOhe(BigDecimal value) {
            this.ohe = value;
        }

    }

    // Wraps the list in its own element, so each shadowingstate entry sits inside the
    // shadowingstates element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "shadowingstate" })
    public static class ShadowingStates {

        @XmlElement(required = true)
        protected List<ShadowingStateType> shadowingstate;

        // Unlike the lazily created lists in the other classes, this getter returns the field as
        // is. It is null until JAXB or setShadowingstate assigns a list, so callers must check for
        // null before adding.
        public List<ShadowingStateType> getShadowingstate() {
            return shadowingstate;
        }

        public void setShadowingstate(List<ShadowingStateType> value) {
            this.shadowingstate = value;
        }

    }

}
