package com.galrivio.ilcore.dacq.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base type for message contents
 * 
 * <p>
 * Java-Klasse f체r t_messageType complex type.
 * 
 * <pre>
 * &lt;complexType name="t_messageType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="increment" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/>
 *         &lt;element name="message">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tMessageType", propOrder = {
    "increment",
    "message"
})
@XmlSeeAlso({
    // Adding Tracedata.Interface here puts that class into any JAXB context built from
    // MessageType.
    Tracedata.Interface.class
})
public class MessageType {

    // Optional in the schema (minOccurs 0). Null leaves the increment element out when
    // marshalling.
    protected Integer increment;
    // Typed as Object, so JAXB binds message as anyType and may hand back any runtime type. The
    // schema requires it, but a null value is simply omitted on output.
    @XmlElement(required = true)
    protected Object message;

    /**
     * Ruft den Wert der increment-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getIncrement() {
        return increment;
    }

    /**
     * Legt den Wert der increment-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setIncrement(Integer value) {
        this.increment = value;
    }

    /**
     * Ruft den Wert der message-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getMessage() {
        // Callers must check the runtime type before casting, since the field is declared as
        // Object.
        return message;
    }

    /**
     * Legt den Wert der message-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setMessage(Object value) {
        this.message = value;
    }

}
