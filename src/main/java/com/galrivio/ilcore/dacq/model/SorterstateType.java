/*
 * Binds a complex type holding a required speed element and an optional free-text state attribute.
 */
package com.galrivio.ilcore.dacq.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tSorterstateType", propOrder = { "speed" })
public class SorterstateType {

    @XmlElement(required = true)
    protected Int32SpeedType speed;
    // Only elements go in propOrder. This attribute may be absent, which leaves state null, and
    // any string is accepted.
    @XmlAttribute
    protected String state;

    public Int32SpeedType getSpeed() {
        return speed;
    }

    public void setSpeed(Int32SpeedType value) {
        this.speed = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

}
