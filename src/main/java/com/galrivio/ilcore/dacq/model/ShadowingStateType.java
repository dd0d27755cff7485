/*
 * Field-accessed JAXB class bound to XML type tShadowingStateType; it declares no fields, so it
 * holds no data.
 */
package com.galrivio.ilcore.dacq.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tShadowingStateType")
public class ShadowingStateType {

}
