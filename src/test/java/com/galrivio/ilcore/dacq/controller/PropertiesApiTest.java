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
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;

class PropertiesApiTest extends DacqIntegrationTest {

    @Autowired
    private IPropertiesService propertiesService;

    @Test
    void putSetsThePropertyInTheLogSettingsFile() throws Exception {
        Path file = Paths.get(CommonConstants.DACQ_LOG_CONFIG_FILE);
        byte[] before = Files.exists(file) ? Files.readAllBytes(file) : null;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_PLAIN);
        try {
            HttpStatus status = rest.exchange(API + "/property/test.level/WARN", HttpMethod.PUT,
                    new HttpEntity<>("", headers), String.class).getStatusCode();
            assertEquals(HttpStatus.OK, status);
            assertEquals("WARN", propertiesService.getPropertyInFile(file.toString(), "test.level"));
        } finally {
            if (before == null) {
                Files.deleteIfExists(file);
            } else {
                Files.write(file, before);
            }
        }
    }
}
