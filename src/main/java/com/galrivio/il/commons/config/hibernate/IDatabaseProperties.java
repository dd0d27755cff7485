package com.galrivio.il.commons.config.hibernate;

/**
 * Connection settings of the MariaDB database (lda-properties/dacq_database.properties).
 */
public interface IDatabaseProperties {

    String getHost();

    int getPort();

    /**
     * @return the database (schema) that holds the tables
     */
    String getKeyspace();

    String getUsername();

    String getPassword();

    boolean isShowSql();
}
