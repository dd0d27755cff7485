/*
 * Checks that a log level set through the property endpoint is written to the DACQ log settings
 * file and applied by the next application start. The test starts a second, non-web Spring context
 * from the empty NextStart configuration and reads the effective level of a logger used nowhere
 * else. The file's previous content, or its absence, is restored in a finally block.
 */
package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.il.commons.service.IPropertiesService;
import com.galrivio.il.commons.util.CommonConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;

class PropertiesApiTest extends DacqIntegrationTest {

    @Autowired
    private IPropertiesService propertiesService;

    @Test
    void putSetsALogLevelThatTheNextStartApplies() throws Exception {
        // A logger name used only here, so its effective level comes only from the written
        // setting.
        String logger = "com.galrivio.ilcore.dacq.nextstart";
        Path file = Paths.get(CommonConstants.DACQ_LOG_CONFIG_FILE);
        // null records that the file did not exist, so cleanup deletes it instead of rewriting it.
        byte[] before = Files.exists(file) ? Files.readAllBytes(file) : null;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_PLAIN);
        try {
            // The property key and level travel in the path. The body is an empty text/plain
            // string.
            HttpStatus status = rest.exchange(API + "/property/logging.level." + logger + "/DEBUG", HttpMethod.PUT,
                    new HttpEntity<>("", headers), String.class).getStatusCode();
            assertEquals(HttpStatus.OK, status);
            assertEquals("DEBUG", propertiesService.getPropertyInFile(file.toString(), "logging.level." + logger));
            // Starting a new context runs Spring Boot's logging setup, which reads the settings
            // file. The context is closed on leaving the try block.
            try (ConfigurableApplicationContext ignored = new SpringApplicationBuilder(NextStart.class)
                    .web(WebApplicationType.NONE).run()) {
                assertEquals(LogLevel.DEBUG, LoggingSystem.get(getClass().getClassLoader())
                        .getLoggerConfiguration(logger).getEffectiveLevel());
            }
        } finally {
            if (before == null) {
                Files.deleteIfExists(file);
            } else {
                Files.write(file, before);
            }
        }
    }

    /**
     * An empty program: its start reads the settings and sets up logging the way DACQ's start does.
     */
    @Configuration
    static class NextStart {
    }
}
