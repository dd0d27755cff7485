/*
 * JPA entity for system_raw_data. Each row is keyed by a SystemRawDataKey (object data id plus
 * partition key) and stores a metadata string, a capture time and the raw payload. The
 * capture_time index supports queries that select or order rows by time.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemRawDataKey;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@Entity
@Table(indexes = { @Index(name = "capture_time_idx", columnList = "capture_time") }, name = "system_raw_data")
public class SystemRawData {

	@EmbeddedId
	private SystemRawDataKey primaryKey;

	@Column(name = "meta_data")
	private String metaData;

	// Indexed through capture_time_idx declared on the class, so filters on this column can use
	// the index.
	@Column(name = "capture_time")
	private Date captureTime;

	// LONGTEXT is a MySQL column type and only takes effect when Hibernate generates the schema;
	// it allows payloads far longer than a default varchar.
	@Column(name = "raw_data", columnDefinition = "LONGTEXT")
	private String rawData;

	// Stores the given key object as is; there is no null check on any argument.
	public SystemRawData(SystemRawDataKey primaryKey, String metaData, Date captureTime, String rawData) {
		super();
		this.primaryKey = primaryKey;
		this.metaData = metaData;
		this.captureTime = captureTime;
		this.rawData = rawData;
	}

	public SystemRawData() {
		super();
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	public SystemRawDataKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(SystemRawDataKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	public Date getCaptureTime() {
		return captureTime;
	}

	public void setCaptureTime(Date captureTime) {
		this.captureTime = captureTime;
	}

	public String getRawData() {
		return rawData;
	}

	public void setRawData(String rawData) {
		this.rawData = rawData;
	}

	@Override
	public String toString() {
		// Prints the whole raw payload, so logging this object can produce very long lines.
		return "SystemRawData [primaryKey=" + primaryKey + ", metaData=" + metaData + ", captureTime=" + captureTime
				+ ", rawData=" + rawData + "]";
	}

}
