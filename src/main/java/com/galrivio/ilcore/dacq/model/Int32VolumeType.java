package com.galrivio.ilcore.dacq.model;

import com.galrivio.ilcore.dacq.model.enums.VolumeUnitType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Generic type for expressing volume values in number of integer units.
 * 
 * <p>
 * Java-Klasse f체r t_int32VolumeType complex type.
 * 
 * <pre>
 * &lt;complexType name="t_int32VolumeType">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>t_Int32NonNegative">
 *       &lt;attribute name="unit" use="required" type="{}t_VolumeUnitType" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tInt32VolumeType", propOrder = {
    "value"
})
public class Int32VolumeType {

    // With no annotation, field access binds value as a child element named value, the only entry
    // in propOrder. A null value leaves the element out.
    protected Integer value;
    // Bound as the unit attribute. required only shapes the generated schema, so unmarshalling
    // without schema validation leaves this null when the attribute is missing.
    @XmlAttribute(required = true)
    protected VolumeUnitType unit;

    /**
     * Ruft den Wert der value-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getValue() {
        // Null when the value element was absent. Callers unboxing to int must check for that
        // first.
        return value;
    }

    /**
     * Legt den Wert der value-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    /**
     * Ruft den Wert der unit-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link VolumeUnitType }
     *     
     */
    public VolumeUnitType getUnit() {
        return unit;
    }

    /**
     * Legt den Wert der unit-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link VolumeUnitType }
     *     
     */
    public void setUnit(VolumeUnitType value) {
        this.unit = value;
    }

}
