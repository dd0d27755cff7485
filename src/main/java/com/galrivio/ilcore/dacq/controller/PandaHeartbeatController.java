/*
 * Accepts heartbeat status posted by systems and serves the status the write service holds for a
 * named system, both gated by the PANDA license feature. The feature is checked through the cache
 * service on each request. A posted status is handed to the write service and then traced as JSON
 * to a dedicated heartbeat logger. Without the feature, nothing is saved, only a warning is
 * logged, and the status read returns null.
 */
package com.galrivio.ilcore.dacq.controller;

import com.galrivio.il.commons.model.global.panda.PandaSystemStatus;
import com.galrivio.ilcore.dacq.cache.ICacheService;
import com.galrivio.ilcore.dacq.service.influx.IPandaInfluxWriteService;

import io.swagger.annotations.ApiParam;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller to receive heartbeats from systems and processes them in a preconfigured service.
 *
 */
@RestController
@RequestMapping({"/fa/api/v1/facility/{facilityName}/panda"})
public class PandaHeartbeatController {

    private static final Logger LOG = LoggerFactory.getLogger(PandaHeartbeatController.class);
    // This named logger is kept apart from LOG, so heartbeat payloads can be enabled or routed in
    // logging configuration independently of this class's own messages.
    private static final Logger HB_LOGGER = LoggerFactory.getLogger("PandaHeartBeatLogger");

    @Autowired
    private IPandaInfluxWriteService pandaService;
    @Autowired
    private ICacheService cacheService;

    /**
     * Saves a heartbeat sent from a system.
     * @param status represents the object which has to be received
     * @throws IllegalArgumentException
     */
    @PostMapping(value = "/heartbeat", consumes = "application/json")
    public void savePandaHeartbeat(@RequestBody PandaSystemStatus status) throws IllegalArgumentException, IOException {
        // The license check runs on every request, before anything is stored.
        if(cacheService.hasLicenseFeature("PANDA")){
            pandaService.savePandaStatus(status);
            // This line is reached only if savePandaStatus returned without throwing, so a failed
            // save leaves no trace entry.
            HB_LOGGER.trace(status.toJSONString());
        } else {
            LOG.warn("Please check license feature for {}","PANDA");
        }
    }


    @GetMapping("/status")
    public PandaSystemStatus getPandaStatus(@ApiParam("System Name") @RequestParam(required = true, value = "systemName") String systemName){
        if(cacheService.hasLicenseFeature("PANDA")){
            return pandaService.getCachedStatus(systemName);
        }else {
            LOG.warn("Please check license feature for {}","PANDA");
        }
        // This line is reached only without the PANDA feature; Spring then answers 200 with an
        // empty body.
        return null;
    }

}
