package com.galrivio.ilcore.dacq.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Translates the error id of a system state into its error text, read from the
 * error texts in properties/errorNumber.properties: the text of the id itself,
 * else the text of its group (first digit followed by "xx").
 */
public final class ErrorCodeTranslator {

    private static final Logger LOG = LoggerFactory.getLogger(ErrorCodeTranslator.class);

    private static final String ERROR_TEXTS = "properties/errorNumber.properties";

    private static final Properties ERRORS = loadErrorTexts();

    private ErrorCodeTranslator() {
    }

    public static String getErrDescription(String errorId) {
        String description = ERRORS.getProperty(errorId);
        if (description == null && !errorId.isEmpty()) {
            description = ERRORS.getProperty(errorId.charAt(0) + "xx");
        }
        return description != null ? description : "unkown error code: " + errorId;
    }

    private static Properties loadErrorTexts() {
        Properties errors = new Properties();
        try (InputStream in = ErrorCodeTranslator.class.getClassLoader().getResourceAsStream(ERROR_TEXTS)) {
            if (in != null) {
                errors.load(in);
            } else {
                LOG.error("Error texts {} not found on the class path", ERROR_TEXTS);
            }
        } catch (IOException e) {
            LOG.error("Error while reading error texts {}: {}", ERROR_TEXTS, e.getMessage());
        }
        return errors;
    }
}
