/*
 * Maps tErrorType, which is one error record. It has two optional dateTime elements for the first
 * and last occurrence, plus attributes for a number, an id, an occurrence count and extra text.
 * JAXB binds the fields directly, and the accessors only store and return them.
 */
package com.galrivio.ilcore.dacq.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tErrorType", propOrder = {
    "firsttimeoccur",
    "lasttimeoccur"
})
public class ErrorType {

  // defaultValue is only the default declared for this element in the schema. When the element is
  // absent, the field stays null.
  @XmlElement(defaultValue = "2009-01-01T00:00:00")
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar firsttimeoccur;
  @XmlElement(defaultValue = "2009-01-01T00:00:00")
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar lasttimeoccur;
  // unsignedShort spans 0 to 65535, which is past Short.MAX_VALUE (32767), so the value is held in
  // an Integer.
  @XmlAttribute(required = true)
  @XmlSchemaType(name = "unsignedShort")
  protected Integer dn;
  @XmlAttribute(required = true)
  protected String errorid;
  // This is the only optional attribute of the type. It is null when absent, so callers that unbox
  // it must check for null first.
  @XmlAttribute
  protected Long numberoccurance;
  @XmlAttribute(required = true)
  protected String extinfo;

  public XMLGregorianCalendar getFirsttimeoccur() {
    return firsttimeoccur;
  }

  public void setFirsttimeoccur(XMLGregorianCalendar value) {
    this.firsttimeoccur = value;
  }

  public XMLGregorianCalendar getLasttimeoccur() {
    return lasttimeoccur;
  }

  public void setLasttimeoccur(XMLGregorianCalendar value) {
    this.lasttimeoccur = value;
  }

  public Integer getDn() {
    return dn;
  }

  public void setDn(Integer value) {
    this.dn = value;
  }

  public String getErrorid() {
    return errorid;
  }

  public void setErrorid(String value) {
    this.errorid = value;
  }

  public Long getNumberoccurance() {
    return numberoccurance;
  }

  public void setNumberoccurance(Long value) {
    this.numberoccurance = value;
  }

  public String getExtinfo() {
    return extinfo;
  }

  public void setExtinfo(String value) {
    this.extinfo = value;
  }

}
