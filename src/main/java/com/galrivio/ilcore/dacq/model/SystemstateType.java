/*
 * Binds a complex type whose only content is one mixed sequence of debug, error, fatalerror,
 * warning and info elements, all carrying ErrorType values.
 */
package com.galrivio.ilcore.dacq.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tSystemstateType", propOrder = { "fatalerrorOrErrorOrWarning" })
public class SystemstateType {

    // Each entry's JAXBElement getName() tells which of the five elements it came from, and the
    // single list keeps document order.
    @XmlElementRefs({ @XmlElementRef(name = "debug", type = JAXBElement.class), @XmlElementRef(name = "error", type = JAXBElement.class),
            @XmlElementRef(name = "fatalerror", type = JAXBElement.class), @XmlElementRef(name = "warning", type = JAXBElement.class),
            @XmlElementRef(name = "info", type = JAXBElement.class) })
    protected List<JAXBElement<ErrorType>> fatalerrorOrErrorOrWarning;

    // There is no setter: the list is created on first call, and callers change entries through
    // the returned live list.
    public List<JAXBElement<ErrorType>> getFatalerrorOrErrorOrWarning() {
        if (fatalerrorOrErrorOrWarning == null) {
            fatalerrorOrErrorOrWarning = new ArrayList<>();
        }
        return this.fatalerrorOrErrorOrWarning;
    }

}
