/*
 * JPA entity for one row of the system_barcodedata table: a composite key plus the decoded content
 * and measurements of a barcode. The builder constructor copies every value from an
 * ISystemBarcodeDataBuilder and assembles the embedded key from the object id, the barcode index
 * and a daily partition key derived from the scan time. The no-argument constructor and the
 * setters serve the persistence provider, which fills the fields when it loads a row. The table
 * declares an index on system_objectdata_id, so queries on that column can use it.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.ISystemBarcodeData;
import com.galrivio.ilcore.dacq.dao.entity.builder.ISystemBarcodeDataBuilder;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemBarcodeDataKey;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * Lookups by the object data column can use the declared index without scanning the table.
 */
@Entity
@Table(name = "system_barcodedata",indexes = { @Index(columnList = "system_objectdata_id", name = "system_objectdata_id_idx") })
public class SystemBarcodeData implements ISystemBarcodeData {

	// Composite identity built from the object data id, the barcode index and the partition key;
	// two rows sharing all three collide.
	@EmbeddedId
	private SystemBarcodeDataKey primaryKey;

	// Wrapper type, so a loaded row can hold null even though the builder only supplies a
	// primitive char.
	@Column(name = "type")
	private Character type;

	// The column definition caps stored content at 10000 characters.
	@Column(name = "barcode_content",columnDefinition = "varchar(10000)" )
	private String barcodeContent;

	@Column(name = "best_device")
	private Byte bestDevice;

	@Column(name = "code_security")
	private Integer codeSecurity;

	// Fixed-width column of eight characters holding the builder's read list text.
	@Column(name="read_list", columnDefinition = "CHAR(8)")
	private String readList;

	@Column(name = "status")
	private Short status;

	@Column(name = "was_undecodable")
	private Integer wasUndecodable;

	@Column(name = "rsavg")
	private Integer rsavg;

	@Column(name = "unused_error_correction")
	private Short unusedErrorCorrection;

	@Column(name = "code_length")
	private Short codeLength;



	// Used when the Spring context creates the entity in the builder's build(). The key is always
	// freshly allocated here, so the entity never shares a key object with another instance.
	public SystemBarcodeData(ISystemBarcodeDataBuilder builder) {
		primaryKey = new SystemBarcodeDataKey();
		primaryKey.setObjectDataId(builder.getObjectId());
		primaryKey.setBarcodeIndex(builder.getBarcodeIndex());
		// The partition key comes from the scan time through the shared utility, so two reads of
		// the same object on one day share a partition value. The result for a null scan time
		// depends on that utility.
		primaryKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(builder.getObjectScanTime()));
		// Autoboxes the builder's char; an unset type becomes the zero character, not null.
		this.type = builder.getType();
		this.barcodeContent = builder.getBarcodeContent();
		this.bestDevice = builder.getBestDevice();
		this.codeSecurity = builder.getCodeSecurity();
		setReadList(builder.getReadList());
		this.status = builder.getStatus();
		this.wasUndecodable = builder.getWasUndecodable();
		this.rsavg = builder.getRsavg();
		this.unusedErrorCorrection = builder.getUnusedErrorCorrection();
		this.codeLength = builder.getCodeLength();
	}

	// JPA requires a no-argument constructor to instantiate the entity when it loads a row; the
	// fields start as null until the provider fills them.
	public SystemBarcodeData() {

	}

	public SystemBarcodeDataKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(SystemBarcodeDataKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	public Character getType() {
		return type;
	}

	public void setType(Character type) {
		this.type = type;
	}

	public String getBarcodeContent() {
		return barcodeContent;
	}

	public void setBarcodeContent(String barcodeContent) {
		this.barcodeContent = barcodeContent;
	}

	public Byte getBestDevice() {
		return bestDevice;
	}

	public void setBestDevice(Byte bestDevice) {
		this.bestDevice = bestDevice;
	}

	@Override
	public Integer getCodeSecurity() {
		return codeSecurity;
	}

	@Override
	public void setCodeSecurity(Integer codeSecurity) {
		this.codeSecurity = codeSecurity;
	}

	@Override
	public String getReadList() {
		return readList;
	}

	public void setReadList(String readList) {
		this.readList = readList;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Integer getWasUndecodable() {
		return wasUndecodable;
	}

	public void setWasUndecodable(Integer wasUndecodable) {
		this.wasUndecodable = wasUndecodable;
	}

	public Integer getRsavg() {
		return rsavg;
	}

	public void setRsavg(Integer rsavg) {
		this.rsavg = rsavg;
	}

	public Short getUnusedErrorCorrection() {
		return unusedErrorCorrection;
	}

	public void setUnusedErrorCorrection(Short unusedErrorCorrection) {
		this.unusedErrorCorrection = unusedErrorCorrection;
	}

	public Short getCodeLength() {
		return codeLength;
	}

	public void setCodeLength(Short codeLength) {
		this.codeLength = codeLength;
	}

	// Includes the key through its own toString, so the output shows whatever that class prints.
	@Override
	public String toString() {
		return "SystemBarcodeData [primaryKey=" + primaryKey + ", type=" + type + ", barcodeContent=" + barcodeContent
				+ ", bestDevice=" + bestDevice + ", codeSecurity=" + codeSecurity + ", readList=" + readList
				+ ", status=" + status + ", wasUndecodable=" + wasUndecodable + ", rsavg=" + rsavg
				+ ", unusedErrorCorrection=" + unusedErrorCorrection + ", codeLength=" + codeLength + "]";
	}

}
