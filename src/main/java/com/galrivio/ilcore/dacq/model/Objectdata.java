package com.galrivio.ilcore.dacq.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="devicename" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="deviceid" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="tokenid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="seqnb" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="timestamp" type="{http://www.w3.org/2001/XMLSchema}dateTime" default="2009-01-01T00:00:00"/>
 *         &lt;element name="incr" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="condition" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="hostmessage" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="general">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="udi">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                   &lt;element name="udf" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                   &lt;element name="uds" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="10"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                   &lt;element name="auxtrigger" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="state" type="{http://www.w3.org/2001/XMLSchema}IDREF"/>
 *                             &lt;element name="devnb" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" minOccurs="0"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *                 &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="images" type="{}t_imagesType" minOccurs="0"/>
 *         &lt;element name="barcode">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="state" type="{http://www.w3.org/2001/XMLSchema}IDREF"/>
 *                   &lt;element name="codes" type="{}t_codeType" maxOccurs="unbounded" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="volumetric" type="{}t_volumetricType" minOccurs="0"/>
 *         &lt;element name="scaledata" type="{}t_scaledataType" minOccurs="0"/>
 *         &lt;element name="sortstate">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="state" type="{http://www.w3.org/2001/XMLSchema}IDREF"/>
 *                   &lt;element name="operator" type="{http://www.w3.org/2001/XMLSchema}IDREF" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="sorterstate">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="state" type="{http://www.w3.org/2001/XMLSchema}IDREF"/>
 *                   &lt;element name="reason" type="{http://www.w3.org/2001/XMLSchema}IDREF" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="custom" type="{}t_customType" minOccurs="0"/>
 *         &lt;element name="HostMsg" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="ScanData2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="ExternalReader" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
})
@XmlRootElement(name="objectdata")
public class Objectdata {

    // The empty propOrder makes the children unordered. Input may list them in any order, and
    // output order is left to JAXB. Fields marked required are still null until set; nothing in
    // this class enforces them.
    @XmlElement(required = true)
    protected String devicename;
    // Optional in the schema. Null leaves the deviceid element out.
    protected Integer deviceid;
    @XmlElement(required = true)
    protected String tokenid;
    // Optional like deviceid. Null leaves seqnb out of the output.
    protected Integer seqnb;
    // The default feeds the generated schema and fills an element that is present but empty. A
    // missing element still leaves the field null.
    @XmlElement(required = true, defaultValue = "2009-01-01T00:00:00")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;
    // Optional. Null leaves incr out, and callers must check before unboxing.
    protected Integer incr;
    @XmlElement(required = true)
    protected String condition;
    // As an array, each entry is written as its own hostmessage element. Null writes none, and
    // unmarshalling yields one entry per element found.
    protected String hostmessage[];
    @XmlElement(required = true)
    protected GeneralObjectType general;
    protected Images images;
    @XmlElement(required = true)
    protected BarcodeType barcode;
    protected VolumetricType volumetric;
    protected Scaledata scaledata;
    @XmlElement(required = true)
    protected SortstateType sortstate;
    @XmlElement(required = true)
    protected SorterstateType sorterstate;
    protected CustomType custom;
    // The explicit name keeps the capitalised HostMsg tag. The field name alone would bind as
    // hostMsg.
    @XmlElement(name = "HostMsg")
    protected HostMsg hostMsg;
    // Required attribute with no default. A document without it leaves version null.
    @XmlAttribute(required = true)
    protected String version;

    // Field access binds every non-static, non-transient field regardless of visibility. So this
    // field and the three below are marshalled as elements too, although the schema above lists
    // none of them.
    private Date objectScanTime;
    private Date acquiredTime;
    private String id;
	// Boolean.FALSE is auto-unboxed, so the field starts as false.
	private boolean isDuplicate=Boolean.FALSE;


    /**
     * Gets the value of the devicename property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDevicename() {
        return devicename;
    }

    /**
     * Sets the value of the devicename property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDevicename(String value) {
        this.devicename = value;
    }

    /**
     * Gets the value of the deviceid property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getDeviceid() {
        return deviceid;
    }

    /**
     * Sets the value of the deviceid property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setDeviceid(Integer value) {
        this.deviceid = value;
    }

    /**
     * Gets the value of the tokenid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTokenid() {
        return tokenid;
    }

    /**
     * Sets the value of the tokenid property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTokenid(String value) {
        this.tokenid = value;
    }

    /**
     * Gets the value of the seqnb property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getSeqnb() {
        return seqnb;
    }

    /**
     * Sets the value of the seqnb property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setSeqnb(Integer value) {
        this.seqnb = value;
    }

    /**
     * Gets the value of the timestamp property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setTimestamp(XMLGregorianCalendar value) {
        this.timestamp = value;
    }

    /**
     * Gets the value of the incr property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getIncr() {
        return incr;
    }

    /**
     * Sets the value of the incr property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setIncr(Integer value) {
        this.incr = value;
    }

    /**
     * Gets the value of the condition property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCondition() {
        return condition;
    }

    /**
     * Sets the value of the condition property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public synchronized void setCondition(String value) {
        this.condition = value;
    }

    /**
     * Gets the value of the hostmessage property.
     * 
     * @return possible object is {@link String[] }
     * 
     */
    public String[] getHostmessage() {
        // Returns the stored array itself, so writing into it changes this object.
        return hostmessage;
    }

    /**
     * Sets the value of the hostmessage property.
     * 
     * @param value allowed object is {@link String[] }
     * 
     */
    public void setHostmessage(String[] hostmessage) {
        this.hostmessage = hostmessage;
    }

    /**
     * Gets the value of the general property.
     * 
     * @return possible object is {@link GeneralObjectType }
     * 
     */
    public GeneralObjectType getGeneral() {
        return general;
    }

    /**
     * Sets the value of the general property.
     * 
     * @param value allowed object is {@link GeneralObjectType }
     * 
     */
    public void setGeneral(GeneralObjectType value) {
        this.general = value;
    }

    /**
     * Gets the value of the images property.
     * 
     * @return possible object is {@link Images }
     * 
     */
    public Images getImages() {
        return images;
    }

    /**
     * Sets the value of the images property.
     * 
     * @param value allowed object is {@link Images }
     * 
     */
    public void setImages(Images value) {
        this.images = value;
    }

    /**
     * Gets the value of the barcode property.
     * 
     * @return possible object is {@link BarcodeType }
     * 
     */
    public BarcodeType getBarcode() {
        return barcode;
    }

    /**
     * Sets the value of the barcode property.
     * 
     * @param value allowed object is {@link BarcodeType }
     * 
     */
    public void setBarcode(BarcodeType value) {
        this.barcode = value;
    }

    /**
     * Gets the value of the volumetric property.
     * 
     * @return possible object is {@link VolumetricType }
     * 
     */
    public VolumetricType getVolumetric() {
        return volumetric;
    }

    /**
     * Sets the value of the volumetric property.
     * 
     * @param value allowed object is {@link VolumetricType }
     * 
     */
    public void setVolumetric(VolumetricType value) {
        this.volumetric = value;
    }

    /**
     * Gets the value of the scaledata property.
     * 
     * @return possible object is {@link Scaledata }
     * 
     */
    public Scaledata getScaledata() {
        return scaledata;
    }

    /**
     * Sets the value of the scaledata property.
     * 
     * @param value allowed object is {@link Scaledata }
     * 
     */
    public void setScaledata(Scaledata value) {
        this.scaledata = value;
    }

    /**
     * Gets the value of the sortstate property.
     * 
     * @return possible object is {@link SortstateType }
     * 
     */
    public SortstateType getSortstate() {
        return sortstate;
    }

    /**
     * Sets the value of the sortstate property.
     * 
     * @param value allowed object is {@link SortstateType }
     * 
     */
    public void setSortstate(SortstateType value) {
        this.sortstate = value;
    }

    /**
     * Gets the value of the sorterstate property.
     * 
     * @return possible object is {@link SorterstateType }
     * 
     */
    public SorterstateType getSorterstate() {
        return sorterstate;
    }

    /**
     * Sets the value of the sorterstate property.
     * 
     * @param value allowed object is {@link SorterstateType }
     * 
     */
    public void setSorterstate(SorterstateType value) {
        this.sorterstate = value;
    }

    /**
     * Gets the value of the custom property.
     * 
     * @return possible object is {@link CustomType }
     * 
     */
    public CustomType getCustom() {
        return custom;
    }

    /**
     * Sets the value of the custom property.
     * 
     * @param value allowed object is {@link CustomType }
     * 
     */
    public void setCustom(CustomType value) {
        this.custom = value;
    }

    /**
     * Gets the value of the hostMsg property.
     * 
     * @return possible object is {@link HostMsg }
     * 
     */
    public HostMsg getHostMsg() {
        return hostMsg;
    }

    /**
     * Sets the value of the hostMsg property.
     * 
     * @param value allowed object is {@link HostMsg }
     * 
     */
    public void setHostMsg(HostMsg value) {
        this.hostMsg = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     *  Object Scan time is the timestamp when the object is scanned by device
     * @return the scan timestamp
     */
	public Date getObjectScanTime() {
		// Returns the stored Date instance itself, so changing it changes this object.
		return objectScanTime;
	}

	public void setObjectScanTime(Date objectScanTime) {
		this.objectScanTime = objectScanTime;
	}
	
    public Date getAcquiredTime() {
		return acquiredTime;
	}
	public void setAcquiredTime(Date acquiredTime) {
		this.acquiredTime = acquiredTime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="img" type="{}t_imgType" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "img"
    })
    public static class Images {

        // Null until getImg is first called. With no setter, that list is the only way to add
        // images.
        protected List<Img> img;
        @XmlAttribute(name = "name")
        @XmlSchemaType(name = "anySimpleType")
        protected String name;

        /**
         * Gets the value of the img property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the img property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         *    getImg().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list {@link Img }
         * 
         * 
         */
        public List<Img> getImg() {
            // Creating the list on demand means getImg never returns null. An Images with no img
            // elements gets an empty list here.
            if (img == null) {
                img = new ArrayList<Img>();
            }
            return this.img;
        }

        /**
         * Gets the value of the name property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setName(String value) {
            this.name = value;
        }


        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="devnb" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Img {

            /**
             * type is optional. devnb and name are required in the schema, but they stay null if
             * missing on unmarshal.
             */
            @XmlAttribute(name = "type")
            protected String type;
            @XmlAttribute(name = "devnb", required = true)
            protected String devnb;
            @XmlAttribute(name = "name", required = true)
            protected String name;

            /**
             * Gets the value of the type property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setType(String value) {
                this.type = value;
            }

            /**
             * Gets the value of the devnb property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getDevnb() {
                return devnb;
            }

            /**
             * Sets the value of the devnb property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setDevnb(String value) {
                this.devnb = value;
            }

            /**
             * Gets the value of the name property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getName() {
                return name;
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setName(String value) {
                this.name = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="ScanData2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="ExternalReader" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
    })
    public static class HostMsg {

        // Both elements are optional, and the empty propOrder on this class leaves their order
        // free.
        @XmlElement(name = "ScanData2")
        protected String scanData2;
        @XmlElement(name = "ExternalReader")
        protected String externalReader;

        /**
         * Gets the value of the scanData2 property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getScanData2() {
            return scanData2;
        }

        /**
         * Sets the value of the scanData2 property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setScanData2(String value) {
            this.scanData2 = value;
        }

        /**
         * Gets the value of the externalReader property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getExternalReader() {
            return externalReader;
        }

        /**
         * Sets the value of the externalReader property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setExternalReader(String value) {
            this.externalReader = value;
        }

    }


    /**
     * Scaledata that is embedded in the objectdata
     * 
     * <p>Java class for anonymous complex type.
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Scaledata
        extends ScaledataType
    {


    }

	// The getter is isDuplicate while the setter is setIsDuplicate. JAXB uses the field directly
	// here, so the naming has no effect on the XML.
	public boolean isDuplicate() {
		return isDuplicate;
	}

	public void setIsDuplicate(boolean isDuplicate) {
		this.isDuplicate = isDuplicate;
	}

}
