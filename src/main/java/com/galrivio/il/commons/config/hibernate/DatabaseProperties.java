/*
 * Reads the MariaDB connection settings from Spring properties at bean creation and returns them
 * unchanged through IDatabaseProperties.
 */
package com.galrivio.il.commons.config.hibernate;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class DatabaseProperties implements IDatabaseProperties {

    /**
     * Host, port, keyspace and username have no default, so a missing property fails startup; port
     * must also parse as an int.
     */
    @Value("${database.host}")
    private String host;

    @Value("${database.port}")
    private int port;

    @Value("${database.keyspace}")
    private String keyspace;

    @Value("${database.username}")
    private String username;

    /**
     * Password defaults to empty and show_sql to false when unset.
     */
    @Value("${database.password:}")
    private String password;

    @Value("${database.show_sql:false}")
    private boolean showSql;

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public String getKeyspace() {
        return keyspace;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public boolean isShowSql() {
        return showSql;
    }
}
