/*
 * JPA entity for one row of system_barcode_device: per-device values for a barcode within an
 * object read. The composite key combines the partition key, the object id, the barcode index, a
 * validity flag and the device number. Rows are created either with the five-argument constructor,
 * which sets only the key, or through the nested BarcodeDeviceBuilder, which also fills the data
 * and coordinate columns. The builder derives the partition key from the scan time, whereas the
 * direct constructor takes it ready-made.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemBarcodeDeviceKey;

import java.time.Instant;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "system_barcode_device")
public class SystemBarcodeDevice {

  /**
   * Identity of the device row; it is set by either constructor or by the persistence provider
   * through setPrimaryKey.
   */
  @EmbeddedId
  private SystemBarcodeDeviceKey primaryKey;

  /**
   * Integer column device_code_security, exposed as dcs.
   */
  @Column(name = "device_code_security")
  private Integer dcs;

  /**
   * Integer column antenna_rssi_average, exposed as arsavg.
   */
  @Column(name = "antenna_rssi_average")
  private Integer arsavg;

  /**
   * Short column device_unused_error, exposed as due.
   */
  @Column(name = "device_unused_error")
  private Short due;

  // position
  @Column(name = "x")
  private Float x;

  /**
   * The coordinate fields have no getters or setters on the entity, so they can only be filled
   * through the builder constructor or by the persistence provider when a row is loaded.
   */
  @Column(name = "y")
  private Float y;

  @Column(name = "z")
  private Float z;

  /**
   * No-argument constructor required by JPA for loading rows; every field starts as null.
   */
  public SystemBarcodeDevice() {
  }

  /**
   * Builds only the key; dcs, arsavg, due and the coordinates stay null until set. The caller
   * supplies the partition key directly instead of a scan time.
   */
  public SystemBarcodeDevice(int partitionKey, UUID objectId, Byte barcodeIndex, Boolean isInvalid, Long deviceNumber) {
    this.primaryKey = new SystemBarcodeDeviceKey(partitionKey, objectId, barcodeIndex, isInvalid, deviceNumber);
  }

  public SystemBarcodeDeviceKey getPrimaryKey() {
    return primaryKey;
  }

  public void setPrimaryKey(SystemBarcodeDeviceKey primaryKey) {
    this.primaryKey = primaryKey;
  }

  public Integer getDcs() {
    return dcs;
  }

  public void setDcs(Integer dcs) {
    this.dcs = dcs;
  }

  public Integer getArsavg() {
    return arsavg;
  }

  public void setArsavg(Integer arsavg) {
    this.arsavg = arsavg;
  }

  public Short getDue() {
    return due;
  }

  public void setDue(Short due) {
    this.due = due;
  }

  /**
   * Prints the key and the three data columns; the x, y and z coordinates are not included.
   */
  @Override
  public String toString() {
    return "SystemBarcodeDevice [primaryKey=" + primaryKey + ", dcs=" + dcs + ", arsavg=" + arsavg + ", due=" + due
        + "]";
  }

  /**
   * Copies every builder value into a new entity. The key is built with setters in the same shape
   * as the five-argument constructor, but the partition key is computed from the builder's scan
   * time instead of being passed in.
   */
  public SystemBarcodeDevice(BarcodeDeviceBuilder builder) {
    this.primaryKey = new SystemBarcodeDeviceKey();
    primaryKey.setObjectDataId(builder.getObjectId());
    primaryKey.setBarcodeIndex(builder.getBarcodeIndex());
    primaryKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(builder.getObjectScanTime()));
    primaryKey.setDeviceNumber(builder.getDeviceNumber());
    // The builder's primitive flag defaults to false, so a builder that never calls isValid
    // produces a key flagged false.
    primaryKey.setIsValid(builder.isValid());
    this.dcs = builder.getDcs();
    this.arsavg = builder.getArsavg();
    this.due = builder.getDue();
    this.x = builder.getX();
    this.y = builder.getY();
    this.z = builder.getZ();
  }

  /**
   * Fluent builder whose methods are named after the fields and return the builder so calls can be
   * chained; build() hands the builder to the entity constructor, which reads the values back
   * through the getters.
   */
  public static class BarcodeDeviceBuilder {

    // Key
    private UUID objectId;
    private Byte barcodeIndex;
    private Long deviceNumber;
    private Instant objectScanTime;
    /**
     * Primitive, unlike the other key fields, so it is never null and defaults to false.
     */
    private boolean isValid;
    // Data
    private Integer dcs;
    private Integer arsavg;
    private Short due;

    /**
     * Boxed so that a coordinate left unset stays null in the entity, while the setters below take
     * primitive floats.
     */
    private Float x;
    private Float y;
    private Float z;

    public UUID getObjectId() {
      return objectId;
    }

    public BarcodeDeviceBuilder objectId(UUID objectId) {
      this.objectId = objectId;
      return this;
    }

    public BarcodeDeviceBuilder barcodeIndex(Byte barcodeIndex) {
      this.barcodeIndex = barcodeIndex;
      return this;
    }

    public Byte getBarcodeIndex() {
      return barcodeIndex;
    }

    public BarcodeDeviceBuilder objectScanTime(Instant objectScanTime) {
      this.objectScanTime = objectScanTime;
      return this;
    }

    public Instant getObjectScanTime() {
      return objectScanTime;
    }

    public BarcodeDeviceBuilder deviceNumber(Long deviceNumber) {
      this.deviceNumber = deviceNumber;
      return this;
    }

    public Long getDeviceNumber() {
      return deviceNumber;
    }

    /**
     * A setter and a getter share the name isValid; they differ only by parameter, which is legal
     * overloading.
     */
    public BarcodeDeviceBuilder isValid(boolean isValid) {
      this.isValid = isValid;
      return this;
    }

    public boolean isValid() {
      return isValid;
    }

    public BarcodeDeviceBuilder dcs(Integer dcs) {
      this.dcs = dcs;
      return this;
    }

    public Integer getDcs() {
      return this.dcs;
    }

    public BarcodeDeviceBuilder arsavg(Integer arsavg) {
      this.arsavg = arsavg;
      return this;
    }

    public Integer getArsavg() {
      return this.arsavg;
    }

    public BarcodeDeviceBuilder due(Short due) {
      this.due = due;
      return this;
    }

    public Short getDue() {
      return this.due;
    }

    public Float getX() {
      return x;
    }

    /**
     * The float argument is autoboxed into the Float field, so once x is set it can no longer be
     * null.
     */
    public BarcodeDeviceBuilder x(float x) {
      this.x = x;
      return this;
    }

    public Float getY() {
      return y;
    }

    public BarcodeDeviceBuilder y(float y) {
      this.y = y;
      return this;
    }

    public Float getZ() {
      return z;
    }

    public BarcodeDeviceBuilder z(float z) {
      this.z = z;
      return this;
    }

    /**
     * Every call creates a new entity from the current values; the builder keeps them, so it can
     * be changed and reused for the next device.
     */
    public SystemBarcodeDevice build() {
      return new SystemBarcodeDevice(this);
    }

  }

}
