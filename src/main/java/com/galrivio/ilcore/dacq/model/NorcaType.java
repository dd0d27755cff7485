package com.galrivio.ilcore.dacq.model;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base type for NORCA code information.
 * 
 * <p>
 * Java-Klasse f체r t_norcaType complex type.
 * 
 * <pre>
 * &lt;complexType name="t_norcaType">
 *   &lt;complexContent>
 *     &lt;extension base="{}t_weightedCodeType">
 *       &lt;sequence>
 *         &lt;element name="verifyvalues">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;attribute name="vvd" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vgd" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vvs" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vgs" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vvr" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vgr" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vve" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vge" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vvm" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vgm" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vvde" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vgde" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vvda" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vgda" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *                 &lt;attribute name="vgo" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="modulesize" minOccurs="0">
 *           &lt;simpleType>
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}int">
 *               &lt;minInclusive value="1"/>
 *               &lt;maxInclusive value="50"/>
 *             &lt;/restriction>
 *           &lt;/simpleType>
 *         &lt;/element>
 *         &lt;element name="quietzone" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}positiveInteger"/>
 *                 &lt;/sequence>
 *                 &lt;attribute name="unit" use="required" type="{}t_WidthUnitType" />
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="fee" use="required" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="vee" use="required" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="rq" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="fv" use="required" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tNorcaType", propOrder = {
    "verifyvalues",
    "modulesize",
    "quietzone"
})
public class NorcaType {

    // Marshalled first among the child elements. propOrder fixes verifyvalues, modulesize,
    // quietzone in that order, whatever the field order here.
    protected Verifyvalues verifyvalues;
    // Attributes stay out of propOrder because XML attributes carry no order. BigInteger mirrors
    // nonNegativeInteger with no upper limit. The floor of zero is only checked when a schema
    // validates the document.
    @XmlAttribute(required = true)
    protected BigInteger fee;
    @XmlAttribute(required = true)
    protected BigInteger vee;
    // Integer matches xs:int, so negative values are valid here, unlike fee, vee and fv.
    @XmlAttribute(required = true)
    protected Integer rq;
    // Same BigInteger mapping and zero floor as fee.
    @XmlAttribute(required = true)
    protected BigInteger fv;
    // Optional element. The schema allows 1 to 50 inclusive, and null leaves the element out.
    protected Integer modulesize;
    // Optional element. Null leaves quietzone out of the output.
    protected QuietZone quietzone;

    /**
     * Ruft den Wert der verifyvalues-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Verifyvalues }
     *     
     */
    public Verifyvalues getVerifyvalues() {
        return verifyvalues;
    }

    /**
     * Legt den Wert der verifyvalues-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Verifyvalues }
     *     
     */
    public void setVerifyvalues(Verifyvalues value) {
        this.verifyvalues = value;
    }

    /**
     * Ruft den Wert der fee-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getFee() {
        // Null when the attribute was missing from unmarshalled input, because no default is
        // declared.
        return fee;
    }

    /**
     * Legt den Wert der fee-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setFee(BigInteger value) {
        this.fee = value;
    }

    /**
     * Ruft den Wert der vee-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getVee() {
        return vee;
    }

    /**
     * Legt den Wert der vee-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setVee(BigInteger value) {
        this.vee = value;
    }

    /**
     * Ruft den Wert der rq-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRq() {
        // Unboxing a null from missing input throws NullPointerException.
        return rq;
    }

    /**
     * Legt den Wert der rq-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRq(Integer value) {
        this.rq = value;
    }

    /**
     * Ruft den Wert der fv-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getFv() {
        return fv;
    }

    /**
     * Legt den Wert der fv-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setFv(BigInteger value) {
        this.fv = value;
    }

    /**
     * Ruft den Wert der modulesize-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getModulesize() {
        return modulesize;
    }

    /**
     * Legt den Wert der modulesize-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setModulesize(Integer value) {
        // No range check is made here. A value outside 1 to 50 is marshalled as given and only
        // fails under schema validation.
        this.modulesize = value;
    }

    /**
     * Ruft den Wert der quietzone-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link QuietZone }
     *     
     */
    public QuietZone getQuietzone() {
        return quietzone;
    }

    /**
     * Legt den Wert der quietzone-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link QuietZone }
     *     
     */
    public void setQuietzone(QuietZone value) {
        this.quietzone = value;
    }


    /**
     * <p>
     * Java-Klasse f체r anonymous complex type.
     * 
     * <p>
     * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}positiveInteger"/>
     *       &lt;/sequence>
     *       &lt;attribute name="unit" use="required" type="{}t_WidthUnitType" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class QuietZone {

        /**
         * Kept as a plain String, so any attribute text is accepted on input and written back
         * unchanged.
         */
        @XmlAttribute(required = true)
        protected String unit;
        /**
         * positiveInteger in the schema. An Integer holds at most 2147483647, and this class makes
         * no sign check.
         */
        @XmlElement(required = true)
        protected Integer value;

        /**
         * Ruft den Wert der unit-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getUnit() {
            return unit;
        }

        /**
         * Legt den Wert der unit-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setUnit(String value) {
            this.unit = value;
        }

        /**
         * Ruft den Wert der value-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getValue() {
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

    }


    /**
     * <p>
     * Java-Klasse f체r anonymous complex type.
     * 
     * <p>
     * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;attribute name="vvd" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vgd" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vvs" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vgs" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vvr" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vgr" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vve" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vge" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vvm" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vgm" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vvde" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vgde" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vvda" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vgda" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="vgo" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Verifyvalues {

        /**
         * All fifteen attributes are required xs:int with no defaults, so each stays null until it
         * is set or read from input.
         */
        @XmlAttribute(required = true)
        protected Integer vvd;
        @XmlAttribute(required = true)
        protected Integer vgd;
        @XmlAttribute(required = true)
        protected Integer vvs;
        @XmlAttribute(required = true)
        protected Integer vgs;
        @XmlAttribute(required = true)
        protected Integer vvr;
        @XmlAttribute(required = true)
        protected Integer vgr;
        @XmlAttribute(required = true)
        protected Integer vve;
        @XmlAttribute(required = true)
        protected Integer vge;
        @XmlAttribute(required = true)
        protected Integer vvm;
        @XmlAttribute(required = true)
        protected Integer vgm;
        @XmlAttribute(required = true)
        protected Integer vvde;
        @XmlAttribute(required = true)
        protected Integer vgde;
        @XmlAttribute(required = true)
        protected Integer vvda;
        @XmlAttribute(required = true)
        protected Integer vgda;
        /**
         * vgo is the only vg attribute without a matching vv attribute. The rest come in vv/vg
         * pairs.
         */
        @XmlAttribute(required = true)
        protected Integer vgo;

        /**
         * Ruft den Wert der vvd-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVvd() {
            // Callers unboxing this or any other getter here to int must check for null first, or
            // a NullPointerException follows.
            return vvd;
        }

        /**
         * Legt den Wert der vvd-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVvd(Integer value) {
            // Stores the reference as given, null included. A null leaves the vvd attribute out
            // when marshalling.
            this.vvd = value;
        }

        /**
         * Ruft den Wert der vgd-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVgd() {
            return vgd;
        }

        /**
         * Legt den Wert der vgd-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVgd(Integer value) {
            this.vgd = value;
        }

        /**
         * Ruft den Wert der vvs-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVvs() {
            return vvs;
        }

        /**
         * Legt den Wert der vvs-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVvs(Integer value) {
            this.vvs = value;
        }

        /**
         * Ruft den Wert der vgs-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVgs() {
            return vgs;
        }

        /**
         * Legt den Wert der vgs-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVgs(Integer value) {
            this.vgs = value;
        }

        /**
         * Ruft den Wert der vvr-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVvr() {
            return vvr;
        }

        /**
         * Legt den Wert der vvr-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVvr(Integer value) {
            this.vvr = value;
        }

        /**
         * Ruft den Wert der vgr-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVgr() {
            return vgr;
        }

        /**
         * Legt den Wert der vgr-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVgr(Integer value) {
            this.vgr = value;
        }

        /**
         * Ruft den Wert der vve-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVve() {
            return vve;
        }

        /**
         * Legt den Wert der vve-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVve(Integer value) {
            this.vve = value;
        }

        /**
         * Ruft den Wert der vge-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVge() {
            return vge;
        }

        /**
         * Legt den Wert der vge-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVge(Integer value) {
            this.vge = value;
        }

        /**
         * Ruft den Wert der vvm-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVvm() {
            return vvm;
        }

        /**
         * Legt den Wert der vvm-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVvm(Integer value) {
            this.vvm = value;
        }

        /**
         * Ruft den Wert der vgm-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVgm() {
            return vgm;
        }

        /**
         * Legt den Wert der vgm-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVgm(Integer value) {
            this.vgm = value;
        }

        /**
         * Ruft den Wert der vvde-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVvde() {
            return vvde;
        }

        /**
         * Legt den Wert der vvde-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVvde(Integer value) {
            this.vvde = value;
        }

        /**
         * Ruft den Wert der vgde-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVgde() {
            return vgde;
        }

        /**
         * Legt den Wert der vgde-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVgde(Integer value) {
            this.vgde = value;
        }

        /**
         * Ruft den Wert der vvda-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVvda() {
            return vvda;
        }

        /**
         * Legt den Wert der vvda-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVvda(Integer value) {
            this.vvda = value;
        }

        /**
         * Ruft den Wert der vgda-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVgda() {
            return vgda;
        }

        /**
         * Legt den Wert der vgda-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVgda(Integer value) {
            this.vgda = value;
        }

        /**
         * Ruft den Wert der vgo-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVgo() {
            return vgo;
        }

        /**
         * Legt den Wert der vgo-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVgo(Integer value) {
            this.vgo = value;
        }

    }

}
