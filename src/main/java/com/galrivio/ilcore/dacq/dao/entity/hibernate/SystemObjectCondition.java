/*
 * JPA entity for the system_object_condition table whose whole state is its embedded composite key
 * of condition id, object data id and partition key. Callers normally create it through the nested
 * builder, which gathers a condition id, an object data id and a scan time. The private
 * constructor turns the scan time into a daily partition key through CommonUtils, so the time
 * itself is not kept. Equality and hashing depend on the key alone.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemObjectConditionKey;

import java.time.Instant;
import java.util.UUID;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@Entity
@Table(name = "system_object_condition", indexes = @Index(name = "system_objectdata_id_idx", columnList = "system_objectdata_id"))
public class SystemObjectCondition {

	@EmbeddedId
	private SystemObjectConditionKey primaryKey;

	/**
	 * Used by JPA; it leaves primaryKey null, which hashCode and equals both tolerate.
	 */
	public SystemObjectCondition() {
	}

	/**
	 * If conditionId was never set on the builder, the primitive short default puts 0 into the
	 * key.
	 */
	private SystemObjectCondition(SystemObjectConditionBuilder builder) {
		this.primaryKey = new SystemObjectConditionKey();
		this.primaryKey.setConditionId(builder.getConditionId());
		this.primaryKey.setObjectDataId(builder.getObjectDataId());
		this.primaryKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(builder.getObjectScanTime()));
	}

	public SystemObjectConditionKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(SystemObjectConditionKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * With a null key the result is 31 * 1 + 0 = 31, so every keyless instance hashes alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((primaryKey == null) ? 0 : primaryKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass never equals a plain
		// SystemObjectCondition even with an equal key.
		if (getClass() != obj.getClass())
			return false;
		SystemObjectCondition other = (SystemObjectCondition) obj;
		if (primaryKey == null) {
			if (other.primaryKey != null)
				return false;
		} else if (!primaryKey.equals(other.primaryKey))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SystemObjectCondition [primaryKey=" + primaryKey + "]";
	}

	/**
	 * Setters may be called in any order, and build may be called repeatedly, each time producing
	 * a new entity with its own new key.
	 */
	public static class SystemObjectConditionBuilder {

		private short conditionId;
		private UUID objectDataId;
		private Instant objectScanTime;

		public SystemObjectConditionBuilder conditionId(short conditionId) {
			this.conditionId = conditionId;
			return this;
		}

		public short getConditionId() {
			return conditionId;
		}

		public SystemObjectConditionBuilder objectDataId(UUID objectDataId) {
			this.objectDataId = objectDataId;
			return this;
		}

		public UUID getObjectDataId() {
			return objectDataId;
		}

		public SystemObjectConditionBuilder objectScanTime(Instant objectScanTime) {
			this.objectScanTime = objectScanTime;
			return this;
		}

		public Instant getObjectScanTime() {
			return objectScanTime;
		}

		public SystemObjectCondition build() {
			return new SystemObjectCondition(this);
		}

	}

}
