/*
 * JPA entity for system_barcode_condition whose whole identity and content is the embedded
 * SystemBarcodeConditionKey; it declares an index named system_objectdata_id_idx on column
 * system_objectdata_id for lookups by that column.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemBarcodeConditionKey;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@Entity
@Table(name = "system_barcode_condition", indexes = @Index(name = "system_objectdata_id_idx", columnList = "system_objectdata_id"))
public class SystemBarcodeCondition {

	/**
	 * The columns of the embedded key form the composite primary key; the entity has no other
	 * columns.
	 */
	@EmbeddedId
	private SystemBarcodeConditionKey primaryKey;

	public SystemBarcodeCondition() {
	}

	public SystemBarcodeConditionKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(SystemBarcodeConditionKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * The hash depends only on primaryKey, matching equals; changing the key of an instance held
	 * in a hash set or map makes it unfindable there.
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
		// Exact class comparison: an instance of a subclass is never equal to an instance of this
		// class, even with the same key.
		if (getClass() != obj.getClass())
			return false;
		SystemBarcodeCondition other = (SystemBarcodeCondition) obj;
		if (primaryKey == null) {
			if (other.primaryKey != null)
				return false;
		} else if (!primaryKey.equals(other.primaryKey))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SystemBarcodeCondition [primaryKey=" + primaryKey + "]";
	}

}
