/*
 * Maps one row of the system_barcode_norca table and provides a builder for creating it. Callers
 * fill a SystemBarcodeNorcaBuilder through its chained setters and then call build. build passes
 * the builder to the entity constructor, which copies the identifying values into a new embedded
 * SystemBarcodeNorcaKey and the remaining measurements into the entity's own columns. The key's
 * identity combines the inherited object-data id and partition key with the validity flag and the
 * two indexes, so rows that differ only in validity are distinct records. The partition key is
 * never set directly; it is derived from the scan time given to the builder.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemRawDataKey;

import java.time.Instant;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Index;
import javax.persistence.Table;

@Entity
@Table(name = "system_barcode_norca", indexes = { @Index(name = "system_objectdata_id_idx", columnList = "system_objectdata_id") })
public class SystemBarcodeNorca
{
	// Embedded composite key that adds the validity flag and both indexes to the inherited
	// object-data id and partition key. equals and hashCode include all three added fields, so
	// Hibernate's identity matching covers them.
	@Embeddable
	public static class SystemBarcodeNorcaKey extends SystemRawDataKey
	{

		private static final long serialVersionUID = 2912200859156867896L;

		/**
		 * Primitive, so a key built without a call to setValid holds false rather than null.
		 */
		@Column(name = "is_valid")
		private boolean isValid;

		/**
		 * Wrapper type with no nullable constraint, unlike norcaIndex, so a null barcode index is
		 * allowed; in equals a null matches only another null.
		 */
		@Column(name = "barcode_index")
		private Byte barcodeIndex;

		/**
		 * Declared not-null in the schema and copied straight from the builder, so a builder that
		 * never had setNorcaIndex called leaves a null in a NOT NULL column.
		 */
		@Column(name = "norca_index", nullable = false)
		private Byte norcaIndex;

		public Byte getBarcodeIndex()
		{
			return barcodeIndex;
		}

		public void setBarcodeIndex(Byte barcodeIndex)
		{
			this.barcodeIndex = barcodeIndex;
		}

		public Byte getNorcaIndex()
		{
			return norcaIndex;
		}

		public void setNorcaIndex(Byte norcaIndex)
		{
			this.norcaIndex = norcaIndex;
		}

		public boolean isValid()
		{
			return isValid;
		}

		public void setValid(boolean isValid)
		{
			this.isValid = isValid;
		}

		/**
		 * Starts from the superclass hash so the inherited key parts contribute, then folds in
		 * each added field with multiplier 31. Nulls add 0, and the boolean adds 1231 for true or
		 * 1237 for false, the same values Boolean.hashCode uses. Any field added to equals must be
		 * added here too, so that equal keys keep equal hashes.
		 */
		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = super.hashCode();
			result = prime * result + ((barcodeIndex == null) ? 0 : barcodeIndex.hashCode());
			result = prime * result + (isValid ? 1231 : 1237);
			result = prime * result + ((norcaIndex == null) ? 0 : norcaIndex.hashCode());
			return result;
		}

		/**
		 * Calls super.equals first, so the inherited key parts must match before the added fields
		 * are compared. The getClass check then rejects subclasses, so a key equals only another
		 * instance of exactly this class. Example: two keys with the same inherited values,
		 * norcaIndex 1 on both, barcodeIndex null on both and isValid true on both are equal;
		 * setting one side's isValid to false makes them unequal.
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (!super.equals(obj))
				return false;
			if (getClass() != obj.getClass())
				return false;
			SystemBarcodeNorcaKey other = (SystemBarcodeNorcaKey) obj;
			if (barcodeIndex == null) {
				if (other.barcodeIndex != null)
					return false;
			} else if (!barcodeIndex.equals(other.barcodeIndex))
				return false;
			if (isValid != other.isValid)
				return false;
			if (norcaIndex == null) {
				if (other.norcaIndex != null)
					return false;
			} else if (!norcaIndex.equals(other.norcaIndex))
				return false;
			return true;
		}

		/**
		 * Reads the inherited key parts through getObjectDataId and getPartitionKey, so the output
		 * shows the whole composite key.
		 */
		@Override
		public String toString()
		{
			return "SystemBarcodeNorcaKey [isValid=" + isValid + ", barcodeIndex=" + barcodeIndex + ", norcaIndex=" + norcaIndex + ", getObjectDataId()=" + getObjectDataId() + ", getPartitionKey()=" + getPartitionKey() + "]";
		}
	}

	public enum NorcaType
	{
		DEVICE, BARCODE
	}

	@EmbeddedId
	private SystemBarcodeNorcaKey primaryKey;

	// Stored as the enum constant's name in a 16-character column. Renaming a NorcaType constant
	// stops existing rows from mapping back to it, and any new constant name must fit in 16
	// characters.
	@Enumerated(EnumType.STRING)
	@Column(name = "norca_type", columnDefinition = "varchar(16)", nullable = false)
	private NorcaType norcaType;

	@Column(name = "device_number")
	private Byte deviceNumber;

	// Primitive int columns, here and for verifierEnabled: a builder that never sets them yields
	// 0, never null.
	@Column(name = "feature_enabled")
	private int featureEnabled;

	@Column(name = "verifier_enabled")
	private int verifierEnabled;

	// Primitive float, so an unset builder value is stored as 0.0 rather than null.
	@Column(name = "result_quality")
	private float resultQuality;

	@Column(name = "feature_vector")
	private Long featureVector;

	// The value and grade Short columns from here down have no entity getters or setters. In this
	// class they are written only by the builder constructor, and a null stays a database null.
	@Column(name = "value_decode")
	private Short valueDecode;

	@Column(name = "grade_decode")
	private Short gradeDecode;

	@Column(name = "value_symbol_contrast")
	private Short valueSymbolContrast;

	@Column(name = "value_rmin")
	private Short valuerMin;

	@Column(name = "grade_rmin")
	private Short graderMin;

	@Column(name = "value_ecmin")
	private Short valueecMin;

	@Column(name = "grade_ecmin")
	private Short gradeecMin;

	@Column(name = "value_mod")
	private Short valueMod;

	@Column(name = "grade_mod")
	private Short gradeMod;

	@Column(name = "value_defects")
	private Short valueDefects;

	@Column(name = "grade_defects")
	private Short gradeDefects;

	@Column(name = "value_decodeability")
	private Short valueDecodeability;

	@Column(name = "grade_decodeability")
	private Short gradeDecodeability;

	@Column(name = "grade_osg")
	private Short gradeOsg;

	// Builds the key from the builder's object id, both indexes and the validity flag. The
	// partition key comes from passing the builder's scan time to
	// CommonUtils.generateDailyPartitionKey, so the scan time must be set before build. Every
	// other value is copied as-is; later builder setter calls only reassign the builder's own
	// fields, so they leave this entity unchanged.
	public SystemBarcodeNorca(SystemBarcodeNorcaBuilder builder)
	{
		this.primaryKey = new SystemBarcodeNorcaKey();
		primaryKey.setBarcodeIndex(builder.getBarcodeIndex());
		primaryKey.setNorcaIndex(builder.getNorcaIndex());
		primaryKey.setObjectDataId(builder.getObjectId());
		primaryKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(builder.getObjectScanTime()));
		primaryKey.setValid(builder.isValid());
		this.norcaType = builder.getNorcaType();
		this.deviceNumber = builder.getDeviceNumber();
		this.featureEnabled = builder.getFeatureEnabled();
		this.verifierEnabled = builder.getVerifierEnabled();
		this.resultQuality = builder.getResultQuality();
		this.featureVector = builder.getFeatureVector();
		this.valueDecode = builder.getValueDecode();
		this.gradeDecode = builder.getGradeDecode();
		this.valueSymbolContrast = builder.getValueSymbolContrast();
		this.valuerMin = builder.getValuerMin();
		this.graderMin = builder.getGraderMin();
		this.valueecMin = builder.getValueecMin();
		this.gradeecMin = builder.getGradeecMin();
		this.valueMod = builder.getValueMod();
		this.gradeMod = builder.getGradeMod();
		this.valueDefects = builder.getValueDefects();
		this.gradeDefects = builder.getGradeDefects();
		this.valueDecodeability = builder.getValueDecodeability();
		this.gradeDecodeability = builder.getGradeDecodeability();
		this.gradeOsg = builder.getGradeOsg();
	}

	// No-argument constructor required by JPA to load rows; it leaves primaryKey null until
	// Hibernate fills it.
	public SystemBarcodeNorca()
	{
	}

	public NorcaType getNorcaType()
	{
		return norcaType;
	}

	public void setNorcaType(NorcaType norcaType)
	{
		this.norcaType = norcaType;
	}

	public Byte getDeviceNumber()
	{
		return deviceNumber;
	}

	public void setDeviceNumber(Byte deviceNumber)
	{
		this.deviceNumber = deviceNumber;
	}

	public int getFeatureEnabled()
	{
		return featureEnabled;
	}

	public void setFeatureEnabled(int featureEnabled)
	{
		this.featureEnabled = featureEnabled;
	}

	public int getVerifierEnabled()
	{
		return verifierEnabled;
	}

	public void setVerifierEnabled(int verifierEnabled)
	{
		this.verifierEnabled = verifierEnabled;
	}

	public float getResultQuality()
	{
		return resultQuality;
	}

	public void setResultQuality(float resultQuality)
	{
		this.resultQuality = resultQuality;
	}

	public Long getFeatureVector()
	{
		return featureVector;
	}

	public void setFeatureVector(Long featureVector)
	{
		this.featureVector = featureVector;
	}

	// There is no key setter, so the key of a new entity comes only from the builder constructor,
	// or from Hibernate when a row is loaded.
	public SystemBarcodeNorcaKey getPrimaryKey()
	{
		return primaryKey;
	}

	// Shows only the key and six of the non-key columns; the value and grade measurements do not
	// appear in this output.
	@Override
	public String toString()
	{
		return "SystemBarcodeNorca [primaryKey=" + primaryKey + ", norcaType=" + norcaType + ", deviceNumber=" + deviceNumber + ", featureEnabled=" + featureEnabled + ", verifierEnabled=" + verifierEnabled + ", resultQuality=" + resultQuality + ", featureVector=" + featureVector + "]";
	}

	// Mutable builder whose setters all return this for chaining. build may be called more than
	// once, and each call creates a new entity from the current values. Fields never set keep
	// their Java defaults: null for the wrapper, UUID and Instant fields, false for isValid, and 0
	// for the int and float fields.
	public static class SystemBarcodeNorcaBuilder
	{

		private UUID objectId;

		private Byte barcodeIndex;

		private Byte norcaIndex;

		/**
		 * Has no column of its own; the entity constructor uses it only to compute the key's
		 * partition key.
		 */
		private Instant objectScanTime;

		private NorcaType norcaType;

		private Byte deviceNumber;

		/**
		 * Ends up in the primary key rather than in an ordinary column, so changing it changes the
		 * row's identity.
		 */
		private boolean isValid;

		private int featureEnabled;

		private int verifierEnabled;

		private float resultQuality;

		private Long featureVector;

		private Short valueDecode;

		private Short gradeDecode;

		private Short valueSymbolContrast;

		private Short valuerMin;

		private Short graderMin;

		private Short valueecMin;

		private Short gradeecMin;

		private Short valueMod;

		private Short gradeMod;

		private Short valueDefects;

		private Short gradeDefects;

		private Short valueDecodeability;

		private Short gradeDecodeability;

		private Short gradeOsg;

		public UUID getObjectId()
		{
			return objectId;
		}

		public SystemBarcodeNorcaBuilder setObjectId(UUID objectId)
		{
			this.objectId = objectId;
			return this;
		}

		public SystemBarcodeNorcaBuilder setBarcodeIndex(Byte barcodeIndex)
		{
			this.barcodeIndex = barcodeIndex;
			return this;
		}

		public Byte getBarcodeIndex()
		{
			return barcodeIndex;
		}

		public SystemBarcodeNorcaBuilder setNorcaIndex(Byte norcaIndex)
		{
			this.norcaIndex = norcaIndex;
			return this;
		}

		public Byte getNorcaIndex()
		{
			return norcaIndex;
		}

		public SystemBarcodeNorcaBuilder setObjectScanTime(Instant objectScanTime)
		{
			this.objectScanTime = objectScanTime;
			return this;
		}

		public Instant getObjectScanTime()
		{
			return objectScanTime;
		}

		public SystemBarcodeNorcaBuilder setNorcaType(NorcaType norcaType)
		{
			this.norcaType = norcaType;
			return this;
		}

		public NorcaType getNorcaType()
		{
			return norcaType;
		}

		public SystemBarcodeNorcaBuilder setDeviceNumber(Byte deviceNumber)
		{
			this.deviceNumber = deviceNumber;
			return this;
		}

		public Byte getDeviceNumber()
		{
			return deviceNumber;
		}

		public SystemBarcodeNorcaBuilder setFeatureEnabled(int featureEnabled)
		{
			this.featureEnabled = featureEnabled;
			return this;
		}

		public int getFeatureEnabled()
		{
			return featureEnabled;
		}

		public SystemBarcodeNorcaBuilder setVerifierEnabled(int verifierEnabled)
		{
			this.verifierEnabled = verifierEnabled;
			return this;
		}

		public int getVerifierEnabled()
		{
			return verifierEnabled;
		}

		public SystemBarcodeNorcaBuilder setResultQuality(float resultQuality)
		{
			this.resultQuality = resultQuality;
			return this;
		}

		public float getResultQuality()
		{
			return resultQuality;
		}

		public SystemBarcodeNorcaBuilder setFeatureVector(Long featureVector)
		{
			this.featureVector = featureVector;
			return this;
		}

		public Long getFeatureVector()
		{
			return featureVector;
		}

		public Short getValueDecode()
		{
			return valueDecode;
		}

		public SystemBarcodeNorcaBuilder setValueDecode(Short valueDecode)
		{
			this.valueDecode = valueDecode;
			return this;
		}

		public Short getGradeDecode()
		{
			return gradeDecode;
		}

		public SystemBarcodeNorcaBuilder setGradeDecode(Short gradeDecode)
		{
			this.gradeDecode = gradeDecode;
			return this;
		}

		public Short getValueSymbolContrast()
		{
			return valueSymbolContrast;
		}

		public SystemBarcodeNorcaBuilder setValueSymbolContrast(Short valueSymbolContrast)
		{
			this.valueSymbolContrast = valueSymbolContrast;
			return this;
		}

		public Short getValuerMin()
		{
			return valuerMin;
		}

		public SystemBarcodeNorcaBuilder setValuerMin(Short valuerMin)
		{
			this.valuerMin = valuerMin;
			return this;
		}

		public Short getGraderMin()
		{
			return graderMin;
		}

		public SystemBarcodeNorcaBuilder setGraderMin(Short graderMin)
		{
			this.graderMin = graderMin;
			return this;
		}

		public Short getValueecMin()
		{
			return valueecMin;
		}

		public SystemBarcodeNorcaBuilder setValueecMin(Short valueecMin)
		{
			this.valueecMin = valueecMin;
			return this;
		}

		public Short getGradeecMin()
		{
			return gradeecMin;
		}

		public SystemBarcodeNorcaBuilder setGradeecMin(Short gradeecMin)
		{
			this.gradeecMin = gradeecMin;
			return this;
		}

		public Short getValueMod()
		{
			return valueMod;
		}

		public SystemBarcodeNorcaBuilder setValueMod(Short valueMod)
		{
			this.valueMod = valueMod;
			return this;
		}

		public Short getGradeMod()
		{
			return gradeMod;
		}

		public SystemBarcodeNorcaBuilder setGradeMod(Short gradeMod)
		{
			this.gradeMod = gradeMod;
			return this;
		}

		public Short getValueDefects()
		{
			return valueDefects;
		}

		public SystemBarcodeNorcaBuilder setValueDefects(Short valueDefects)
		{
			this.valueDefects = valueDefects;
			return this;
		}

		public Short getGradeDefects()
		{
			return gradeDefects;
		}

		public SystemBarcodeNorcaBuilder setGradeDefects(Short gradeDefects)
		{
			this.gradeDefects = gradeDefects;
			return this;
		}

		public Short getValueDecodeability()
		{
			return valueDecodeability;
		}

		public SystemBarcodeNorcaBuilder setValueDecodeability(Short valueDecodeability)
		{
			this.valueDecodeability = valueDecodeability;
			return this;
		}

		public Short getGradeDecodeability()
		{
			return gradeDecodeability;
		}

		public SystemBarcodeNorcaBuilder setGradeDecodeability(Short gradeDecodeability)
		{
			this.gradeDecodeability = gradeDecodeability;
			return this;
		}

		/**
		 * Nothing is checked here: unset fields reach the entity constructor as their defaults.
		 */
		public SystemBarcodeNorca build()
		{
			return new SystemBarcodeNorca(this);
		}

		public Short getGradeOsg()
		{
			return gradeOsg;
		}

		public SystemBarcodeNorcaBuilder setGradeOsg(Short gradeOsg)
		{
			this.gradeOsg = gradeOsg;
			return this;
		}

		public boolean isValid()
		{
			return isValid;
		}

		public SystemBarcodeNorcaBuilder setValid(boolean isValid)
		{
			this.isValid = isValid;
			return this;
		}
	}

}
