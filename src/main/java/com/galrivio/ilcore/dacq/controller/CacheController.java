package com.galrivio.ilcore.dacq.controller;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ilcore.dacq.cache.ICacheService;
import com.galrivio.ilcore.dacq.processor.ObjectDataProcessor;

import java.util.Map;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The <code>CacheController</code> defines REST API for cached objects.
 * 
 */
@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/cache")
public class CacheController {

	/**
	 * The {@link ICacheService} object.
	 */
	@Autowired
	@Lazy
	private ICacheService cacheService;

	/**
	 * Refresh the cached Facility/FacilityConfigurations.
	 */
	@PutMapping("/facility")
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	public void refreshFacilityCache() {
		// Logged through the profiler with arguments and result skipped.
		cacheService.refreshFacility();
	}

	/**
	 * Refresh all the SystemConfig cached objects.
	 */
	@PutMapping("/system")
	public void refeshSystemCache() {
		// Only the DTO form of system entries is refreshed here. The JSON form has separate
		// methods that this controller never calls.
		cacheService.updateSystemCache();
	}

	/**
	 * Refresh the a particular SystemConfig cached object.
	 * 
	 * @param systemId of SystemConfig, whose cached object to be refreshed.
	 * @throws ResourceNotFoundException if the SystemConfig is not found.
	 */
	@PutMapping("/system/{systemId:.*}")
	public void refreshSystemCache(@PathVariable("systemId") String systemId) throws ResourceNotFoundException {
		// The .* pattern lets the id contain dots. Otherwise text after the last dot could be
		// taken as a file extension and cut off.
		cacheService.updateSystemCache(systemId);
	}

	/**
	 * Delete a particular SystemConfig cached object.
	 * 
	 * @param systemId of SystemConfig, whose cached object to be deleted.
	 */
	@DeleteMapping("/system/{systemId:.*}")
	public void deleteSystem(@PathVariable("systemId") String systemId) {
		cacheService.deleteFromSystemCache(systemId);
	}

	/**
	 * Refresh all the SystemGroup cached objects.
	 */
	@PutMapping("/system-group")
	public void refeshSystemGroupCache() {
		cacheService.updateSystemGroupCache();
	}

	/**
	 * Refresh the particular SystemGroup cached object.
	 * 
	 * @param systemGroupId of SystemGroup, whose cached object to be refreshed.
	 * @throws ResourceNotFoundException if the SystemGroup is not found.
	 */
	@PutMapping("/system-group/{systemGroupId:.*}")
	public void refreshSystemGroupCache(@PathVariable("systemGroupId") String systemGroupId) throws ResourceNotFoundException {
		cacheService.updateSystemGroupCache(systemGroupId);

	}

	/**
	 * Delete a particular SystemGroup cached object.
	 * 
	 * @param systemGroupId of SystemGroup, whose cached object to be deleted.
	 */
	@DeleteMapping("/system-group/{systemGroupId:.*}")
	public void deleteSystemGroup(@PathVariable("systemGroupId") String systemGroupId) {
		cacheService.deleteFromSystemGroupCache(systemGroupId);
	}

	/**
	 * Refresh the cached Control box Information
	 */
	@PutMapping("/controlbox")
	public void refreshControlBoxCache() {
		cacheService.updateControlBoxInfo();
	}

	/**
	 * Refresh the cached license Information.
	 */
	@PutMapping("/refreshLicense")
    public void refreshLicenseCache() {
        // Control box info is refreshed only when enabled, and that check is made after the
        // license is reloaded.
        cacheService.retrieveLicenseInfo();
        if (cacheService.isControlBoxEnabled()) {
            cacheService.updateControlBoxInfo();
        }
    }

	/**
	 * Get the cached license.
	 * 
	 * @return the cached LicenseInfo JSONObject
	 */
	@GetMapping("/license")
	public String getLicenseFromCache() {
		JSONObject license = null;
		if (cacheService != null) {
			license = cacheService.getLicense();
		}
		// With no license cached, the response is an empty string with status 200, not 404.
		return (null != license) ? license.toString() : "";
	}

	/**
	 * Get the details of blocked systems
	 * 
	 * @return the details of blocked systems
	 */
	@GetMapping("/block/systems")
	public Map<String, String> getblockedSystems() {
		// Served from a static accessor on ObjectDataProcessor, not from the cache service.
		return ObjectDataProcessor.getkBlockedSystem();
	}

}
