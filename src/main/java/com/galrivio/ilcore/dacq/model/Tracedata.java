/*
 * Binds the tracedata root element. It holds a required device name and timestamp, an optional
 * device id and incr, a required version attribute, and a mixed list of trace, custom, interface
 * and bootup elements. The nested Interface class extends MessageType with a required source
 * attribute. JAXB binds the fields directly, and Java code reaches the list only through its
 * lazily creating getter.
 */
package com.galrivio.ilcore.dacq.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * An empty type name makes the type anonymous, declared inline within the root element. propOrder
 * places the mixed list after incr when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "devicename", "deviceid", "timestamp", "incr", "bootupOrInterfaceOrTrace" })
@XmlRootElement(name = "tracedata")
public class Tracedata {

    @XmlElement(required = true)
    protected String devicename;
    protected Integer deviceid;
    // The defaultValue is schema text only. The Java field starts null, so a new Tracedata has no
    // timestamp until one is set.
    @XmlElement(required = true, defaultValue = "2009-01-01T00:00:00")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;
    protected Integer incr;
    // Entries hold different value types, hence the wildcard. Callers tell them apart with
    // getName(), and the list keeps the document order of the four element kinds.
    @XmlElementRefs({ @XmlElementRef(name = "trace", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "custom", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "interface", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "bootup", type = JAXBElement.class, required = false) })
    protected List<JAXBElement<?>> bootupOrInterfaceOrTrace;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String value) {
        this.devicename = value;
    }

    public Integer getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(Integer value) {
        this.deviceid = value;
    }

    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(XMLGregorianCalendar value) {
        this.timestamp = value;
    }

    public Integer getIncr() {
        return incr;
    }

    public void setIncr(Integer value) {
        this.incr = value;
    }

    public List<JAXBElement<?>> getBootupOrInterfaceOrTrace() {
        if (bootupOrInterfaceOrTrace == null) {
            bootupOrInterfaceOrTrace = new ArrayList<>();
        }
        return this.bootupOrInterfaceOrTrace;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    // This nested anonymous type inherits MessageType's content, and marshalling it also writes
    // the required source attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Interface extends MessageType {

        @XmlAttribute(name = "source", required = true)
        protected String source;

        public String getSource() {
            return source;
        }

        public void setSource(String value) {
            this.source = value;
        }

    }

}
