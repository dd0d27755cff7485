package com.galrivio.ilcore.dacq.cache;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.model.global.config.FacilityConfigDTO;
import com.galrivio.ilcore.dacq.model.DACQSystemConfigDTO;
import com.galrivio.ilcore.dacq.model.DACQSystemGroupDTO;

import java.util.Set;

import org.json.JSONObject;

/**
 * Cache of facility, license, system and system-group configuration. System entries exist in a DTO
 * form and a JSON form. Each form has its own bulk update, per-id update and delete methods, so
 * refreshing one form does not refresh the other through this interface. System-group entries have
 * their own update and delete methods. Only the per-id system-group update and the key-based
 * updateCache declare ResourceNotFoundException. hasLicenseFeature and
 * shouldPreserveConfiguredUDFOnly return a boxed Boolean, so the signature allows null.
 */
public interface ICacheService {

	/**
	 * Refresh the facility.
	 */
	void refreshFacility();

	/**
	 * Get the facility.
	 * 
	 * @return the facility.
	 */
	FacilityConfigDTO getFacility();

	/**
	 * Get License.
	 * 
	 * @return the license.
	 */
	JSONObject getLicense();

	/**
	 * Retrieve License Information.
	 */
	void retrieveLicenseInfo();

	/**
	 * Method to check if Control Boxes is Enabled for this Facility.
	 * @return true if ControlBox is enabled else false
	 */
	boolean isControlBoxEnabled();
	
	/**
	 * updateSystemGroupCache.
	 */
	void updateSystemGroupCache();
	
	/**
	 * getSystemGroup.
	 * @return Set<DACQSystemGroupDTO>
	 */
	Set<DACQSystemGroupDTO> getSystemGroup(String systemName);

	/**
	 * Update system group cache for the system group Id.
	 * @param systemGroupId
	 * @throws ResourceNotFoundException
	 */
	void updateSystemGroupCache(String systemGroupId) throws ResourceNotFoundException;

	/**
	 * Delete system group cache for the systemGroupId.
	 * @param systemGroupId
	 */
	void deleteFromSystemGroupCache(String systemGroupId);
	
	/**
	 * Update Control Box Info
	 */
	void updateControlBoxInfo();
	
	/**
	 * getControlBoxBarcodes.
	 * 
	 * @return Set<String>
	 */
	Set<String> getControlBoxBarcodes();

	/**
	 * Update cache system.
	 */
	void updateSystemCache();
	
	/**
	 * Update cache systemJson.
	 */
	void updateSystemCacheJson();

	/**
	 * Update the cache for the cache key.
	 * 
	 * @param iCacheKey the cache key.
	 * @throws ResourceNotFoundException  thrown if the request is not found
	 */
	void updateCache(ICacheKey iCacheKey) throws ResourceNotFoundException;

	/**
	 * Delete system cache for the systemId.
	 * 
	 * @param systemId the systemId.
	 */
	void deleteFromSystemCache(String systemId);
	
	/**
	 * Delete system cache JSON for the systemId.
	 * 
	 * @param systemId the systemId.
	 */
	void deleteFromSystemCacheJson(String systemId);
	
	/**
	 * Update system cache for the system Id.
	 * @param systemId
	 */
	void updateSystemCache(String systemId);
	
	/**
	 * Update system cache JSON for the system Id.
	 * @param systemId
	 */
	void updateSystemCacheJson(String systemId);

	/**
	 * getSystem.
	 * @return DACQSystemConfigDTO
	 */
	DACQSystemConfigDTO getSystem(String systemname);
	
	/**
	 * getSystemJson.
	 * @return JSONObject
	 */
	JSONObject getSystemJson(String systemname);
	
	/**
	 * hasLicenseFeature.
	 * @return Boolean
	 */
	Boolean hasLicenseFeature(String feature);

	/**
	 * Retrieve the configured UDFs of a system
	 * @param systemId
	 * @return Set<String>		Set of Configured UDFs
	 */
	 Set<String> getUdfConfiguration(String systemId);

    /**
     * Whether only the configured UDFs should be preserved
     * 
     * @return flag
     */
    Boolean shouldPreserveConfiguredUDFOnly();
}
