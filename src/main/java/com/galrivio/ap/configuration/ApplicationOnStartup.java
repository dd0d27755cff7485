/*
 * Runs the one-time startup refresh that Application.main calls after the context is up: facility
 * cache, feature vectors and conditions are reloaded, then the Panda system cache sends its
 * restart notice.
 */
package com.galrivio.ap.configuration;

import com.galrivio.ilcore.dacq.cache.ICacheService;
import com.galrivio.ilcore.dacq.cache.IPandaSystemCacheService;
import com.galrivio.ilcore.dacq.service.IConditionService;
import com.galrivio.ilcore.dacq.service.IFeatureVectorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class meant to be used to execute methods on application startup.
 */
@Component
public class ApplicationOnStartup {

    @Autowired
    private IFeatureVectorService featureVectorService;
    @Autowired
    private IConditionService conditionService;
    @Autowired
    private ICacheService cache;
    @Autowired
    private IPandaSystemCacheService pandaCache;

    /**
     * Calls run in this order on the caller's thread, and an exception in one skips the rest.
     */
    public void init() {
        cache.refreshFacility();
        featureVectorService.refresh();
        conditionService.refresh();
        pandaCache.notifyLdaServicesOnRestart();
    }
}
