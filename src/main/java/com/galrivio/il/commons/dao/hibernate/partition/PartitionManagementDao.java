/*
 * Lists, adds and drops the list partitions of a table in a schema through plain JDBC on the given
 * DataSource, outside the JPA EntityManager. Reads query information_schema with bound parameters.
 * Each change builds one ALTER TABLE statement, with the schema, table and dropped partition names
 * wrapped by quote.
 */
package com.galrivio.il.commons.dao.hibernate.partition;

import java.util.List;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Partitions of MariaDB tables, read from information_schema.PARTITIONS and changed with ALTER TABLE.
 */
@Repository
public class PartitionManagementDao implements IPartitionManagementDao {
    private static final Logger LOGGER = LoggerFactory.getLogger(PartitionManagementDao.class);

    /**
     * Rows with a null PARTITION_NAME are skipped, so a table without partitions gives an empty
     * list, just as a missing table does; the remaining names come in the table's partition order.
     */
    private static final String SELECT_PARTITIONS = "SELECT PARTITION_NAME FROM information_schema.PARTITIONS"
            + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND PARTITION_NAME IS NOT NULL"
            + " ORDER BY PARTITION_ORDINAL_POSITION";

    private final JdbcTemplate jdbcTemplate;

    public PartitionManagementDao(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public List<String> getAllPartitionsForTable(String keyspace, String table) {
        return jdbcTemplate.queryForList(SELECT_PARTITIONS, String.class, keyspace, table);
    }

    @Override
    public void addPartitions(String keyspace, String table, List<Integer> partitionKeys) {
        // Keys are integers and go into the statement unquoted; keys 5 and 6 give "PARTITION P5
        // VALUES IN (5), PARTITION P6 VALUES IN (6)".
        String partitions = partitionKeys.stream()
                .map(key -> "PARTITION P" + key + " VALUES IN (" + key + ")")
                .collect(Collectors.joining(", "));
        String statement = "ALTER TABLE " + quote(keyspace) + "." + quote(table) + " ADD PARTITION (" + partitions + ")";
        LOGGER.info("Adding partitions to {}.{}: {}", keyspace, table, partitionKeys);
        // The whole statement runs in one execute; when the database refuses it, JdbcTemplate
        // throws a DataAccessException to the caller.
        jdbcTemplate.execute(statement);
    }

    @Override
    public void dropPartitions(String keyspace, String table, List<String> partitionNames) {
        String partitions = partitionNames.stream().map(PartitionManagementDao::quote).collect(Collectors.joining(", "));
        String statement = "ALTER TABLE " + quote(keyspace) + "." + quote(table) + " DROP PARTITION " + partitions;
        LOGGER.info("Dropping partitions of {}.{}: {}", keyspace, table, partitionNames);
        jdbcTemplate.execute(statement);
    }

    /**
     * Wraps a MariaDB identifier in backticks and doubles any backtick inside it, so a`b becomes
     * `a``b` and cannot end the quoted name early.
     */
    private static String quote(String identifier) {
        return "`" + identifier.replace("`", "``") + "`";
    }
}
