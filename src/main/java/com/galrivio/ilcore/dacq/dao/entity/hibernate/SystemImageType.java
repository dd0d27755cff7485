/*
 * Holds a type, device number and name in package-private fields, with no methods or persistence
 * mapping.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

public class SystemImageType {

	String type;
	String deviceNumber;
	String name;
}
