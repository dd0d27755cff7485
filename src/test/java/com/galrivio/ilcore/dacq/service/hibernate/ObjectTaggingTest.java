package com.galrivio.ilcore.dacq.service.hibernate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.ilcore.dacq.service.ISystemObjectTagService;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class ObjectTaggingTest extends DacqIntegrationTest {

    @Autowired
    private ISystemObjectTagService systemObjectTagService;

    @Test
    void taggingImportStopsAtTheLicenceCheck(CapturedOutput output) {
        systemObjectTagService.updateDatabase();

        assertTrue(output.getOut().contains("Object Tagging is disabled by license"));
        assertFalse(output.getOut().toLowerCase().contains("image server"));
    }
}
