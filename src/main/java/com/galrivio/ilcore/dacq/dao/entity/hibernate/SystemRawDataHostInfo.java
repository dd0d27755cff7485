/*
 * JPA entity for system_raw_data_host_info, holding one host-info key/value pair per object data
 * id and partition. The object id, host-info key and partition live in the embedded
 * SystemRawDataHostInfoKey. This class exposes them through accessors that return null when no key
 * exists. Its setters for key parts write into that key, so a key must be set, through the
 * constructor or setPrimaryKey, before they have any effect.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemRawDataHostInfoKey;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ObjectUtils;

/**
 * This JPA based entity class represents data about System Object host 
 * information.
 */
@Entity
@Table(
		indexes = {
				@Index(name = "system_objectdata_id_idx", columnList = "system_objectdata_id")},
		name = "system_raw_data_host_info")
public class SystemRawDataHostInfo {

	@EmbeddedId
	private SystemRawDataHostInfoKey primaryKey;

	// Not marked non-null, unlike the host_info_key column in the key, so an entry may exist with
	// no value.
	@Column(name = "host_info_value")
	private String hostInfoValue;

	public SystemRawDataHostInfo() {
		super();
	}

	public SystemRawDataHostInfo(SystemRawDataHostInfoKey primaryKey,
			String hostInfoValue) {
		super();
		setPrimaryKey(primaryKey);
		this.hostInfoValue = hostInfoValue;
	}

	public UUID getObjectId() {
		// ObjectUtils.isEmpty is true for a null UUID, so both a missing key and a key without an
		// id give null.
		return (null != primaryKey) && !ObjectUtils.isEmpty(primaryKey.getObjectDataId())
				? primaryKey.getObjectDataId() : null;
	}

	public void setObjectId(UUID objectId) {
		// Ignored when no key is set, so calling this on a no-arg instance drops the value.
		if (null != primaryKey) { 
			primaryKey.setObjectDataId(objectId);
		}
	}

	public String getHostInfoKey() {
		// StringUtils.isEmpty treats null and "" alike, so an empty host-info key is reported as
		// null.
		return (null != primaryKey) && !StringUtils.isEmpty(primaryKey.getHostInfoKey())
				? primaryKey.getHostInfoKey() : null;
	}

	public void setHostInfoKey(String hostInfoKey) {
		if (null != primaryKey) { 
			primaryKey.setHostInfoKey(hostInfoKey);
		}
	}

	public String getHostInfoValue() {
		return hostInfoValue;
	}

	public void setHostInfoValue(String hostInfoValue) {
		this.hostInfoValue = hostInfoValue;
	}
	
	public SystemRawDataHostInfoKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(SystemRawDataHostInfoKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	public Integer getPartitionKey() {
		// Returns null when there is no key or the key holds no partition value.
		return (null != primaryKey) && !ObjectUtils.isEmpty(primaryKey.getPartitionKey())
				? primaryKey.getPartitionKey() : null;
	}

	@Override
	public String toString() {
		// Reads through the null-safe getters, so an instance without a key prints nulls instead
		// of throwing.
		return "SystemRawDataHostInfo [objectId=" + getObjectId()
				+ ", partitionKey=" + getPartitionKey() + ", hostInfoKey=" + getHostInfoKey()
				+ ", hostInfoValue=" + hostInfoValue + "]";
	}
}
