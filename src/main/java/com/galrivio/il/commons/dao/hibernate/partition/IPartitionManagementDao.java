package com.galrivio.il.commons.dao.hibernate.partition;

import java.util.List;

/**
 * Reads and changes the partitions of the day-partitioned tables (PARTITION BY LIST (partition_key), one partition
 * per day named "P" + partition key).
 */
public interface IPartitionManagementDao {

    /**
     * @return the names of the partitions of the table, empty where the table does not exist or is not partitioned
     */
    List<String> getAllPartitionsForTable(String keyspace, String table);

    /**
     * Adds one partition per key, named "P" + key, holding the rows with that partition key.
     */
    void addPartitions(String keyspace, String table, List<Integer> partitionKeys);

    void dropPartitions(String keyspace, String table, List<String> partitionNames);
}
