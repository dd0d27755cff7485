package com.galrivio.il.commons.config.hibernate;

import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;

/**
 * Hibernate on MariaDB.
 * <p>
 * The session factory is also the JPA EntityManagerFactory ("entityManagerFactory", used by the JPA repositories
 * and {@code @PersistenceContext}, also under the unit name "default"), and {@link HibernateTransactionManager} ("transactionManager") binds one
 * Session per transaction that both {@code SessionFactory.getCurrentSession()} and the shared EntityManager
 * return. The schema is not generated: it comes from the SQL scripts under classpath:/mysql.
 */
@Configuration
public class HibernateConfiguration {

    private static final String[] ENTITY_PACKAGES = {
            "com.galrivio.ilcore.dacq.dao.entity.hibernate",
            "com.galrivio.il.commons.dao.entity.hibernate"
    };

    @Bean(destroyMethod = "close")
    public DataSource dataSource(IDatabaseProperties databaseProperties) {
        HikariDataSource dataSource = new HikariDataSource();
        dataSource.setJdbcUrl("jdbc:mariadb://" + databaseProperties.getHost() + ":" + databaseProperties.getPort()
                + "/" + databaseProperties.getKeyspace() + "?createDatabaseIfNotExist=true");
        dataSource.setUsername(databaseProperties.getUsername());
        dataSource.setPassword(databaseProperties.getPassword());
        return dataSource;
    }

    @Bean(name = {"entityManagerFactory", "default"})
    public LocalSessionFactoryBean entityManagerFactory(DataSource dataSource, IDatabaseProperties databaseProperties) {
        LocalSessionFactoryBean sessionFactory = new LocalSessionFactoryBean();
        sessionFactory.setDataSource(dataSource);
        sessionFactory.setPackagesToScan(ENTITY_PACKAGES);
        Properties properties = new Properties();
        properties.setProperty("hibernate.dialect", "org.hibernate.dialect.MariaDB106Dialect");
        properties.setProperty("hibernate.hbm2ddl.auto", "none");
        properties.setProperty("hibernate.show_sql", String.valueOf(databaseProperties.isShowSql()));
        // flush pending changes before native SQL queries too, as a JPA-bootstrapped Hibernate does in AUTO mode
        properties.setProperty("org.hibernate.flushMode", "ALWAYS");
        sessionFactory.setHibernateProperties(properties);
        return sessionFactory;
    }

    @Bean(name = "transactionManager")
    public HibernateTransactionManager transactionManager(SessionFactory entityManagerFactory) {
        return new HibernateTransactionManager(entityManagerFactory);
    }
}
