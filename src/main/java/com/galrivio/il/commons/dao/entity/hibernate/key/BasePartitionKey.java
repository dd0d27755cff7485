/*
 * Holds the partition key shared by composite ids of day-partitioned tables and gives it value
 * equality.
 */
package com.galrivio.il.commons.dao.entity.hibernate.key;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Base of the composite keys of the day-partitioned tables: the partition key (UTC day as yyyyDDD, see
 * {@link com.galrivio.il.commons.util.CommonUtils#generateDailyPartitionKey(java.time.Instant)}).
 */
@MappedSuperclass
public class BasePartitionKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "partition_key", nullable = false)
    private Integer partitionKey;

    public BasePartitionKey() {
        super();
    }

    public BasePartitionKey(int partitionKey) {
        this.partitionKey = partitionKey;
    }

    public Integer getPartitionKey() {
        return partitionKey;
    }

    public void setPartitionKey(Integer partitionKey) {
        this.partitionKey = partitionKey;
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0.
        return Objects.hashCode(partitionKey);
    }

    /**
     * Equal only to an instance of exactly the same class with an equal key, where both keys may
     * be null. Subclasses adding key columns must override this and hashCode, or ids differing
     * only in those columns would compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(partitionKey, ((BasePartitionKey) obj).partitionKey);
    }
}
