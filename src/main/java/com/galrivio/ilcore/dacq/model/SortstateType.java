/*
 * Binds a complex type carrying two string attributes: a required sortname and an optional
 * session.
 */
package com.galrivio.ilcore.dacq.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tSortstateType")
public class SortstateType {

    /**
     * With no element content the type needs no propOrder. A missing session attribute leaves this
     * field null.
     */
    @XmlAttribute
    protected String session;
    @XmlAttribute(required = true)
    protected String sortname;

    public String getSession() {
        return session;
    }

    public void setSession(String value) {
        this.session = value;
    }

    public String getSortname() {
        return sortname;
    }

    public void setSortname(String value) {
        this.sortname = value;
    }

}
