package com.galrivio.ilcore.dacq.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tBarcodeType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tBarcodeType", propOrder = {
    "codevalid",
    "codeinvalid"
})
public class BarcodeType {

    // Both lists are unannotated, so they map to repeated elements named codevalid and
    // codeinvalid. propOrder writes every codevalid entry before any codeinvalid entry.
    protected List<CodeType> codevalid;
    protected List<CodeType> codeinvalid;
    // cc is required and vcc is optional. Both are Long, so an absent attribute gives null, and
    // unboxing it throws NullPointerException.
    @XmlAttribute(required = true)
    protected Long cc;
    @XmlAttribute
    protected Long vcc;

    /**
     * Gets the value of the codevalid property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCodevalid().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CodeType }
     * 
     * 
     */
    public List<CodeType> getCodevalid() {
        // Created on first access, so this getter never returns null and callers can add to the
        // returned list directly.
        if (codevalid == null) {
            codevalid = new ArrayList<CodeType>();
        }
        return this.codevalid;
    }

    /**
     * Gets the value of the codeinvalid property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCodeinvalid().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CodeType }
     * 
     * 
     */
    public List<CodeType> getCodeinvalid() {
        if (codeinvalid == null) {
            codeinvalid = new ArrayList<CodeType>();
        }
        return this.codeinvalid;
    }

    /**
     * Gets the value of the cc property.
     * 
     */
    public Long getCc() {
        return cc;
    }

    /**
     * Sets the value of the cc property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setCc(Long value) {
        this.cc = value;
    }

    /**
     * Gets the value of the vcc property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getVcc() {
        return vcc;
    }

    /**
     * Sets the value of the vcc property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setVcc(Long value) {
        this.vcc = value;
    }
    
    // Replaces the whole list. Passing null is allowed; the next getCodevalid call then starts a
    // new empty list.
    public void setCodevalid(List<CodeType> codevalid) {
  		this.codevalid = codevalid;
  	}
    
    public void setCodeinvalid(List<CodeType> codeinvalid) {
  		this.codeinvalid = codeinvalid;
  	}
}
