/*
 * Sets up the relational store when hibernate.enabled is true. It scans the Hibernate DAO, entity,
 * converter and service packages, enables transactions and JPA repositories, and builds the schema
 * through a chain of DataSourceInitializer beans. @DependsOn fixes the script order: base schema
 * (0*), data (1*), stored procedures, then schema updates (2*). The two patch initializers depend
 * only on the base schema, so their order relative to the later steps is not set here. Each
 * initializer runs its scripts when its bean is initialized, and a failing statement stops
 * startup.
 */
package com.galrivio.ap.configuration;

import java.io.IOException;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternUtils;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.init.DataSourceInitializer;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * hibernate.enabled must be true, compared ignoring case; when it is absent the whole class, its
 * scans and its initializers are skipped.
 */
@Configuration
@ComponentScan(
        basePackages = {"com.galrivio.il.commons.config.hibernate",
                "com.galrivio.il.commons.dao.hibernate.attributeconverters",
                "com.galrivio.il.commons.dao.hibernate.partition",
                "com.galrivio.ilcore.dacq.util.converters.hibernate",
                "com.galrivio.ilcore.dacq.dao.entity.hibernate",
                "com.galrivio.ilcore.dacq.dao.hibernate",
                "com.galrivio.ilcore.dacq.dao.hibernate.partitionmanagement",
                "com.galrivio.ilcore.dacq.service.hibernate",
                "com.galrivio.ap.configuration"
        }
)
@ConditionalOnProperty(name = "hibernate.enabled", havingValue = "true")
@EnableTransactionManagement
@EnableJpaRepositories(value = "com.galrivio.ilcore.dacq.dao.hibernate.repository")
class HibernateDacqConfiguration {
    private static final Logger LOGGER = LoggerFactory.getLogger(HibernateDacqConfiguration.class);

    @Autowired
    private ResourceLoader resourceLoader;

    // Example: a classpath file /mysql/01-tables.sql matches 0*-*.sql and runs here, while
    // 10-data.sql waits for dataInitializer. classpath*: gathers matches from every classpath
    // root, and no match means no statements.
    @Bean
    public DataSourceInitializer ldaSchemaInitializer(DataSource dataSource) throws IOException {
        ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
        Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader).getResources("classpath*:/mysql/0*-*.sql");
        // Scripts are added in the order the resolver returns them and split on the default ;
        // separator.
        resourceDatabasePopulator.addScripts(scripts);

        DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
        dataSourceInitializer.setDataSource(dataSource);
        dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);

        return dataSourceInitializer;
    }

    // Waits for the base schema, so its 1*-*.sql scripts see the tables created by the 0* scripts.
    @Bean
    @DependsOn("ldaSchemaInitializer")
    public DataSourceInitializer dataInitializer(DataSource dataSource) throws IOException {
        ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
        Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader).getResources("classpath*:/mysql/1*-*.sql");
        resourceDatabasePopulator.addScripts(scripts);

        DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
        dataSourceInitializer.setDataSource(dataSource);
        dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);

        return dataSourceInitializer;
    }

    @Bean
    @DependsOn("dataInitializer")
    public DataSourceInitializer ldaStoredProceduresInitializer(DataSource dataSource) {
        ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
        // The default ; separator would split procedure bodies at each inner statement, so each
        // statement in this file has to be ended by / instead.
        resourceDatabasePopulator.setSeparator("/");
        // A single fixed script; if it is missing, reading it fails and startup stops.
        resourceDatabasePopulator.addScript(new ClassPathResource("/mysql/stored-procedures.sql"));

        DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
        dataSourceInitializer.setDataSource(dataSource);
        dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);

        return dataSourceInitializer;
    }

    // Last step of the chain: the 2*-*.sql scripts run only after the stored procedures are in
    // place.
    @Bean
    @DependsOn("ldaStoredProceduresInitializer")
    public DataSourceInitializer schemaUpdateInitializer(DataSource dataSource) throws IOException {
        ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
        Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader).getResources("classpath*:/mysql/2*-*.sql");
        resourceDatabasePopulator.addScripts(scripts);

        DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
        dataSourceInitializer.setDataSource(dataSource);
        dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);

        return dataSourceInitializer;
    }

    /*
     * Runs the DACQ 4.6 patch scripts, whose statements are separated by '|'.
     */
    @Bean
    @DependsOn("ldaSchemaInitializer")
    public DataSourceInitializer ldaSchemaPatchesInitializer_4_6(DataSource dataSource) throws IOException {
        ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
        resourceDatabasePopulator.setSeparator("|");
        // Example: DACQ-patch-4.6.sql matches DACQ*-*4.6.sql, and so does any such file on any
        // classpath root.
        Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader)
                .getResources("classpath*:/mysql/patches/DACQ*-*4.6.sql");
        resourceDatabasePopulator.addScripts(scripts);

        DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
        dataSourceInitializer.setDataSource(dataSource);
        dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);

        return dataSourceInitializer;
    }

    @Bean
    @DependsOn("ldaSchemaInitializer")
    public DataSourceInitializer ldaSchemaPatchesInitializer(DataSource dataSource) throws IOException {
        ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
        resourceDatabasePopulator.setSeparator("/");
        Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader).getResources("classpath*:/mysql/patches/sp_*.sql");
        resourceDatabasePopulator.addScripts(scripts);

        DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
        dataSourceInitializer.setDataSource(dataSource);
        dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);

        return dataSourceInitializer;
    }

    @PostConstruct
    public void init() {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("DACQ Hibernate Configuration Initialized");
        }
    }

    // With a fixed cache name the manager serves only namesCache; a lookup of any other name
    // returns null instead of creating a cache.
    @Bean
    public ConcurrentMapCacheManager cacheManager() {
        return new ConcurrentMapCacheManager("namesCache");
    }
}
