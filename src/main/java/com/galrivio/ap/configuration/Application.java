/*
 * Boots the Spring application and wires its shared runtime pieces. main builds the context with
 * an error listener and keeps it in a static field that getContext exposes to code outside Spring.
 * It then runs the startup refresh in ApplicationOnStartup before reporting success. The class
 * annotations decide which packages become beans: the broad scan leaves out the Cassandra and
 * Hibernate packages, which CassandraDacqConfiguration and HibernateDacqConfiguration scan when
 * their properties are enabled, and JPA auto-configuration is switched off. The class also
 * supplies the primary TaskScheduler and hands it to the scheduling registrar, so @Scheduled work
 * runs on that bean.
 */
package com.galrivio.ap.configuration;

import com.galrivio.il.commons.config.ApplicationErrorListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.task.TaskSchedulerBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.PropertySource;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

@EnableRetry
@EnableScheduling
@SpringBootApplication(exclude = HibernateJpaAutoConfiguration.class)
@ComponentScan(
        basePackages = {
                "com.galrivio.il.commons.config",
                "com.galrivio.ap.configuration",
                "com.galrivio.ilcore.dacq.dao",
                "com.galrivio.ilcore.dacq.config",
                "com.galrivio.ilcore.dacq.cache",
                "com.galrivio.ap.dacq.parser",
                "com.galrivio.ap.dacq.core",
                "com.galrivio.ilcore.dacq.config",
                "com.galrivio.ilcore.dacq.processor",
                "com.galrivio.ilcore.dacq.parser",
                "com.galrivio.ilcore.dacq.wsserver.publisher",
                "com.galrivio.ap.dataacquisitionandcontrol.configuration",
                "com.galrivio.ilcore.dacq.controller",
                "com.galrivio.bip.components.el.*",
                "com.galrivio.ilcore.dacq.mqtt",
                "com.galrivio.bip.components.influx.client",
                "com.galrivio.ap.components.mediaserver",
                "com.galrivio.ilcore.dacq.util",
                "com.galrivio.ilcore.dacq.service"
        },
        excludeFilters = @ComponentScan.Filter(type=FilterType.REGEX,
                pattern={
                        "com.galrivio.ilcore.dacq.dao.cassandra.*",
                        "com.galrivio.ilcore.dacq.dao.hibernate.*",
                        "com.galrivio.ilcore.dacq.dao.entity.cassandra.*",
                        "com.galrivio.ilcore.dacq.dao.entity.hibernate.*",
                        "com.galrivio.il.commons.config.hibernate.*",
                        "com.galrivio.il.commons.config.cassandra.*",
                        "com.galrivio.ilcore.dacq.util.converters.cassandra.*",
                        "com.galrivio.bip.components.el.dao.PartitionManagementDao.*",
                        "com.galrivio.ilcore.dacq.util.converters.hibernate.*"
                }
        ))
@PropertySource({"file:./lda-properties/dacq_database.properties", "file:./lda-properties/dacq_application.properties",
        "file:./lda-properties/influxdb.properties", "file:./lda-properties/dacq_raw_data.properties",
        "file:./lda-properties/panda_config.properties",
        "classpath:properties/connection.properties", "classpath:properties/dataacquisitionandcontrol.properties",
        "classpath:properties/ftpServerConfig.properties"})
public class Application implements SchedulingConfigurer {
    public static final Logger LOG = LoggerFactory.getLogger(Application.class);
    // Stays null until run() has returned in main, so code that calls getContext while the context
    // is still starting sees null.
    private static ConfigurableApplicationContext context;
    public static final String LOG_SUCCESSFUL_STARTUP = "Logistics Diagnostic Analytics Tool, DataAcquisition and Control Running...";

    /**
     * Start execution of the application.
     *
     * @param args
     */
    public static void main(String[] args) {
        // The listener is registered before run so it receives failures raised while the context
        // starts; the context is stored before any startup work can reach it through getContext.
        setContext(new SpringApplicationBuilder(Application.class).listeners(new ApplicationErrorListener()).run(args));
        // Runs only after the context has refreshed, so the refresh calls find their services
        // ready; an exception here propagates out of main with the context already running.
        getContext().getBean(ApplicationOnStartup.class).init();
        if (LOG.isInfoEnabled()) {
            LOG.info(LOG_SUCCESSFUL_STARTUP);
        }
        // Also printed to standard output, so the message appears even when INFO logging is off.
        System.out.println(LOG_SUCCESSFUL_STARTUP);
    }

    /**
     * Global access to configured spring context
     *
     * @return {@link ConfigurableApplicationContext}
     */
    public final static ConfigurableApplicationContext getContext() {
        return context;
    }

    /**
     * Sets the configured spring context
     *
     * @param context
     */
    private static void setContext(ConfigurableApplicationContext context) {
        Application.context = context;
    }

    // @Primary makes this scheduler the one chosen wherever a single TaskScheduler is injected and
    // more than one exists.
    @Bean
    @Primary
    public TaskScheduler taskScheduler() {
        // Built with the builder's defaults; no pool size or thread name prefix is set here.
        TaskScheduler taskScheduler = new TaskSchedulerBuilder().build();
        return taskScheduler;
    }

    @Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
        // Inside a proxied configuration class this call returns the existing singleton bean
        // rather than creating a second scheduler.
        taskRegistrar.setTaskScheduler(taskScheduler());
    }
}
