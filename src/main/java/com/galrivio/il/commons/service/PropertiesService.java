/*
 * Reads and writes single keys in properties files through Apache Commons Configuration, reloading
 * the file from disk on every call and keeping no cache. Both public methods rely on the private
 * load helper, which rejects a path that is not a regular file. Configuration errors are turned
 * into IOException, so callers handle a single exception type.
 */
package com.galrivio.il.commons.service;

import java.io.File;
import java.io.IOException;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.io.FileHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class PropertiesService implements IPropertiesService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PropertiesService.class);

    @Override
    public String getPropertyInFile(String file, String key) throws IOException {
        // A new configuration per call means every read sees the file's current contents; the
        // result is null when the key is absent.
        PropertiesConfiguration properties = new PropertiesConfiguration();
        load(new FileHandler(properties), new File(file));
        return properties.getString(key);
    }

    @Override
    public synchronized void updatePropertyInFile(String file, String key, String value) throws IOException {
        PropertiesConfiguration properties = new PropertiesConfiguration();
        FileHandler handler = new FileHandler(properties);
        File propertiesFile = new File(file);
        // A missing file starts from an empty configuration and is created by save; an existing
        // path that is not a regular file still fails in load.
        if (propertiesFile.exists()) {
            load(handler, propertiesFile);
        }
        // Replaces any value already held for the key; other keys read from the file are written
        // back with it.
        properties.setProperty(key, value);
        try {
            handler.save(propertiesFile);
        } catch (ConfigurationException e) {
            throw new IOException("Could not write " + file, e);
        }
        LOGGER.info("Set {} in {}", key, file);
    }

    private static void load(FileHandler handler, File file) throws IOException {
        // Checked before loading so that a missing file or a directory gives a clear message
        // instead of a configuration error.
        if (!file.isFile()) {
            throw new IOException("File " + file + " does not exist");
        }
        try {
            handler.load(file);
        } catch (ConfigurationException e) {
            throw new IOException("Could not read " + file, e);
        }
    }
}
