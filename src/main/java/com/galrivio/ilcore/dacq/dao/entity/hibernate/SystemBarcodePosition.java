/*
 * Maps a row of system_barcode_position, which holds a unit and coordinate values for one barcode,
 * and provides BarcodePositionBuilder to create it. The builder's fluent setters have no set
 * prefix. build hands the builder to the entity constructor, which builds a SystemBarcodeDataKey
 * from the object id, the barcode index, the validity flag and a partition key computed from the
 * scan time, and then copies the coordinates. Every coordinate is a nullable Float, so an unset
 * value is stored as a database null.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemBarcodeDataKey;

import java.time.Instant;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@Entity
@Table(name = "system_barcode_position", indexes = { @Index(name = "system_objectdata_id_idx", columnList = "system_objectdata_id") })
public class SystemBarcodePosition
{
	// Has a public setter, so the whole key can be replaced after construction.
	@EmbeddedId
	private SystemBarcodeDataKey primaryKey;

	// Column is limited to 10 characters, so longer unit strings will not fit.
	@Column(name = "unit", columnDefinition = "varchar(10)")
	private String unit;

	@Column(name = "xmin")
	private Float xmin;

	@Column(name = "xmax")
	private Float xmax;

	@Column(name = "x")
	private Float x;

	@Column(name = "y")
	private Float y;

	@Column(name = "z")
	private Float z;

	// The partition key is not supplied directly. The builder's scan time goes through
	// CommonUtils.generateDailyPartitionKey, so objectScanTime must be set before build. The
	// validity flag is stored in the key, not as a plain column.
	public SystemBarcodePosition(BarcodePositionBuilder builder)
	{
		this.primaryKey = new SystemBarcodeDataKey();
		primaryKey.setObjectDataId(builder.getObjectId());
		primaryKey.setBarcodeIndex(builder.getBarcodeIndex());
		primaryKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(builder.getObjectScanTime()));
		primaryKey.setIsValid(builder.isValid());
		this.unit = builder.getUnit();
		this.xmin = builder.getXmin();
		this.xmax = builder.getXmax();
		this.x = builder.getX();
		this.y = builder.getY();
		this.z = builder.getZ();
	}

	// Required by JPA; the key stays null until Hibernate fills it when a row is loaded.
	public SystemBarcodePosition()
	{
	}

	public SystemBarcodeDataKey getPrimaryKey()
	{
		return primaryKey;
	}

	public void setPrimaryKey(SystemBarcodeDataKey primaryKey)
	{
		this.primaryKey = primaryKey;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public Float getXmin()
	{
		return xmin;
	}

	public void setXmin(Float xmin)
	{
		this.xmin = xmin;
	}

	public Float getXmax()
	{
		return xmax;
	}

	public void setXmax(Float xmax)
	{
		this.xmax = xmax;
	}

	public Float getX()
	{
		return x;
	}

	public void setX(Float x)
	{
		this.x = x;
	}

	public Float getY()
	{
		return y;
	}

	public void setY(Float y)
	{
		this.y = y;
	}

	public Float getZ()
	{
		return z;
	}

	public void setZ(Float z)
	{
		this.z = z;
	}

	@Override
	public String toString()
	{
		return "SystemBarcodePosition [primaryKey=" + primaryKey + ", unit=" + unit + ", xmin=" + xmin + ", xmax=" + xmax + ", x=" + x + ", y=" + y + ", z=" + z + "]";
	}

	// Each setter shares its field's name, has no set prefix and returns this. isValid is
	// overloaded as both getter and setter. Unset fields stay null, except isValid, which defaults
	// to false.
	public static class BarcodePositionBuilder
	{

		private UUID objectId;

		private Byte barcodeIndex;

		/**
		 * Has no column of its own; it only feeds the partition-key calculation in the entity
		 * constructor.
		 */
		private Instant objectScanTime;

		private boolean isValid;

		private String unit;

		private Float xmin;

		private Float xmax;

		private Float x;

		private Float y;

		private Float z;

		public UUID getObjectId()
		{
			return objectId;
		}

		public BarcodePositionBuilder objectId(UUID objectId)
		{
			this.objectId = objectId;
			return this;
		}

		public BarcodePositionBuilder barcodeIndex(Byte barcodeIndex)
		{
			this.barcodeIndex = barcodeIndex;
			return this;
		}

		public Byte getBarcodeIndex()
		{
			return barcodeIndex;
		}

		public BarcodePositionBuilder objectScanTime(Instant objectScanTime)
		{
			this.objectScanTime = objectScanTime;
			return this;
		}

		public Instant getObjectScanTime()
		{
			return objectScanTime;
		}

		public BarcodePositionBuilder unit(String unit)
		{
			this.unit = unit;
			return this;
		}

		public String getUnit()
		{
			return unit;
		}

		public BarcodePositionBuilder xmin(Float xmin)
		{
			this.xmin = xmin;
			return this;
		}

		public Float getXmin()
		{
			return xmin;
		}

		public BarcodePositionBuilder xmax(Float xmax)
		{
			this.xmax = xmax;
			return this;
		}

		public Float getXmax()
		{
			return xmax;
		}

		public BarcodePositionBuilder x(Float x)
		{
			this.x = x;
			return this;
		}

		public Float getX()
		{
			return x;
		}

		public BarcodePositionBuilder y(Float y)
		{
			this.y = y;
			return this;
		}

		public Float getY()
		{
			return y;
		}

		public BarcodePositionBuilder z(Float z)
		{
			this.z = z;
			return this;
		}

		public Float getZ()
		{
			return z;
		}

		public SystemBarcodePosition build()
		{
			return new SystemBarcodePosition(this);
		}

		public boolean isValid()
		{
			return isValid;
		}

		public BarcodePositionBuilder isValid(boolean isValid)
		{
			this.isValid = isValid;
			return this;
		}

	}

}
