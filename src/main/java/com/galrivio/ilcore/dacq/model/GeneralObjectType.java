/*
 * Maps tGeneralObjectType, which is one object record. Its child elements are two DistanceType
 * values, an Int32TimeType, a dateTime timestamp, a device list string and four optional groups;
 * the rest of its data is attributes. The nested static classes Udi, Udf and Uds each hold ten
 * optional attributes, of types Integer, Double and String respectively. Auxtrigger holds two
 * required attributes, and each of these groups sits under its own child element. Every class here
 * is a plain JAXB holder: setters store what they are given and getters return it, with no
 * validation or derived values.
 */
package com.galrivio.ilcore.dacq.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * An empty propOrder makes the content model an xs:all group, so child elements may arrive in any
 * order. Naming a property here would switch the type to a fixed sequence, and then every element
 * would have to be listed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tGeneralObjectType", propOrder = {

})
public class GeneralObjectType {

    // required=true marks the element as mandatory in the generated schema. Without schema
    // validation, however, unmarshalling still accepts a document that lacks it and leaves the
    // field null. The same holds for every required element and attribute below.
    @XmlElement(required = true)
    protected DistanceType otl;
    @XmlElement(required = true)
    protected Int32TimeType tt;
    @XmlElement(required = true)
    protected DistanceType oga;
    // The default date applies only as the schema default for the element. If the element is
    // missing, the field stays null.
    @XmlElement(required = true, defaultValue = "2009-01-01T00:00:00")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;
    // The device list arrives as one string, and this class neither splits nor parses it.
    @XmlElement(required = true)
    protected String devicelist;
    // The explicit names match the field names, so they keep the element names fixed even if a
    // field is renamed.
    @XmlElement(name = "udi")
    protected Udi udi;
    @XmlElement(name = "udf")
    protected Udf udf;
    @XmlElement(name = "uds")
    protected Uds uds;
    // This field has no annotation, but FIELD access still binds auxtrigger as an optional element
    // named after the field.
    protected Auxtrigger auxtrigger;
    // From here on every field is an XML attribute, so none of them appears in propOrder. All of
    // them are required except imagefilename.
    @XmlAttribute(required = true)
    protected Integer oi;
    // on is a Short, so an attribute value outside -32768 to 32767 cannot be represented in this
    // field.
    @XmlAttribute(required = true)
    protected Short on;
    @XmlAttribute(required = true)
    protected String ox;
    // oc is a Long, so it can hold values outside Integer's range.
    @XmlAttribute(required = true)
    protected Long oc;
    // is and ie are separate required Integer attributes, and the class sets no relation between
    // them.
    @XmlAttribute(required = true)
    protected Integer is;
    @XmlAttribute(required = true)
    protected Integer ie;
    @XmlAttribute(required = true)
    protected String lftf;
    @XmlAttribute(required = true)
    protected Integer lfts;
    // imagefilename is the only optional attribute of this type and is null when the document does
    // not send it.
    @XmlAttribute
    protected String imagefilename;
    // Here iostate and errornb are both required, whereas in GeneralHeartbeatType the attribute
    // named iostate is optional.
    @XmlAttribute(required = true)
    protected String iostate;
    @XmlAttribute(required = true)
    protected Integer errornb;

    public DistanceType getOtl() {
        return otl;
    }

    public void setOtl(DistanceType value) {
        this.otl = value;
    }

    public Int32TimeType getTt() {
        return tt;
    }

    public void setTt(Int32TimeType value) {
        this.tt = value;
    }

    public DistanceType getOga() {
        return oga;
    }

    public void setOga(DistanceType value) {
        this.oga = value;
    }

    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(XMLGregorianCalendar value) {
        this.timestamp = value;
    }

    public String getDevicelist() {
        return devicelist;
    }

    public void setDevicelist(String value) {
        this.devicelist = value;
    }

    // Returns null when the udi element is absent. In that case none of its ten slots can be
    // reached, so callers must check the group before reading a slot.
    public Udi getUdi() {
        return udi;
    }

    public void setUdi(Udi value) {
        this.udi = value;
    }

    public Udf getUdf() {
        return udf;
    }

    public void setUdf(Udf value) {
        this.udf = value;
    }

    public Uds getUds() {
        return uds;
    }

    public void setUds(Uds value) {
        this.uds = value;
    }

    public Auxtrigger getAuxtrigger() {
        return auxtrigger;
    }

    public void setAuxtrigger(Auxtrigger value) {
        this.auxtrigger = value;
    }

    public Integer getOi() {
        return oi;
    }

    public void setOi(Integer value) {
        this.oi = value;
    }

    public Short getOn() {
        return on;
    }

    public void setOn(Short value) {
        this.on = value;
    }

    public String getOx() {
        return ox;
    }

    public void setOx(String value) {
        this.ox = value;
    }

    public Long getOc() {
        return oc;
    }

    public void setOc(Long value) {
        this.oc = value;
    }

    public Integer getIs() {
        return is;
    }

    public void setIs(Integer value) {
        this.is = value;
    }

    public Integer getIe() {
        return ie;
    }

    public void setIe(Integer value) {
        this.ie = value;
    }

    public String getLftf() {
        return lftf;
    }

    public void setLftf(String value) {
        this.lftf = value;
    }

    public Integer getLfts() {
        return lfts;
    }

    public void setLfts(Integer value) {
        this.lfts = value;
    }

    public String getImagefilename() {
        return imagefilename;
    }

    public void setImagefilename(String value) {
        this.imagefilename = value;
    }

    public String getIostate() {
        return iostate;
    }

    public void setIostate(String value) {
        this.iostate = value;
    }

    public Integer getErrornb() {
        return errornb;
    }

    public void setErrornb(Integer value) {
        this.errornb = value;
    }

    // Auxtrigger has an empty XmlType name, so it is an anonymous type that exists only inside its
    // element and gets no named type in the schema. Both of its attributes are required.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Auxtrigger {

        /**
         * ts is kept as raw text, so no date or time parsing happens here.
         */
        @XmlAttribute(required = true)
        protected String ts;
        @XmlAttribute(required = true)
        protected Integer incr;

        public String getTs() {
            return ts;
        }

        public void setTs(String value) {
            this.ts = value;
        }

        public Integer getIncr() {
            return incr;
        }

        public void setIncr(Integer value) {
            this.incr = value;
        }

    }

    // Udf carries up to ten optional Double attributes, udf1 to udf10. A slot that is not sent
    // stays null, so a missing value can still be told apart from a sent zero.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Udf {

        /**
         * The attribute is parsed as xs:double, so a value written as 1e3 arrives as 1000.0.
         */
        @XmlAttribute
        protected Double udf1;
        @XmlAttribute
        protected Double udf2;
        @XmlAttribute
        protected Double udf3;
        @XmlAttribute
        protected Double udf4;
        @XmlAttribute
        protected Double udf5;
        @XmlAttribute
        protected Double udf6;
        @XmlAttribute
        protected Double udf7;
        @XmlAttribute
        protected Double udf8;
        @XmlAttribute
        protected Double udf9;
        @XmlAttribute
        protected Double udf10;

        public Double getUdf1() {
            return udf1;
        }

        public void setUdf1(Double value) {
            this.udf1 = value;
        }

        public Double getUdf2() {
            return udf2;
        }

        public void setUdf2(Double value) {
            this.udf2 = value;
        }

        public Double getUdf3() {
            return udf3;
        }

        public void setUdf3(Double value) {
            this.udf3 = value;
        }

        public Double getUdf4() {
            return udf4;
        }

        public void setUdf4(Double value) {
            this.udf4 = value;
        }

        public Double getUdf5() {
            return udf5;
        }

        public void setUdf5(Double value) {
            this.udf5 = value;
        }

        public Double getUdf6() {
            return udf6;
        }

        public void setUdf6(Double value) {
            this.udf6 = value;
        }

        public Double getUdf7() {
            return udf7;
        }

        public void setUdf7(Double value) {
            this.udf7 = value;
        }

        public Double getUdf8() {
            return udf8;
        }

        public void setUdf8(Double value) {
            this.udf8 = value;
        }

        public Double getUdf9() {
            return udf9;
        }

        public void setUdf9(Double value) {
            this.udf9 = value;
        }

        public Double getUdf10() {
            return udf10;
        }

        public void setUdf10(Double value) {
            this.udf10 = value;
        }

    }

    // Udi uses the same ten-slot layout as Udf but with Integer attributes, so a fractional value
    // such as 2.5 cannot be held in a slot.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Udi {

        @XmlAttribute
        protected Integer udi1;
        @XmlAttribute
        protected Integer udi2;
        @XmlAttribute
        protected Integer udi3;
        @XmlAttribute
        protected Integer udi4;
        @XmlAttribute
        protected Integer udi5;
        @XmlAttribute
        protected Integer udi6;
        @XmlAttribute
        protected Integer udi7;
        @XmlAttribute
        protected Integer udi8;
        @XmlAttribute
        protected Integer udi9;
        @XmlAttribute
        protected Integer udi10;

        public Integer getUdi1() {
            return udi1;
        }

        public void setUdi1(Integer value) {
            this.udi1 = value;
        }

        public Integer getUdi2() {
            return udi2;
        }

        public void setUdi2(Integer value) {
            this.udi2 = value;
        }

        public Integer getUdi3() {
            return udi3;
        }

        public void setUdi3(Integer value) {
            this.udi3 = value;
        }

        public Integer getUdi4() {
            return udi4;
        }

        public void setUdi4(Integer value) {
            this.udi4 = value;
        }

        public Integer getUdi5() {
            return udi5;
        }

        public void setUdi5(Integer value) {
            this.udi5 = value;
        }

        public Integer getUdi6() {
            return udi6;
        }

        public void setUdi6(Integer value) {
            this.udi6 = value;
        }

        public Integer getUdi7() {
            return udi7;
        }

        public void setUdi7(Integer value) {
            this.udi7 = value;
        }

        public Integer getUdi8() {
            return udi8;
        }

        public void setUdi8(Integer value) {
            this.udi8 = value;
        }

        public Integer getUdi9() {
            return udi9;
        }

        public void setUdi9(Integer value) {
            this.udi9 = value;
        }

        public Integer getUdi10() {
            return udi10;
        }

        public void setUdi10(Integer value) {
            this.udi10 = value;
        }

    }

    // Uds repeats the ten-slot layout with String attributes, which are kept as text without
    // numeric conversion.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Uds {

        @XmlAttribute
        protected String uds1;
        @XmlAttribute
        protected String uds2;
        @XmlAttribute
        protected String uds3;
        @XmlAttribute
        protected String uds4;
        @XmlAttribute
        protected String uds5;
        @XmlAttribute
        protected String uds6;
        @XmlAttribute
        protected String uds7;
        @XmlAttribute
        protected String uds8;
        @XmlAttribute
        protected String uds9;
        @XmlAttribute
        protected String uds10;

        public String getUds1() {
            return uds1;
        }

        public void setUds1(String value) {
            this.uds1 = value;
        }

        public String getUds2() {
            return uds2;
        }

        public void setUds2(String value) {
            this.uds2 = value;
        }

        public String getUds3() {
            return uds3;
        }

        public void setUds3(String value) {
            this.uds3 = value;
        }

        public String getUds4() {
            return uds4;
        }

        public void setUds4(String value) {
            this.uds4 = value;
        }

        public String getUds5() {
            return uds5;
        }

        public void setUds5(String value) {
            this.uds5 = value;
        }

        public String getUds6() {
            return uds6;
        }

        public void setUds6(String value) {
            this.uds6 = value;
        }

        public String getUds7() {
            return uds7;
        }

        public void setUds7(String value) {
            this.uds7 = value;
        }

        public String getUds8() {
            return uds8;
        }

        public void setUds8(String value) {
            this.uds8 = value;
        }

        public String getUds9() {
            return uds9;
        }

        public void setUds9(String value) {
            this.uds9 = value;
        }

        public String getUds10() {
            return uds10;
        }

        public void setUds10(String value) {
            this.uds10 = value;
        }

    }

}
