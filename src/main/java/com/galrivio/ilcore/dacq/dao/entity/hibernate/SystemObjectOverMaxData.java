/*
 * JPA entity for rows of the system_object_overmax table. Each row is identified by an embedded
 * SystemObjectKey built from a UUID and a partition key, and stores an error code plus two float
 * measurements: longest side and girth. TABLE_PER_CLASS inheritance means any subclass entity is
 * mapped to its own table that repeats all of these columns.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemObjectKey;
import com.vladmihalcea.hibernate.type.json.JsonStringType;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.hibernate.annotations.TypeDef;

@Entity
@Table(name = "system_object_overmax")
@TypeDef(name = "json", typeClass = JsonStringType.class)
@Inheritance(strategy=InheritanceType.TABLE_PER_CLASS)
public class SystemObjectOverMaxData {

	@EmbeddedId
	private SystemObjectKey primaryKey;

	/**
	 * length = 20 only sizes the column when the schema is generated; the setter and constructors
	 * accept longer strings without checking.
	 */
	@Column(name = "error_code", length = 20)
	private String errorCode;

	/**
	 * A Float wrapper rather than float, so the column can hold null when no measurement was
	 * recorded.
	 */
	@Column(name = "object_longest_side")
	private Float objectLongestSide;

	@Column(name = "object_girth")
	private Float objectGirth;

	/**
	 * JPA needs a no-argument constructor to create instances when loading rows; the key and all
	 * columns stay null until set.
	 */
	public SystemObjectOverMaxData() {

	}

	/**
	 * Builds a fresh key from the id and partition key, leaving the error code and both
	 * measurements null.
	 */
	public SystemObjectOverMaxData(UUID id, int partitionKey) {
		primaryKey = new SystemObjectKey(id, partitionKey);
	}

	public SystemObjectOverMaxData(SystemObjectKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * Fills every field at once; the key is stored as given, so later changes to that key object
	 * show up in this entity.
	 */
	public SystemObjectOverMaxData(SystemObjectKey primaryKey, String errorCode, Float objectLongestSide, Float objectGirth) {
		this.primaryKey = primaryKey;
		this.errorCode = errorCode;
		this.objectLongestSide = objectLongestSide;
		this.objectGirth = objectGirth;
	}

	public SystemObjectKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(SystemObjectKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	public Float getObjectLongestSide() {
		return objectLongestSide;
	}

	public void setObjectLongestSide(Float objectLongestSide) {
		this.objectLongestSide = objectLongestSide;
	}

	public Float getObjectGirth() {
		return objectGirth;
	}

	public void setObjectGirth(Float objectGirth) {
		this.objectGirth = objectGirth;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		return "SystemObjectOverMaxData [primaryKey=" + primaryKey + ", errorCode=" + errorCode + ", objectLongestSide="
				+ objectLongestSide + ", objectGirth=" + objectGirth + "]";
	}

}
