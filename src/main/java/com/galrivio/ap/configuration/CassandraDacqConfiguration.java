/*
 * Adds the Cassandra config, DAO, entity, service and converter packages to the scan, but only
 * when cassandra.enabled is true, compared ignoring case; the main scans exclude these packages,
 * so without that property none of their beans are created by these scans.
 */
package com.galrivio.ap.configuration;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(
        basePackages = {
                "com.galrivio.il.commons.config.cassandra",
                "com.galrivio.ilcore.dacq.dao.cassandra",
                "com.galrivio.ilcore.dacq.dao.entity.cassandra",
                "com.galrivio.ilcore.dacq.service.cassandra",
                "com.galrivio.ilcore.dacq.util.converters.cassandra"
        }
)
@ConditionalOnProperty(name = "cassandra.enabled", havingValue = "true")
class CassandraDacqConfiguration {
    private static final Logger LOGGER = LoggerFactory.getLogger(CassandraDacqConfiguration.class);

    // Logs once when the configuration bean is built, which shows in the log whether the Cassandra
    // branch is active.
    @PostConstruct
    public void init() {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("DACQ Cassandra Configuration Initialized");
        }
    }
}
