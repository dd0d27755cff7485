/*
 * Lets clients change one entry of the DACQ log configuration file at runtime. The property name
 * and new value come from the URL path and go straight to the properties service, with the file
 * fixed by CommonConstants.
 */
package com.galrivio.ilcore.dacq.controller;

import com.galrivio.il.commons.service.IPropertiesService;
import com.galrivio.il.commons.util.CommonConstants;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for updating some of the runtime properties.
 */
@CrossOrigin
@RestController
@RequestMapping(value = "/fa/api/v1/property")
public class PropertiesController {

    @Autowired
    IPropertiesService service;

    public static final Logger LOG = LoggerFactory.getLogger(PropertiesController.class);

    /**
     * Updates a property in the DACQ log configuration file.
     *
     * @throws IOException
     * @throws IllegalArgumentException
     */
    @PutMapping(value = "/{code}/{value}", consumes = "text/plain")
    public void updateLogFileProperty(@PathVariable("code") String propertyName, @PathVariable("value") String propertyValue)
            throws IOException, IllegalArgumentException {
        // The isDebugEnabled guard skips the debug call entirely when debug logging is off.
        if (LOG.isDebugEnabled()) {
            LOG.debug(" DACQ: Updating the {} in file {} to {}", propertyName, CommonConstants.DACQ_LOG_CONFIG_FILE,
                    propertyValue);
        }
        // Each path variable matches a single segment, so a value containing '/' cannot reach this
        // call. The request needs Content-Type text/plain, though its body is never read.
        service.updatePropertyInFile(CommonConstants.DACQ_LOG_CONFIG_FILE, propertyName, propertyValue);
    }
}
