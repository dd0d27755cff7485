package com.galrivio.ilcore.dacq.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tScaledataType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tScaledataType", propOrder = { "owe", "taraweight" })
@XmlSeeAlso({ Objectdata.Scaledata.class })
public class ScaledataType {

    // propOrder writes owe before taraweight. ows is an attribute, so it sits outside the element
    // order.
    @XmlElement(required = true)
    protected Int32WeightType owe;
    // The type is boxed Long, so a missing ows unmarshals to null even though it is marked
    // required.
    @XmlAttribute(required = true)
    protected Long ows;
    // There is no @XmlElement here, so "taraweight" is an optional element and stays null when
    // absent.
    protected Int32WeightType taraweight;

    /**
     * Gets the value of the owe property.
     *
     * @return possible object is {@link Int32WeightType }
     */
    public Int32WeightType getOwe() {
        return owe;
    }

    /**
     * Sets the value of the owe property.
     *
     * @param value
     *            allowed object is {@link Int32WeightType }
     */
    public void setOwe(Int32WeightType value) {
        this.owe = value;
    }

    /**
     * Gets the value of the ows property.
     *
     * @return possible object is {@link Long }
     */
    public Long getOws() {
        return ows;
    }

    /**
     * Sets the value of the ows property.
     *
     * @param value
     *            allowed object is {@link Long }
     */
    public void setOws(Long value) {
        this.ows = value;
    }

    /** Gets the value of the taraweight property. */
    public Int32WeightType getTaraweight() {
        return taraweight;
    }

    /** Sets the value of the taraweight property. */
    public void setTaraweight(Int32WeightType value) {
        this.taraweight = value;
    }

}
