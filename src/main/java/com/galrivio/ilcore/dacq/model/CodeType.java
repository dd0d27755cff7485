package com.galrivio.ilcore.dacq.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tCodeType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCodeType", propOrder = {
    
})
public class CodeType {

    // The empty propOrder maps to an xs:all group, so child elements may come in any order, each
    // at most once. Unannotated fields are still bound as optional elements through field access.
    // Their wrapper types stay null when an element is absent.
    protected Short st;
    protected Integer cs;
    protected Integer wud;
    protected Integer rsavg;
    protected Short ue;
    protected Integer bdn;
    protected Short cl;
    // bc, condition, position and readlist are marked required only in the schema. Without schema
    // validation they may still be null after unmarshalling.
    @XmlElement(required = true)
    protected String bc;
    @XmlElement(required = true)
    protected String condition;
    @XmlElement(required = true)
    protected BCPositionType position;
    @XmlElement(required = true)
    protected String readlist;
    // norca, devices, corners and rotationangle are optional and stay null when their elements are
    // absent.
    protected NorcaType norca;
    // devices and corners are wrapper elements whose entries live in Devices.device and
    // Corners.corner. A null wrapper writes no element at all, while a wrapper with an empty list
    // still writes an empty element.
    protected CodeType.Devices devices;
    protected CodeType.Corners corners;
    protected Int32AngleType rotationangle;
    // id is an attribute, not an element, so it is not part of the xs:all group.
    @XmlAttribute(required = true)
    protected String id;

    /**
     * Gets the value of the st property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getSt() {
        return st;
    }

    /**
     * Sets the value of the st property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setSt(Short value) {
        this.st = value;
    }

    /**
     * Gets the value of the cs property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCs() {
        return cs;
    }

    /**
     * Sets the value of the cs property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCs(Integer value) {
        this.cs = value;
    }

    /**
     * Gets the value of the wud property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getWud() {
        return wud;
    }

    /**
     * Sets the value of the wud property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setWud(Integer value) {
        this.wud = value;
    }

    /**
     * Gets the value of the rsavg property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRsavg() {
        return rsavg;
    }

    /**
     * Sets the value of the rsavg property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRsavg(Integer value) {
        this.rsavg = value;
    }

    /**
     * Gets the value of the ue property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getUe() {
        return ue;
    }

    /**
     * Sets the value of the ue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setUe(Short value) {
        this.ue = value;
    }

    /**
     * Gets the value of the bdn property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBdn() {
        return bdn;
    }

    /**
     * Sets the value of the bdn property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBdn(Integer value) {
        this.bdn = value;
    }

    /**
     * Gets the value of the cl property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getCl() {
        return cl;
    }

    /**
     * Sets the value of the cl property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setCl(Short value) {
        this.cl = value;
    }

    /**
     * Gets the value of the bc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBc() {
        return bc;
    }

    /**
     * Sets the value of the bc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBc(String value) {
        this.bc = value;
    }

    /**
     * Gets the value of the condition property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCondition() {
        return condition;
    }

    /**
     * Sets the value of the condition property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCondition(String value) {
        this.condition = value;
    }

    /**
     * Gets the value of the position property.
     * 
     * @return
     *     possible object is
     *     {@link BCPositionType }
     *     
     */
    public BCPositionType getPosition() {
        // Returns the stored BCPositionType itself, so changes made to it show in this code.
        return position;
    }

    /**
     * Sets the value of the position property.
     * 
     * @param value
     *     allowed object is
     *     {@link BCPositionType }
     *     
     */
    public void setPosition(BCPositionType value) {
        this.position = value;
    }

    /**
     * Gets the value of the readlist property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReadlist() {
        return readlist;
    }

    /**
     * Sets the value of the readlist property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReadlist(String value) {
        this.readlist = value;
    }

    /**
     * Gets the value of the norca property.
     * 
     * @return
     *     possible object is
     *     {@link NorcaType }
     *     
     */
    public NorcaType getNorca() {
        return norca;
    }

    /**
     * Sets the value of the norca property.
     * 
     * @param value
     *     allowed object is
     *     {@link NorcaType }
     *     
     */
    public void setNorca(NorcaType value) {
        this.norca = value;
    }

    /**
     * Gets the value of the devices property.
     * 
     * @return
     *     possible object is
     *     {@link CodeType.Devices }
     *     
     */
    public CodeType.Devices getDevices() {
        return devices;
    }

    /**
     * Sets the value of the devices property.
     * 
     * @param value
     *     allowed object is
     *     {@link CodeType.Devices }
     *     
     */
    public void setDevices(CodeType.Devices value) {
        this.devices = value;
    }

    /**
     * Gets the value of the corners property.
     * 
     * @return
     *     possible object is
     *     {@link CodeType.Corners }
     *     
     */
    public CodeType.Corners getCorners() {
        return corners;
    }

    /**
     * Sets the value of the corners property.
     * 
     * @param value
     *     allowed object is
     *     {@link CodeType.Corners }
     *     
     */
    public void setCorners(CodeType.Corners value) {
        this.corners = value;
    }

    /**
     * Gets the value of the rotationangle property.
     * 
     * @return
     *     possible object is
     *     {@link Int32AngleType }
     *     
     */
    public Int32AngleType getRotationangle() {
        return rotationangle;
    }

    /**
     * Sets the value of the rotationangle property.
     * 
     * @param value
     *     allowed object is
     *     {@link Int32AngleType }
     *     
     */
    public void setRotationangle(Int32AngleType value) {
        this.rotationangle = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "corner"
    })
    public static class Corners {

        // Anonymous type: the empty name gives it no global schema name, and it exists only as the
        // content of the corners element. Each CornerType in the list is written as one corner
        // element, in list order.
        @XmlElement(required = true)
        protected List<CornerType> corner;

        /**
         * Gets the value of the corner property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the corner property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCorner().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link CornerType }
         * 
         * 
         */
        public List<CornerType> getCorner() {
            // Created lazily, so this never returns null. With no setter, the list is filled only
            // through this reference or by the unmarshaller.
            if (corner == null) {
                corner = new ArrayList<CornerType>();
            }
            return this.corner;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "device"
    })
    public static class Devices {

        // Holds the device entries of the devices wrapper, one device element per list item, in
        // list order.
        @XmlElement(required = true)
        protected List<DeviceType> device;

        /**
         * Gets the value of the device property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the device property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDevice().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DeviceType }
         * 
         * 
         */
        public List<DeviceType> getDevice() {
            // Same lazy creation as corner, so callers can add to the result without a null check.
            if (device == null) {
                device = new ArrayList<DeviceType>();
            }
            return this.device;
        }

    }

}
