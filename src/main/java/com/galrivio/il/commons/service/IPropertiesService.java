package com.galrivio.il.commons.service;

import java.io.IOException;

/**
 * Reads and changes single settings in properties files.
 */
public interface IPropertiesService {

    /**
     * @param file path of the properties file
     * @param key  the property
     * @return the value of the property, null where the file does not hold it
     * @throws IOException if the file cannot be read
     */
    String getPropertyInFile(String file, String key) throws IOException;

    /**
     * Sets a property in a properties file, keeping the rest of the file (comments, order) as it is. The file is
     * created where it does not exist.
     *
     * @throws IOException if the file cannot be read or written
     */
    void updatePropertyInFile(String file, String key, String value) throws IOException;
}
