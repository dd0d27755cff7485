package com.galrivio.ilcore.dacq.cache;

import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.il.commons.model.global.panda.PandaSystemStatus;
import com.galrivio.il.commons.model.global.panda.constant.PandaConstant;
import com.galrivio.il.commons.service.IPropertiesService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestOperations;

/**
 * Names are stored in a properties file under panda.system.name. Statuses live only in memory and
 * are gone after a restart.
 */
@Service
public class PandaSystemCacheService implements IPandaSystemCacheService {

	private static final Logger LOG = LoggerFactory.getLogger(PandaSystemCacheService.class);

	@Autowired
	private DacqProperties config;

	@Autowired
	private RestOperations restOperations;

	@Autowired
	private IPropertiesService propertiesService;

	private CacheManager cacheManager;

	private static String pandaSystemAPI = "/fa/api/v1/panda/system/notify";

	/**
	 * ConcurrentHashMap because heartbeats can arrive on several request threads. Only the last
	 * status per name is kept.
	 */
	private Map<String, PandaSystemStatus> cachedHeartbeatMap = new ConcurrentHashMap<>();

	/**
	 * The CacheManager is needed so addName can clear namesCache itself.
	 */
	public PandaSystemCacheService(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	/**
	 * Method to get set of all panda system names.
	 * @return Set
	 */
	@Override
	@Cacheable(value = "namesCache")
	public Set<String> getNames() {

		// The returned set is stored in namesCache, including the empty set produced when the file
		// is missing or unreadable. It stays cached until evicted.
		Set<String> pandaSystems = new HashSet<>();
		String pandaSystemNames = null;
		try {
			pandaSystemNames = getPandaSystemNames();
		} catch (IllegalArgumentException | IOException e) {
			// logged where read; carry on without names
		}
		if (pandaSystemNames != null) {
			List<String> pandaSystemList = null;
			// The value is split on commas with no trimming. For example, "a,b,a" gives {a, b},
			// but "a, b" gives "a" and " b". An empty stored value gives a set holding one empty
			// string.
			pandaSystemList = Arrays.asList(pandaSystemNames.split(","));
			pandaSystems.addAll(pandaSystemList);
		}
		return pandaSystems;
	}

	/**
	 * Method to read the panda system names from the properties file
	 * @return pandaSystemName
	 * @throws IOException if the file exists but cannot be read
	 */
	private String getPandaSystemNames() throws IOException {
		String pandaSystemNames = null;
		// A missing file is not an error. It yields null, which callers treat as "no names".
		if (Files.exists(Paths.get(PandaConstant.PANDA_SYSTEM_PROPERTIES))) {
			try {
				pandaSystemNames = propertiesService.getPropertyInFile(PandaConstant.PANDA_SYSTEM_PROPERTIES,
						"panda.system.name");
			} catch (IllegalArgumentException | IOException e) {
				// Logged and rethrown so each caller decides. getNames and the restart path
				// continue, while addName fails.
				LOG.error("Some exception occurred when we tried to read {} file.",PandaConstant.PANDA_SYSTEM_PROPERTIES);
				throw e;
			}
		}
		return pandaSystemNames;
	}

	/**
	 * Method to add panda system to list.
	 * @throws IOException 
	 * @throws IllegalArgumentException 
	 */
	@Override
	@CacheEvict(value = "namesCache", allEntries = true)
	public void addName(String newName) throws IllegalArgumentException, IOException {
		// A read failure throws before anything is written, so the file is left as it was.
		String pandaSystemNames = getPandaSystemNames();

		// Names are appended without a duplicate check. addStatus checks membership before calling
		// this.
		if (pandaSystemNames != null && !pandaSystemNames.isEmpty()) {
			pandaSystemNames += "," + newName;
		} else {
			pandaSystemNames = newName;
		}
		setValue(pandaSystemNames);

		// CacheEvict will not work when we make internal calls outside the @Cacheable methods,
		// so manually clearing cache.
		Cache namesCache = cacheManager.getCache("namesCache");
		if (namesCache != null) {
			namesCache.clear();
		}

		// The whole list is sent, not just the new name.
		notifyLdaServices(pandaSystemNames);
	}

	/**
	 * Notifies LDA Service of the pandaSystemNames list
	 * @param pandaSystemName
	 */
	private void notifyLdaServices(String pandaSystemName) {
		String servicesUrl = this.config.getServicesUrl() + pandaSystemAPI + "?pandaSystemNames=" + pandaSystemName;
		try {
			restOperations.getForEntity(servicesUrl, Boolean.class);
		} catch (Exception e) {
			// Failures are only logged, so an unreachable service never fails addName or startup.
			LOG.error("Error occurred when trying to update {}", servicesUrl, e);
		}
	}

	/**
	 * Notifies LDA services on DACQ restart
	 */
	@Override
	public void notifyLdaServicesOnRestart() {
		String pandaSystemNames = null;
		try {
			pandaSystemNames = getPandaSystemNames();
		} catch (IllegalArgumentException | IOException e) {
			// logged where read; nothing to notify
		}
		if (pandaSystemNames != null && !pandaSystemNames.isEmpty()) {
			notifyLdaServices(pandaSystemNames);
		}
	}

	/**
	 * Method to set value of panda system names
	 * @param value
	 * @throws IOException
	 * @throws IllegalArgumentException
	 */
	public void setValue(String value) throws IllegalArgumentException, IOException {
		propertiesService.updatePropertyInFile(PandaConstant.PANDA_SYSTEM_PROPERTIES, "panda.system.name", value);
	}

	/**
	 * Method to get a panda system status.
	 * @return status
	 */
	@Override
	public PandaSystemStatus getStatus(String systemName) {
		// Unknown names return null rather than a default status.
		if (cachedHeartbeatMap.containsKey(systemName)) {
			return cachedHeartbeatMap.get(systemName);
		}
		return null;
	}

	/**
	 * Method to add panda system status to map.
	 * @throws IOException 
	 * @throws IllegalArgumentException 
	 */
	@Override
	public void addStatus(PandaSystemStatus pandaStatus) throws IllegalArgumentException, IOException {
		// A null status, or one with a null or empty system name, is silently ignored.
		if (pandaStatus != null && pandaStatus.getSystemName() != null && !pandaStatus.getSystemName().isEmpty()) {
			// Called on this instance, so @Cacheable is bypassed and the file is read on every
			// status.
			Set<String> pandaSystemNames = getNames();
			if (!pandaSystemNames.contains(pandaStatus.getSystemName())) {
				// The name is persisted and announced before the status is stored. If this throws,
				// the status is not recorded.
				addName(pandaStatus.getSystemName());
			}
			cachedHeartbeatMap.put(pandaStatus.getSystemName(), pandaStatus);
		}
	}

}
