/*
 * Registers two component scans. The first covers com.galrivio.il.commons except its Cassandra and
 * Hibernate DAO, entity, converter, service and config packages. The second covers this class's
 * own package. Storage-specific beans from the excluded packages come in through the conditional
 * Cassandra and Hibernate configurations instead.
 */
package com.galrivio.ap.configuration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScans;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;

@Configuration
@ComponentScans(
        {
                // Patterns are regular expressions matched against fully qualified class names, so
                // each .* entry excludes every class whose name starts with that package prefix.
                @ComponentScan(
                        basePackages = "com.galrivio.il.commons",
                        excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX,
                                pattern = {"com.galrivio.il.commons.dao.cassandra.*",
                                        "com.galrivio.il.commons.dao.entity.cassandra.*",
                                        "com.galrivio.il.commons.convertor.cassandra.*",
                                        "com.galrivio.il.commons.dao.service.cassandra.*",
                                        "com.galrivio.il.commons.config.cassandra.*",
                                        "com.galrivio.il.commons.util.converter.cassandra.*",
                                        "com.galrivio.il.commons.dao.hibernate.*",
                                        "com.galrivio.il.commons.dao.entity.hibernate.*",
                                        "com.galrivio.il.commons.dao.entity.config.hibernate.*",
                                        "com.galrivio.il.commons.convertor.hibernate.*",
                                        "com.galrivio.il.commons.dao.service.hibernate.*",
                                        "com.galrivio.il.commons.config.hibernate.*",
                                        "com.galrivio.il.commons.util.converter.hibernate.*"
                                })
                ),
                @ComponentScan(basePackageClasses = DacqConfiguration.class)

        }
)
public class DacqConfiguration {
}
