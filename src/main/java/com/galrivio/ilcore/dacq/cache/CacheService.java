/*
 * Keeps an in-memory copy of configuration fetched over REST from the services application:
 * license, facility, systems, system groups, control box barcodes and per-system UDF keys.
 * refreshFacility runs a full reload in a fixed order, while updateCache and the single-id update
 * methods refresh one system or group. Systems and groups live in static concurrent maps keyed by
 * id, with side maps from system name to system id or to group ids, and every lookup by name goes
 * through those side maps. Systems are cached twice, once as DTOs and once as raw JSON, each with
 * its own maps and refresh methods. Most fetch failures are logged and leave existing entries in
 * place.
 */
package com.galrivio.ilcore.dacq.cache;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jcabi.aspects.Loggable;
import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.model.global.ControlBoxDTO;
import com.galrivio.il.commons.model.global.config.FacilityConfigDTO;
import com.galrivio.il.commons.model.global.config.UdfDTO;
import com.galrivio.ilcore.dacq.dao.hibernate.partitionmanagement.DacqPartitionManagementBatch;
import com.galrivio.ilcore.dacq.model.DACQBaseConfigurationDTO;
import com.galrivio.ilcore.dacq.model.DACQSystemConfigDTO;
import com.galrivio.ilcore.dacq.model.DACQSystemGroupDTO;

import java.net.URI;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.retry.RetryCallback;
import org.springframework.retry.RetryContext;
import org.springframework.retry.RetryOperations;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.web.client.RestOperations;

@Service
@DependsOn("schemaUpdateInitializer")
public class CacheService implements ICacheService {

	private static final Logger LOGGER = LoggerFactory.getLogger(CacheService.class);
	/**
	 * Starts as an empty DTO, so callers get an object before the first successful facility fetch.
	 */
	private FacilityConfigDTO facility = new FacilityConfigDTO();
	/**
	 * updateControlBoxInfo clears and refills this set in place under LOCK, and
	 * getControlBoxBarcodes hands out this same instance.
	 */
	private Set<String> controlBoxBarcodes = new HashSet<>();
	/**
	 * Stays null until retrieveLicenseInfo gets a non-empty response; while it is null,
	 * isControlBoxEnabled and hasLicenseFeature both answer true.
	 */
	private JSONObject license;
	private String FEATURES = "features";
	private String TYPE = "type";

	@Autowired
	private DacqProperties config;

	@Autowired
	private RestOperations restOperation;

	@Autowired
	@Qualifier("restRetry")
	private RetryOperations retry;

	@Autowired
	@Lazy
	private DacqPartitionManagementBatch partitionManagement;

	/**
	 * Defaults to true when the property is absent; processSystem unboxes it to decide whether to
	 * rebuild a system's UDF key set.
	 */
	@Value("${udf.preserve.configured.only:true}")
	private Boolean shouldPreserveConfiguredUDFOnly;

	private ObjectMapper mapper = new ObjectMapper();

	/**
	 * Static, so assignments to license, facility and the barcode set are serialized across every
	 * instance of this class.
	 */
	private static final Object LOCK = new Object();

	private static final String SERVICES_SYSTEM_GROUP_DTO_URI = "/fa/api/v1/config/facility/1/system-group/aap/";
	private static final String AAP_SYSTEM_CONFIG_DTO_URL = "/fa/api/v1/config/facility/1/system/aap";

	/**
	 * Groups cache keys by key type; when a full system fetch comes back empty, the SYSTEM entry
	 * is used to evict those keys from CACHED_CONFIGURATIONS.
	 */
	private static final Map<KeyType, Set<ICacheKey>> CONFIGURATION_TYPES = new EnumMap<>(
			KeyType.class);
	private static final Map<String, DACQSystemGroupDTO> GROUP_MAP = new ConcurrentHashMap<>();
	private static final Map<String, DACQSystemConfigDTO> SYSTEM_MAP = new ConcurrentHashMap<>();
	/**
	 * A system name can belong to several groups, so each name maps to a set of group ids, kept in
	 * step by processSystemGroupCache and deleteFromSystemGroupCache.
	 */
	private static final Map<String, Set<String>> SYSTEM_NAME_TO_GROUP_ID_MAP = new ConcurrentHashMap<>();
	private static final Map<String, String> SYSTEM_NAME_TO_SYSTEM_ID_MAP = new ConcurrentHashMap<>();
	private static final Map<ICacheKey, DACQBaseConfigurationDTO> CACHED_CONFIGURATIONS = new ConcurrentHashMap<>();
	/**
	 * Values are keys of the form lower-cased data type followed by data index, for example
	 * "string3" for data type "STRING" and index 3.
	 */
	private static final Map<String, Set<String>> SYSTEM_NAME_TO_CONFIGURED_UDFS = new ConcurrentHashMap<>();

	/**
	 * These JSON maps mirror SYSTEM_MAP and SYSTEM_NAME_TO_SYSTEM_ID_MAP but are filled only by
	 * the JSON refresh methods.
	 */
	private static final Map<String, JSONObject> SYSTEM_JSON_MAP = new ConcurrentHashMap<>();
	private static final Map<String, String> SYSTEM_NAME_TO_SYSTEM_ID_JSON_MAP = new ConcurrentHashMap<>();
	private static final Map<String, JSONObject> SYSTEM_GROUP_JSON_MAP = new ConcurrentHashMap<>();
	private static final Map<String, Set<String>> SYSTEM_NAME_TO_GROUP_ID_JSON_MAP = new ConcurrentHashMap<>();

	@Override
	public JSONObject getLicense() {
		return license;
	}

	@Override
	public boolean isControlBoxEnabled() {
		// Returns true with no license loaded; with a license, returns true only when ENABLED is
		// true and MAXIMUM_CB_ALLOWED is above zero, so ENABLED true with a maximum of 0 gives
		// false.
		if (license == null) {
			// No license loaded: treat control box as enabled
			return true;
		}

		String controlBox = "CONTROL_BOX";
		String max = "MAXIMUM_CB_ALLOWED";
		String enabled = "ENABLED";
		String strFeatures = "features";

		JSONObject type = this.license.getJSONObject("type");
		if (type != null && type.has(strFeatures)) {
			JSONObject features = type.getJSONObject(strFeatures);
			if (features != null && features.has(controlBox)) {
				JSONObject cb = features.getJSONObject(controlBox);
				if (cb != null && cb.has(enabled)) {
					boolean cbEnabled = cb.getBoolean(enabled);
					if (cbEnabled && cb.has(max) && cb.getInt(max) > 0) {
						return true;
					}
				}
			} else {
				LOGGER.warn("Features {} do not have Control Box", features);
			}
		} else {
			LOGGER.info("Type {} do not have Features", type);
		}
		return false;
	}

	@Override
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	public void refreshFacility() {

		// The license is loaded first so the isControlBoxEnabled check at the end sees the fresh
		// license; every step catches its own fetch errors, so a failed step does not stop the
		// later ones.
		retrieveLicenseInfo();
		retrieveFacilityConfig();
		updateSystemGroupCache();
		updateSystemCache();
		// Populate the JSON system cache
		updateSystemCacheJson();
		if (isControlBoxEnabled()) {
			updateControlBoxInfo();
		}
	}

	@Override
	public void retrieveLicenseInfo() {
		String url = config.getServicesUrl() + "/fa/api/v1/config/license/info/product";
		try {
			String response = retry.execute(new RetryCallback<String, Throwable>() {
				@Override
				public String doWithRetry(RetryContext context) throws Throwable {
					LOGGER.debug("Fetching license Info");
					return restOperation.getForObject(url, String.class);
				}
			});

			// An empty body keeps the previous license rather than clearing it.
			if (!StringUtils.isEmpty(response)) {
				synchronized (LOCK) {
					this.license = new JSONObject(response);
				}
			} else if (LOGGER.isErrorEnabled()) {
				LOGGER.error("No Response for Get License Info {}", url);
			}
		} catch (Throwable e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Failed to retrieve License Info from Service Application at {}", url);
			}
		}
	}

	public void retrieveFacilityConfig() {
		try {
			FacilityConfigDTO response = retry.execute(new RetryCallback<FacilityConfigDTO, Throwable>() {
				@Override
				public FacilityConfigDTO doWithRetry(RetryContext context) throws Throwable {
					return restOperation.getForObject(config.getServicesUrl() + "/fa/api/v1/config/facility",
							FacilityConfigDTO.class);
				}
			});
			synchronized (LOCK) {
				facility = response;
			}
		} catch (Throwable e) {
			logError(e);
		}
		// Runs whether or not the fetch succeeded, after facility has been assigned; the @Lazy
		// injection means the batch bean is resolved on this first use.
		partitionManagement.init();
	}

	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	private void logError(Throwable e) {
		if (LOGGER.isErrorEnabled()) {
			LOGGER.error("Failed to retrieve FacilityConfig from Service Application at {}",
					config.getServicesUrl() + "/fa/api/v1/config/facility");
		}
	}

	@Override
	public FacilityConfigDTO getFacility() {
		return facility;
	}

	@Override
	public void updateSystemCache() {
		DACQSystemConfigDTO[] dacqSystemConfigDTOList = null;
		try {
			dacqSystemConfigDTOList = retry.execute(new RetryCallback<DACQSystemConfigDTO[], Exception>() {
				@SuppressWarnings("java:S863")
				@Override
				public DACQSystemConfigDTO[] doWithRetry(RetryContext context) throws Exception {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("fetching aap system config dto from {}",
								config.getServicesUrl() + AAP_SYSTEM_CONFIG_DTO_URL);
					}
					return restOperation.getForObject(config.getServicesUrl() + AAP_SYSTEM_CONFIG_DTO_URL,
							DACQSystemConfigDTO[].class);
				}
			});
		} catch (Exception e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Failed to retrieve list of configured systems from Services application");
			}
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn(e.getMessage(), e);
			}
		}
		
		// A non-empty response only adds or replaces systems; systems missing from it stay in
		// SYSTEM_MAP.
		if (!ObjectUtils.isEmpty(dacqSystemConfigDTOList)) {
			for (int i = 0; i < dacqSystemConfigDTOList.length; i++) {
				processSystem(dacqSystemConfigDTOList[i]);
			}
		} else if (!ObjectUtils.isEmpty(CONFIGURATION_TYPES.get(KeyType.SYSTEM))) {
			CONFIGURATION_TYPES.get(KeyType.SYSTEM).forEach(CACHED_CONFIGURATIONS::remove);
			CONFIGURATION_TYPES.get(KeyType.SYSTEM).clear();
		}
	}

	@Override
	public void updateSystemCache(String systemId) {
		try {
			// Single call with no retry; a URI syntax error from an unusual systemId and any REST
			// failure are both caught and only logged.
			DACQSystemConfigDTO dacqSystemConfig = restOperation.getForObject(
					new URI(config.getServicesUrl() + AAP_SYSTEM_CONFIG_DTO_URL + "/" + systemId),
					DACQSystemConfigDTO.class);
			processSystem(dacqSystemConfig);
		} catch (Exception e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Failed to retrieve system {} from Services application", systemId);
				LOGGER.debug(e.getMessage(), e);
			}
		}
	}

	private void processSystem(DACQSystemConfigDTO dacqSystemConfig) {
		// Removing the old entry first drops the old name mapping, so a renamed system is no
		// longer found under its previous name.
		deleteFromSystemCache(dacqSystemConfig.getSystemId());
		SYSTEM_MAP.put(dacqSystemConfig.getSystemId(), dacqSystemConfig);
		// When two system ids share a name, the first one processed keeps the name, and getSystem
		// by that name returns that system.
		if (!SYSTEM_NAME_TO_SYSTEM_ID_MAP.containsKey(dacqSystemConfig.getSystemName())) {
			SYSTEM_NAME_TO_SYSTEM_ID_MAP.put(dacqSystemConfig.getSystemName(), dacqSystemConfig.getSystemId());
		}
		// The UDF key set is rebuilt only when the stored set is missing or no longer matches the
		// keys derived from the current udfMap.
		if (shouldPreserveConfiguredUDFOnly && !hasUdfConfiguration(dacqSystemConfig.getSystemName())) {
			processUdfCache(dacqSystemConfig.getSystemName());
		}
	}

	// ----------------------------------------------------
	// JSON-based system config cache support
	// ----------------------------------------------------
	@Override
	public void updateSystemCacheJson() {
		String url = config.getServicesUrl() + AAP_SYSTEM_CONFIG_DTO_URL;
		String response = null;
		try {
			response = retry.execute(new RetryCallback<String, Exception>() {
				@Override
				public String doWithRetry(RetryContext context) throws Exception {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("fetching aap system config JSON from {}", url);
					}
					return restOperation.getForObject(url, String.class);
				}
			});
		} catch (Exception e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Failed to retrieve list of configured systems (JSON) from Services application");
			}
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn(e.getMessage(), e);
			}
		}

		// Parsing happens before the clears, so a body that is not a JSON array leaves the
		// previous entries untouched. A failed or empty fetch, by contrast, clears both maps.
		if (response != null && !response.isEmpty()) {
			try {
				JSONArray arr = new JSONArray(response);
				SYSTEM_JSON_MAP.clear();
				SYSTEM_NAME_TO_SYSTEM_ID_JSON_MAP.clear();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject sysJson = arr.getJSONObject(i);
					processSystemJson(sysJson);
				}
			} catch (JSONException je) {
				LOGGER.error("Failed to parse system config JSON array", je);
			}
		} else {
			// If no data, clear
			SYSTEM_JSON_MAP.clear();
			SYSTEM_NAME_TO_SYSTEM_ID_JSON_MAP.clear();
		}
	}

	private void processSystemJson(JSONObject sysJson) {
		try {
			// getString throws when either field is missing, so such entries are logged and
			// skipped instead of being cached.
			String systemId = sysJson.getString("systemId");
			String systemName = sysJson.getString("systemName");

			// remove old references
			deleteFromSystemCacheJson(systemId);

			// put new ref
			SYSTEM_JSON_MAP.put(systemId, sysJson);
			if (!SYSTEM_NAME_TO_SYSTEM_ID_JSON_MAP.containsKey(systemName)) {
				SYSTEM_NAME_TO_SYSTEM_ID_JSON_MAP.put(systemName, systemId);
			}
		} catch (JSONException e) {
			LOGGER.error("Error reading systemId/systemName from sysJson: {}", sysJson, e);
		}
	}

	@Override
	public void deleteFromSystemCacheJson(String systemId) {
		if (SYSTEM_JSON_MAP.containsKey(systemId)) {
			JSONObject old = SYSTEM_JSON_MAP.remove(systemId);
			try {
				// Removes the name mapping under the old name, so a rename leaves no stale name
				// pointing at this id.
				String oldName = old.getString("systemName");
				SYSTEM_NAME_TO_SYSTEM_ID_JSON_MAP.remove(oldName);
			} catch (JSONException je) {
				LOGGER.warn("Failed to read systemName from old JSON when deleting: {}", je.getMessage());
			}
		}
	}

	@Override
	public void updateSystemCacheJson(String systemId) {
		try {
			String singleUrl = config.getServicesUrl() + AAP_SYSTEM_CONFIG_DTO_URL + "/" + systemId;
			// Single fetch with no retry; an empty body changes nothing, and a parse or request
			// error is only logged.
			String resp = restOperation.getForObject(new URI(singleUrl), String.class);
			if (resp != null && !resp.isEmpty()) {
				JSONObject sysJson = new JSONObject(resp);
				processSystemJson(sysJson);
			}
		} catch (Exception e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Failed to retrieve system (JSON) {} from Services application", systemId, e);
			}
		}
	}

	@Override
	public JSONObject getSystemJson(String systemName) {
		// Two-step lookup from name to id to JSON; returns null when the name is unknown.
		String systemId = SYSTEM_NAME_TO_SYSTEM_ID_JSON_MAP.get(systemName);
		if (systemId == null) {
			return null;
		}
		return SYSTEM_JSON_MAP.get(systemId);
	}

	@Override
	public void updateSystemGroupCache() {
		DACQSystemGroupDTO[] systemGroupsList = null;
		try {
			systemGroupsList = retry.execute(new RetryCallback<DACQSystemGroupDTO[], Exception>() {
				@SuppressWarnings("java:S1612")
				@Override
				public DACQSystemGroupDTO[] doWithRetry(RetryContext context) throws Exception {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("fetching system group config dto from {}",
								config.getServicesUrl() + SERVICES_SYSTEM_GROUP_DTO_URI);
					}
					return restOperation.getForObject(config.getServicesUrl() + SERVICES_SYSTEM_GROUP_DTO_URI,
							DACQSystemGroupDTO[].class);
				}
			});
		} catch (Exception e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Failed to retrieve list of configured systems group from Services application");
			}
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn(e.getMessage(), e);
			}
		}

		// Groups absent from the response are not removed; only returned groups are replaced.
		if (!ObjectUtils.isEmpty(systemGroupsList)) {
			for (DACQSystemGroupDTO systemGroupDTO : systemGroupsList) {
				processSystemGroupCache(systemGroupDTO);
			}
		}
	}

	private void processSystemGroupCache(DACQSystemGroupDTO systemGroupDTO) {
		// Deleting first removes this group id from the sets of the group's old system names, so
		// systems dropped from the group lose the link before the new names are added.
		deleteFromSystemGroupCache(systemGroupDTO.getSystemGroupId());
		GROUP_MAP.put(systemGroupDTO.getSystemGroupId(), systemGroupDTO);

		systemGroupDTO.getSystemsName().forEach(systemName -> {
			if (!SYSTEM_NAME_TO_GROUP_ID_MAP.containsKey(systemName)) {
				SYSTEM_NAME_TO_GROUP_ID_MAP.put(systemName, new HashSet<>());
			}
			SYSTEM_NAME_TO_GROUP_ID_MAP.get(systemName).add(systemGroupDTO.getSystemGroupId());
		});
	}

	@Override
	public DACQSystemConfigDTO getSystem(String systemName) {
		String systemId = SYSTEM_NAME_TO_SYSTEM_ID_MAP.get(systemName);
		if (systemId == null) {
			return null;
		}
		DACQSystemConfigDTO system = SYSTEM_MAP.get(systemId);
		return system;
	}

	@Override
	public Set<DACQSystemGroupDTO> getSystemGroup(String systemName) {
		// Returns a new set on each call, built from the ids mapped to the name, or an empty set
		// for an unknown name.
		Set<String> systemGroupIds = SYSTEM_NAME_TO_GROUP_ID_MAP.get(systemName);
		if (systemGroupIds == null) {
			return Collections.emptySet();
		}
		Set<DACQSystemGroupDTO> systemGroups = new HashSet<>();
		systemGroupIds.forEach(systemGroupId -> {
			systemGroups.add(GROUP_MAP.get(systemGroupId));
		});
		return systemGroups;
	}

	@Override
	public void updateSystemGroupCache(String systemGroupId) throws ResourceNotFoundException {
		try {
			DACQSystemGroupDTO systemGroupDTO = restOperation.getForObject(
					new URI(config.getServicesUrl() + SERVICES_SYSTEM_GROUP_DTO_URI + systemGroupId),
					DACQSystemGroupDTO.class);
			processSystemGroupCache(systemGroupDTO);
		} catch (Exception e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Failed to retrieve system group {} from Services application", systemGroupId);
				LOGGER.debug(e.getMessage(), e);
			}
			throw new ResourceNotFoundException(
					"Failed to retrieve system group " + systemGroupId + " from Services application");
		}
	}

	@Override
	public void deleteFromSystemGroupCache(String systemGroupId) {
		if (GROUP_MAP.containsKey(systemGroupId)) {
			// computeIfPresent removes the group id inside the map's per-key update, and returning
			// null drops the name entirely once its last group is gone, so getSystemGroup then
			// returns an empty set.
			GROUP_MAP.get(systemGroupId).getSystemsName().stream().forEach(systemName -> SYSTEM_NAME_TO_GROUP_ID_MAP
					.computeIfPresent(systemName, (name, groupIds) -> {
						groupIds.remove(systemGroupId);
						return groupIds.isEmpty() ? null : groupIds;
					}));
			GROUP_MAP.remove(systemGroupId);
		}
	}

	@Override
	public void deleteFromSystemCache(String systemId) {
		if (SYSTEM_MAP.containsKey(systemId)) {
			SYSTEM_NAME_TO_SYSTEM_ID_MAP.remove(SYSTEM_MAP.get(systemId).getSystemName());
			SYSTEM_MAP.remove(systemId);
		}
	}

	@Override
	public Set<String> getControlBoxBarcodes() {
		return controlBoxBarcodes;
	}

	@Override
	public void updateCache(ICacheKey cacheKey) throws ResourceNotFoundException {
		// Dispatches on key type; keys of any other type are ignored, and only a GROUP failure
		// reaches the caller as an exception.
		if (KeyType.SYSTEM.equals(cacheKey.getType())) {
			updateSystemCache(cacheKey.getId());
		} else if (KeyType.GROUP.equals(cacheKey.getType())) {
			updateSystemGroupCache(cacheKey.getId());
		}
	}

	@Override
	public void updateControlBoxInfo() {
		ControlBoxDTO[] controlBoxes = null;
		try {
			controlBoxes = retry.execute(new RetryCallback<ControlBoxDTO[], Exception>() {
				@SuppressWarnings("java:S863")
				@Override
				public ControlBoxDTO[] doWithRetry(RetryContext context) throws Exception {
					String url = config.getServicesUrl() + "/fa/api/v1/config/controlbox";
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("fetching control box config dto from {}", url);
					}
					return restOperation.getForObject(url, ControlBoxDTO[].class);
				}
			});
		} catch (Exception e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Failed to retrieve the configured control boxes from Services application");
			}
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn(e.getMessage(), e);
			}
		}
		// A failed or empty response keeps the previous barcodes; otherwise the set is replaced
		// wholesale under LOCK, so duplicate barcodes collapse to one entry.
		if (!ObjectUtils.isEmpty(controlBoxes)) {
			synchronized (LOCK) {
				if (!CollectionUtils.isEmpty(controlBoxBarcodes)) {
					controlBoxBarcodes.clear();
				}
				for (ControlBoxDTO controlBox : controlBoxes) {
					controlBoxBarcodes.add(controlBox.getBarcode());
				}
			}
		}
	}

	@Override
	public Boolean hasLicenseFeature(String featureName) {
		try {
			// Returns true with no license loaded, the feature's boolean when it is present, and
			// false when the feature or the features object is absent or the JSON lookup throws.
			if (license == null) {
				return true;
			}
			JSONObject type = license.getJSONObject(this.TYPE);
			if (type != null && type.has(this.FEATURES)) {
				JSONObject features = type.getJSONObject(this.FEATURES);
				if (features != null && featureName != null && features.has(featureName)) {
					return features.getBoolean(featureName);
				} else {
					LOGGER.warn("Do not have {} this feature in license.", featureName);
				}
			} else {
				LOGGER.error("Type {} do not have Features", type);
			}
		} catch (JSONException e){
			LOGGER.info("License has not loaded yet");
		}

		return false;
	}

	public void processUdfCache(String systemName) {
		// Makes the mapper ignore extra properties when converting udfMap values into UdfDTO.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Removing the old entry first means a system with an empty udfMap ends with no entry, so
		// hasUdfConfiguration returns false for it.
		SYSTEM_NAME_TO_CONFIGURED_UDFS.remove(systemName);

		// Looked up by name, so when two ids share a name, the UDFs come from the system that owns
		// the name mapping.
		DACQSystemConfigDTO systemDetail = getSystem(systemName);
		Map<String, Object> udfMap = systemDetail.getUdfMap();
		if (!ObjectUtils.isEmpty(udfMap)) {
			Set<String> presentUdfs = udfMap
					.values()
					.stream()
					.map(value -> {
						UdfDTO udfValue = mapper.convertValue(value, UdfDTO.class);
						// Two UDFs with the same data type and index produce one key, because the
						// keys are collected into a set.
						return udfValue.getDataType().toLowerCase() + udfValue.getDataIndex();
					})
					.collect(Collectors.toSet());
			SYSTEM_NAME_TO_CONFIGURED_UDFS.put(systemName, presentUdfs);
		}
	}

	public Boolean hasUdfConfiguration(String systemName) {
		// True only when a stored key set exists and equals the set derived from the system's
		// current udfMap; an unknown system or a missing udfMap gives false.
		if (!SYSTEM_NAME_TO_CONFIGURED_UDFS.containsKey(systemName)) {
			return false;
		}

		DACQSystemConfigDTO systemDetail = getSystem(systemName);
		Map<String, Object> udfMap = systemDetail == null ? null : systemDetail.getUdfMap();

		if (udfMap == null || !udfMap.values().stream()
				.map(value -> mapper.convertValue(value, UdfDTO.class))
				.map(udfValue -> udfValue.getDataType().toLowerCase() + udfValue.getDataIndex())
				.collect(Collectors.toSet()).equals(SYSTEM_NAME_TO_CONFIGURED_UDFS.get(systemName))) {
			return false;
		}

		return true;
	}

	@Override
	public Set<String> getUdfConfiguration(String systemName) {
		// A stale or missing key set yields an empty set rather than the stored one.
		if (hasUdfConfiguration(systemName)) {
			return SYSTEM_NAME_TO_CONFIGURED_UDFS.get(systemName);
		}

		return Collections.emptySet();
	}

	@Override
	public Boolean shouldPreserveConfiguredUDFOnly() {
		return shouldPreserveConfiguredUDFOnly;
	}
}
