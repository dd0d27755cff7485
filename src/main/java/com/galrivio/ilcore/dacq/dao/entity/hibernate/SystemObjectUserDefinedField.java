/*
 * JPA entity for system_object_udf, where each row holds one user-defined field value for one
 * object data id. The embedded SystemObjectUDFKey combines the object data id, a partition key and
 * the field's name. The nested builder collects the name, value, object id and scan time, and the
 * constructor turns the scan time into the partition key. The index on system_objectdata_id serves
 * lookups of all fields for one object.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemObjectUDFKey;

import java.time.Instant;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import org.springframework.util.ObjectUtils;

/**
 * This JPA based entity class represents data about System Object User defined fields.
 */
@Entity
@Table(
		
		indexes = {
				@Index(name = "system_objectdata_id_idx", columnList = "system_objectdata_id")}, 
		name = "system_object_udf")
public class SystemObjectUserDefinedField {

	// Composite identity made of object data id, partition key and udf key; the same object can
	// carry many fields that differ only by udf key.
	@EmbeddedId
	private SystemObjectUDFKey primaryKey;

	// The column is declared not null, so a builder that never called setUdfValue produces an
	// entity that cannot be stored.
	@Column(name = "udf_value", nullable = false)
	private String udfValue;

	// No-argument constructor used by JPA when loading rows; the key stays null, so
	// setObjectDataId does nothing until setPrimaryKey is called.
	public SystemObjectUserDefinedField() {
		super();
	}

	/**
	 * Use this 
	 * builder  to construct SystemObjectUserDefinedField entity
	 * 
	 * @param builder
	 */
	public SystemObjectUserDefinedField(SystemObjectUserDefinedFieldBuilder builder) {
		// In a new instance primaryKey has no initializer and is always null here, so every entity
		// built through the builder gets its own new key object.
		if (null == primaryKey) {
			setPrimaryKey(new SystemObjectUDFKey());
		}
		// The partition key is computed from the builder's scan time by
		// CommonUtils.generateDailyPartitionKey rather than passed in directly.
		primaryKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(builder.objectScanTime));
		primaryKey.setUdfKey(builder.udfKey);
		primaryKey.setObjectDataId(builder.objectDataId);
		udfValue = builder.udfValue;
	}
	public SystemObjectUDFKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(SystemObjectUDFKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getUdfValue() {
		return udfValue;
	}

	public void setUdfValue(String udfValue) {
		this.udfValue = udfValue;
	}

	public UUID getObjectDataId() {
		// For a UUID, ObjectUtils.isEmpty is true only when it is null, so this returns null both
		// when there is no key and when the key has no id.
		return (null != primaryKey) && !ObjectUtils.isEmpty(primaryKey.getObjectDataId())
				? primaryKey.getObjectDataId()
				: null;
	}

	public void setObjectDataId(UUID objectDataId) {

		// With no key set, the call is silently ignored and the id is lost.
		if (null != primaryKey) {
			primaryKey.setObjectDataId(objectDataId);
		}
	}

	@Override
	public String toString() {
		return "SystemObjectUserDefinedField [primaryKey=" + primaryKey + ", udfValue=" + udfValue + "]";
	}
	
	/**
	 * This builder class is used to create Builder pattern for the object {@link SystemObjectUserDefinedField}
	 */
	public static class SystemObjectUserDefinedFieldBuilder {

		/**
		 * The builder fields are copied into the key and value only when build() runs; setting
		 * them afterwards has no effect on entities already built.
		 */
		private String udfKey;

		private Instant objectScanTime;
		private String udfValue;
		private UUID objectDataId;

		public SystemObjectUserDefinedFieldBuilder setUdfKey(String udfKey) {
			this.udfKey = udfKey;
			return this;
		}

		public SystemObjectUserDefinedFieldBuilder setObjectScanTime(Instant objectScanTime) {
			this.objectScanTime = objectScanTime;
			return this;
		}

		public SystemObjectUserDefinedFieldBuilder setUdfValue(String udfValue) {
			this.udfValue = udfValue;
			return this;
		}

		public SystemObjectUserDefinedFieldBuilder setObjectDataId(UUID objectDataId) {
			this.objectDataId = objectDataId;
			return this;
		}

		/**
		 * Each call creates a separate entity with its own key, so one builder can be reused for
		 * several fields after changing udfKey and udfValue.
		 */
		public SystemObjectUserDefinedField build() {
			return new SystemObjectUserDefinedField(this);
		}
	}

}
