package com.galrivio.ap.fileutils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Reads the settings files in ./lda-properties/.
 */
public final class APFileUtils {

    private static final String PROPERTIES_FOLDER = "lda-properties";

    private APFileUtils() {
    }

    /**
     * Reads one property from a settings file in ./lda-properties/.
     *
     * @param fileName name of the file, e.g. dacq_application.properties
     * @param key      the property to read
     * @return the value, or null when the file does not hold the key
     * @throws IOException when the file cannot be read
     */
    public static String readPropertyFromFile(String fileName, String key) throws IOException {
        Path file = Paths.get(".", PROPERTIES_FOLDER, fileName);
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            properties.load(in);
        }
        return properties.getProperty(key);
    }
}
