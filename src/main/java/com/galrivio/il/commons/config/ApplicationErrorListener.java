/*
 * Logs the failure exception at error level; passing it as the last SLF4J argument records its
 * stack trace along with the message.
 */
package com.galrivio.il.commons.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationFailedEvent;
import org.springframework.context.ApplicationListener;

/**
 * Logs the cause when the application fails to start.
 */
public class ApplicationErrorListener implements ApplicationListener<ApplicationFailedEvent> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationErrorListener.class);

    @Override
    public void onApplicationEvent(ApplicationFailedEvent event) {
        LOGGER.error("Application failed to start", event.getException());
    }
}
