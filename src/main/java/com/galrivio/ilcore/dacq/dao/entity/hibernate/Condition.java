/*
 * JPA entity that maps one row of the conditions table to a small integer id and a required
 * condition name.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A condition name (object or barcode evaluation condition) and the id that
 * system_object_condition and system_barcode_condition refer to.
 */
@Entity
@Table(name = "conditions")
public class Condition {

	/**
	 * With IDENTITY the database assigns the id at insert, so a new instance has a null id until
	 * it is persisted; SMALLINT(6) holds the id in a Short.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", columnDefinition = "SMALLINT(6)")
	private Short id;

	/**
	 * unique = true declares that no two rows may share a name, so saving a second condition with
	 * an existing name fails instead of adding a row.
	 */
	@Column(name = "condition_name", nullable = false, unique = true)
	private String conditionName;

	public Condition() {
	}

	public Short getId() {
		return id;
	}

	public void setId(Short id) {
		this.id = id;
	}

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	@Override
	public String toString() {
		return "Condition [id=" + id + ", conditionName=" + conditionName + "]";
	}

}
