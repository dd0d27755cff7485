/*
 * JPA entity for one row of feature_vector: a caller-assigned id, a numeric value and a code of up
 * to 64 characters; it has no setters and is filled only by its constructor or by JPA.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A NORCA feature vector bit (value) and its name (code).
 */
@Entity
@Table(name = "feature_vector")
public class FeatureVector {

	/**
	 * No generation strategy, so the id must be given through the constructor before the entity is
	 * persisted.
	 */
	@Id
	@Column(name = "id")
	private Integer id;

	@Column(name = "value")
	private Long value;

	@Column(name = "code", columnDefinition = "varchar(64)")
	private String code;

	public FeatureVector() {
	}

	/**
	 * The no-argument constructor is the one JPA uses; this one is for code that builds rows
	 * itself.
	 */
	public FeatureVector(Integer id, Long value, String code) {
		this.id = id;
		this.value = value;
		this.code = code;
	}

	public Integer getId() {
		return id;
	}

	public Long getValue() {
		return value;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return "FeatureVector [id=" + id + ", value=" + value + ", code=" + code + "]";
	}

}
