/*
 * Maps one image reference for an object record to a row of system_object_images, where the whole
 * row is the composite key of partition key, object data id, file name and device number. The
 * nested builder gathers those values, and the builder-taking constructor turns them into the key,
 * deriving the partition key from the object scan time.
 */
package com.galrivio.ilcore.dacq.dao.entity.hibernate;

import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemObjectImagesKey;

import java.time.Instant;
import java.util.UUID;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.springframework.util.ObjectUtils;

@Entity
@Table(name = "system_object_images")
public class SystemObjectImages {

    @EmbeddedId
    private SystemObjectImagesKey primaryKey;

    public SystemObjectImages() {
    }

    /**
     * Creates a fresh key and fills it from the builder. The partition key comes from
     * CommonUtils.generateDailyPartitionKey applied to objectScanTime. The device number is
     * narrowed with byteValue, so a null device number throws NullPointerException and 200 is
     * stored as -56.
     */
    public SystemObjectImages(SystemObjectImagesBuilder builder) {
        if (primaryKey == null) {
            setPrimaryKey(new SystemObjectImagesKey());
        }
        primaryKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(builder.objectScanTime));
        primaryKey.setObjectDataId(builder.objectDataId);
        primaryKey.setFileName(builder.fileName);
        primaryKey.setDeviceNumber(builder.deviceNumber.byteValue());
    }

    public SystemObjectImagesKey getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(SystemObjectImagesKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * Returns null when the row has no key, as after the no-arg constructor, instead of failing.
     */
    public UUID getObjectDataId() {
        if (this.primaryKey != null && !ObjectUtils.isEmpty(this.primaryKey.getObjectDataId())) {
            return this.primaryKey.getObjectDataId();
        }

        return null;
    }

    /**
     * Does nothing when no key exists yet, so on a no-arg instance the id is silently dropped
     * until setPrimaryKey supplies a key.
     */
    public void setObjectDataId(UUID objectDataId) {
        if (this.primaryKey != null) {
            this.primaryKey.setObjectDataId(objectDataId);
        }
    }

    @Override
    public String toString() {
        return "SystemObjectImages [primaryKey=" + primaryKey + "]";
    }

    /**
     * Fluent setters return the same builder for chaining, and build passes it to the entity
     * constructor, which reads all four values.
     */
    public static class SystemObjectImagesBuilder {

        private Instant objectScanTime;
        private UUID objectDataId;
        private Integer deviceNumber;
        private String fileName;

        public SystemObjectImagesBuilder() {
        }


        public SystemObjectImagesBuilder setObjectScanTime(Instant objectScanTime) {
            this.objectScanTime = objectScanTime;
            return this;
        }

        public SystemObjectImagesBuilder setObjectDataId(UUID objectDataId) {
            this.objectDataId = objectDataId;
            return this;
        }

        public SystemObjectImagesBuilder setDeviceNumber(Integer deviceNumber) {
            this.deviceNumber = deviceNumber;
            return this;
        }

        public SystemObjectImagesBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public SystemObjectImages build() {
            return new SystemObjectImages(this);
        }

    }
}
