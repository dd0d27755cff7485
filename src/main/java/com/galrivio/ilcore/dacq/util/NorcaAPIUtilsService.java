package com.galrivio.ilcore.dacq.util;

import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.as.models.common.v1.INorcaSummaryDateSystemDTO;
import com.galrivio.as.models.common.v1.INorcaSummaryDateSystemDeviceDTO;
import com.galrivio.as.models.common.v1.INorcaSummarySystemDTO;
import com.galrivio.as.models.common.v1.INorcaSummarySystemDeviceDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsDeviceDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsDeviceDateDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsFeatureDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDateDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDateV1DTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemFeatureDTO;
import com.galrivio.as.models.common.v1.NorcaSummaryDateSystemDTO;
import com.galrivio.as.models.common.v1.NorcaSummaryDateSystemDeviceDTO;
import com.galrivio.as.models.common.v1.NorcaSummarySystemDTO;
import com.galrivio.as.models.common.v1.NorcaSummarySystemDeviceDTO;
import com.galrivio.as.models.common.v1.NorcaTotalsDeviceDTO;
import com.galrivio.as.models.common.v1.NorcaTotalsDeviceDateDTO;
import com.galrivio.as.models.common.v1.NorcaTotalsFeatureDTO;
import com.galrivio.as.models.common.v1.NorcaTotalsSystemDTO;
import com.galrivio.as.models.common.v1.NorcaTotalsSystemDateDTO;
import com.galrivio.as.models.common.v1.NorcaTotalsSystemDateV1DTO;
import com.galrivio.as.models.common.v1.NorcaTotalsSystemFeatureDTO;
import com.galrivio.il.commons.config.hibernate.IDatabaseProperties;
import com.galrivio.il.commons.dao.hibernate.partition.IPartitionManagementDao;
import com.galrivio.il.commons.model.global.config.DeviceUIDTO;
import com.galrivio.il.commons.model.global.config.SystemConfigListDTO;
import com.galrivio.il.commons.model.global.config.SystemConfigUIDTO;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.FeatureVector;
import com.galrivio.ilcore.dacq.service.IFeatureVectorService;
import com.galrivio.ilcore.dacq.service.INorcaSummaryAPIService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestOperations;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Groups norca summary rows into totals and percentages and expands feature vectors into their
 * codes. It also holds a periodically refreshed copy of the system configuration, which is used to
 * drop rows for systems and devices that are not configured.
 */
@Service
public class NorcaAPIUtilsService {

	private static final Logger LOG = LoggerFactory.getLogger(NorcaAPIUtilsService.class);

    @Autowired
	private IFeatureVectorService		featureVectorService;						

	@Autowired
	RestOperations rest;

	@Autowired
	@Lazy
	INorcaSummaryAPIService norcaSummaryAPIService;
	
	@Autowired
	private IPartitionManagementDao partitionManagementDao;

	@Autowired
	private IDatabaseProperties		dbProperties;
	
	private SystemConfigListDTO systemConfigListDTO = null;

    /**
     * Only the keys are read, through containsKey, so the values here have no effect in this
     * class. Each key is one exact feature vector. A vector that combines several of these bits
     * matches no key and is not counted as a no-read.
     */
    private static Map<Long, Long> NORCA_NO_READ_FEATURE_MAP = new HashMap<>();

    static {
        NORCA_NO_READ_FEATURE_MAP.put(256L, 256L);
        NORCA_NO_READ_FEATURE_MAP.put(512L, 512L);
        NORCA_NO_READ_FEATURE_MAP.put(1024L, 1024L);
        NORCA_NO_READ_FEATURE_MAP.put(2048L, 2048L);
        NORCA_NO_READ_FEATURE_MAP.put(4096L, 4096L);
        NORCA_NO_READ_FEATURE_MAP.put(8192L, 8192L);
        NORCA_NO_READ_FEATURE_MAP.put(16384L, 8192L);
        NORCA_NO_READ_FEATURE_MAP.put(32768L, 32768L);
        NORCA_NO_READ_FEATURE_MAP.put(131072L, 131072L);
        NORCA_NO_READ_FEATURE_MAP.put(2097152L, 2097152L);
        NORCA_NO_READ_FEATURE_MAP.put(134217728L, 134217728L);
    }

	@Autowired
	private DacqProperties		dacqProperties;
	
	/**
	 * This path is appended to the services URL on every refresh.
	 */
	private static String				systemConfigAPI		= "/fa/api/v1/config/facility/1/system";
	
	private String			servicesUrl;
	


	/**
	 * Method to find all norca feature totals
	 * 
	 * @param listNorcaExtractDTOs List of INorcaSummarySystemDTO
	 * @return List of INorcaTotalsSystemDTO
	 */
	public List<INorcaTotalsSystemDTO> calculateNorcaFeatureTotalsFacility(boolean noReadsOnly, List<INorcaSummarySystemDTO> listNorcaExtractDTOs) {
		INorcaTotalsSystemDTO newDTO = null;
		// Keyed by system name alone. All barcode types of one system fold into a single entry,
		// which keeps the label and barcode type of the first row seen for that system.
		Map<String, INorcaTotalsSystemDTO> mapNorcaDTOs = new HashMap<>();

		for (INorcaSummarySystemDTO norcaSummarySystemDTO : listNorcaExtractDTOs) {
			if (!systemConfigured(norcaSummarySystemDTO.getSystemName())) continue;
			// create the new DTO on each iteration
			newDTO = new NorcaTotalsSystemDTO();
			newDTO.setSystemName(norcaSummarySystemDTO.getSystemName());
			newDTO.setSystemLabel(norcaSummarySystemDTO.getSystemLabel());
			newDTO.setBarcodeType(norcaSummarySystemDTO.getBarcodeType());

			// In no-reads mode every entry whose feature vector is not a listed key is rewritten
			// to 0. It still adds to the total but not to the non-zero count. This changes the
			// caller's summary object, so if the same list is passed in again its entries are
			// already collapsed.
			if (noReadsOnly) {
                if (!NORCA_NO_READ_FEATURE_MAP.containsKey(norcaSummarySystemDTO.getFeatureVector())){
				    norcaSummarySystemDTO.setFeatureVector(0l);
                }
			}

			// check if the DTO exists in the map
			if (mapNorcaDTOs.get(newDTO.getSystemName()) == null) {
				// if not, populate the newly created DTO, and add to the map
				initializeNorcaMapEntryFacility(mapNorcaDTOs, norcaSummarySystemDTO, newDTO);
			} else { // if yes, update the existing DTO, and update the map
				// get the mapping and update the DTO
				accumulateNorcaMapFacility(mapNorcaDTOs, norcaSummarySystemDTO, newDTO);
			}
		}

		// convert the map into a list, and send it
		List<INorcaTotalsSystemDTO> norcaList = new ArrayList<>(mapNorcaDTOs.values());

		// sort and send
		Collections.sort(norcaList);
		return norcaList;
	}

	private void initializeNorcaMapEntryFacility(Map<String, INorcaTotalsSystemDTO> mapNorcaDTOs, INorcaSummarySystemDTO extractDTO, INorcaTotalsSystemDTO newDTO) {
		// For example, 3 non-zero out of 8 total gives 0.375, times 100, rounded half up to two
		// places: 37.50. The accumulate methods recompute this from the running sums on every row,
		// so the last value reflects all rows.
		newDTO.setTotalFeatures(extractDTO.getSum());

		// if they are a non zero value, increment
		if (extractDTO.getFeatureVector() != 0) {
			newDTO.setNonZeroFeatures(extractDTO.getSum());
		} else {
			newDTO.setNonZeroFeatures(0);
		}

		// calculate the percentage
		Double val = Double.valueOf(newDTO.getNonZeroFeatures()) / Double.valueOf(newDTO.getTotalFeatures());
		newDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(newDTO.getSystemName(), newDTO);
	}

	/**
	 * Expects an entry for this system name to exist already; the caller checks the map before
	 * choosing this path.
	 */
	private void accumulateNorcaMapFacility(Map<String, INorcaTotalsSystemDTO> mapNorcaDTOs, INorcaSummarySystemDTO extractDTO, INorcaTotalsSystemDTO newDTO) {
		INorcaTotalsSystemDTO existingDTO;
		existingDTO = mapNorcaDTOs.get(newDTO.getSystemName());

		existingDTO.setTotalFeatures(existingDTO.getTotalFeatures() + extractDTO.getSum());
		if (extractDTO.getFeatureVector() != 0) {
			existingDTO.setNonZeroFeatures(existingDTO.getNonZeroFeatures() + extractDTO.getSum());
		}
		// calculate the percentage
		Double val = Double.valueOf(existingDTO.getNonZeroFeatures()) / Double.valueOf(existingDTO.getTotalFeatures());
		existingDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(existingDTO.getSystemName(), existingDTO);
	}

	/**
	 * Method to find all norca feature totals
	 * 
	 * @param listNorcaExtractDTOs List of INorcaSummarySystemDTO
	 * @return List of INorcaTotalsSystemDTO
	 */
	public List<INorcaTotalsSystemDTO> calculateNorcaFeatureTotalsBarcodeLevel(boolean noReadsOnly, List<INorcaSummarySystemDTO> listNorcaExtractDTOs) {
		INorcaTotalsSystemDTO newDTO = null;
		Map<INorcaTotalsSystemDTO, INorcaTotalsSystemDTO> mapNorcaDTOs = new HashMap<>();

		for (INorcaSummarySystemDTO norcaSummarySystemDTO : listNorcaExtractDTOs) {
			if (!systemConfigured(norcaSummarySystemDTO.getSystemName())) continue;
			// create the new DTO on each iteration
			newDTO = new NorcaTotalsSystemDTO();
			newDTO.setSystemName(norcaSummarySystemDTO.getSystemName());
			newDTO.setSystemLabel(norcaSummarySystemDTO.getSystemLabel());
			newDTO.setBarcodeType(norcaSummarySystemDTO.getBarcodeType());

			if (noReadsOnly) {
                if (!NORCA_NO_READ_FEATURE_MAP.containsKey(norcaSummarySystemDTO.getFeatureVector())){
				    norcaSummarySystemDTO.setFeatureVector(0l);
                }
			}

			// The key takes the feature vector after the no-reads rewrite. In that mode all
			// non-listed vectors therefore share the single 0 entry of their system and barcode
			// type.
			newDTO.setFeatureVector(norcaSummarySystemDTO.getFeatureVector());

			// check if the DTO exists in the map
			if (mapNorcaDTOs.get(newDTO) == null) {
				// if not, populate the newly created DTO, and add to the map
				initializeNorcaMapEntryBarcodeLevel(mapNorcaDTOs, norcaSummarySystemDTO, newDTO);
			} else { // if yes, update the existing DTO, and update the map
				// get the mapping and update the DTO
				accumulateNorcaMapBarcodeLevel(mapNorcaDTOs, norcaSummarySystemDTO, newDTO);
			}
		}

		// convert the map into a list, and send it
		List<INorcaTotalsSystemDTO> norcaList = new ArrayList<>(mapNorcaDTOs.values());

		// sort
		Collections.sort(norcaList);
		// Percentages are recomputed here from the final sums after sorting, overwriting the
		// values set during accumulation.
		for (INorcaTotalsSystemDTO dto : norcaList) {
			Double val = Double.valueOf(dto.getNonZeroFeatures()) / Double.valueOf(dto.getTotalFeatures());
			dto.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		}

		return norcaList;
	}

	private void initializeNorcaMapEntryBarcodeLevel(Map<INorcaTotalsSystemDTO, INorcaTotalsSystemDTO> mapNorcaDTOs, INorcaSummarySystemDTO extractDTO, INorcaTotalsSystemDTO newDTO) {
		newDTO.setTotalFeatures(extractDTO.getSum());

		// if they are a non zero value, increment otherwise
		// set nonZeroFeatures to zero (0) for this feature vector and just increment
		// the total feature count.
		if (extractDTO.getFeatureVector() != 0) {
			newDTO.setNonZeroFeatures(extractDTO.getSum());
		} else {
			newDTO.setNonZeroFeatures(0);
		}

		// calculate the percentage
		Double val = Double.valueOf(newDTO.getNonZeroFeatures()) / Double.valueOf(newDTO.getTotalFeatures());
		newDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(newDTO, newDTO);
	}

	private void accumulateNorcaMapBarcodeLevel(Map<INorcaTotalsSystemDTO, INorcaTotalsSystemDTO> mapNorcaDTOs, INorcaSummarySystemDTO extractDTO, INorcaTotalsSystemDTO newDTO) {
		INorcaTotalsSystemDTO existingDTO;
		existingDTO = mapNorcaDTOs.get(newDTO);

		existingDTO.setTotalFeatures(existingDTO.getTotalFeatures() + extractDTO.getSum());
		if (extractDTO.getFeatureVector() != 0) {
			existingDTO.setNonZeroFeatures(existingDTO.getNonZeroFeatures() + extractDTO.getSum());
		}
		// calculate the percentage
		Double val = Double.valueOf(existingDTO.getNonZeroFeatures()) / Double.valueOf(existingDTO.getTotalFeatures());
		existingDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(existingDTO, existingDTO);
	}

	public List<INorcaTotalsSystemDateDTO> calculateNorcaFeatureTotalsSystemByDay(boolean noReadsOnly, List<INorcaSummaryDateSystemDTO> listNorcaExtractDTOs) {
		Map<INorcaTotalsSystemDateDTO, INorcaTotalsSystemDateDTO> mapNorcaDTOs = new HashMap<>();
		for (INorcaSummaryDateSystemDTO norcaSummarySystemDateDTO : listNorcaExtractDTOs) {
			if (!systemConfigured(norcaSummarySystemDateDTO.getSystemName())) continue;
			 
			INorcaTotalsSystemDateDTO norcaTotalsSystemsDateNewDTO = new NorcaTotalsSystemDateDTO();
			norcaTotalsSystemsDateNewDTO.setSystemName(norcaSummarySystemDateDTO.getSystemName());
			norcaTotalsSystemsDateNewDTO.setSystemLabel(norcaSummarySystemDateDTO.getSystemLabel());
			norcaTotalsSystemsDateNewDTO.setScanDate(norcaSummarySystemDateDTO.getScanDate());
			norcaTotalsSystemsDateNewDTO.setBarcodeType(norcaSummarySystemDateDTO.getBarcodeType());

			if (noReadsOnly) {
                if (!NORCA_NO_READ_FEATURE_MAP.containsKey(norcaSummarySystemDateDTO.getFeatureVector())){
				 	norcaSummarySystemDateDTO.setFeatureVector(0l);
                }
			}
			
			norcaTotalsSystemsDateNewDTO.setFeatureVector(norcaSummarySystemDateDTO.getFeatureVector());

			// check if the DTO exists in the map
			if (mapNorcaDTOs.get(norcaTotalsSystemsDateNewDTO) == null) {
				// if not, populate the newly created DTO, and add to the map
				initializeNorcaMapEntry(mapNorcaDTOs, norcaSummarySystemDateDTO, norcaTotalsSystemsDateNewDTO);
			} else { // if yes, update the existing DTO, and update the map
				// get the mapping and update the DTO
				accumulateNorcaMapEntry(mapNorcaDTOs, norcaSummarySystemDateDTO, norcaTotalsSystemsDateNewDTO);
			}
		}

		// convert the map into a list, and send it
		List<INorcaTotalsSystemDateDTO> norcaList = new ArrayList<>(mapNorcaDTOs.values());

		// sort
		Collections.sort(norcaList);
		
		return norcaList;
	}

	private void initializeNorcaMapEntry(Map<INorcaTotalsSystemDateDTO, INorcaTotalsSystemDateDTO> mapNorcaDTOs, INorcaSummaryDateSystemDTO extractDTO, INorcaTotalsSystemDateDTO newDTO) {
		newDTO.setTotalFeatures(extractDTO.getSum());

		// if they are a non zero value, increment
		if (extractDTO.getFeatureVector() != 0) {
			newDTO.setNonZeroFeatures(extractDTO.getSum());
		} else {
			newDTO.setNonZeroFeatures(0);
		}

		// calculate the percentage
		Double val = Double.valueOf(newDTO.getNonZeroFeatures()) / Double.valueOf(newDTO.getTotalFeatures());
		newDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(newDTO, newDTO);
	}

	private void accumulateNorcaMapEntry(Map<INorcaTotalsSystemDateDTO, INorcaTotalsSystemDateDTO> mapNorcaDTOs, INorcaSummaryDateSystemDTO extractDTO, INorcaTotalsSystemDateDTO newDTO) {
		INorcaTotalsSystemDateDTO existingDTO;
		existingDTO = mapNorcaDTOs.get(newDTO);

		existingDTO.setTotalFeatures(existingDTO.getTotalFeatures() + extractDTO.getSum());
		if (extractDTO.getFeatureVector() != 0) {
			existingDTO.setNonZeroFeatures(existingDTO.getNonZeroFeatures() + extractDTO.getSum());
		}
		// calculate the percentage
		Double val = Double.valueOf(existingDTO.getNonZeroFeatures()) / Double.valueOf(existingDTO.getTotalFeatures());
		existingDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(existingDTO, existingDTO);
	}

	public List<INorcaTotalsSystemDateV1DTO> calculateNorcaFeatureTotalsSystemByDayV1(boolean noReadsOnly, List<INorcaSummaryDateSystemDTO> listNorcaExtractDTOs) {
		Map<INorcaTotalsSystemDateV1DTO, INorcaTotalsSystemDateV1DTO> mapNorcaDTOs = new HashMap<>();
		for (INorcaSummaryDateSystemDTO norcaSummarySystemDateDTO : listNorcaExtractDTOs) {
			if (!systemConfigured(norcaSummarySystemDateDTO.getSystemName())) continue;

			INorcaTotalsSystemDateV1DTO norcaTotalsSystemsDateNewDTO = new NorcaTotalsSystemDateV1DTO();
			norcaTotalsSystemsDateNewDTO.setSystemName(norcaSummarySystemDateDTO.getSystemName());
			norcaTotalsSystemsDateNewDTO.setSystemLabel(norcaSummarySystemDateDTO.getSystemLabel());
			norcaTotalsSystemsDateNewDTO.setScanDate(norcaSummarySystemDateDTO.getScanDate());
			norcaTotalsSystemsDateNewDTO.setBarcodeType(norcaSummarySystemDateDTO.getBarcodeType());
			
			if (noReadsOnly) {
                if (!NORCA_NO_READ_FEATURE_MAP.containsKey(norcaSummarySystemDateDTO.getFeatureVector())){
                    norcaSummarySystemDateDTO.setFeatureVector(0l);
                }
			}

			norcaTotalsSystemsDateNewDTO.setFeatureVector(norcaSummarySystemDateDTO.getFeatureVector());
			// check if the DTO exists in the map
			if (mapNorcaDTOs.get(norcaTotalsSystemsDateNewDTO) == null) {
				// if not, populate the newly created DTO, and add to the map
				initializeNorcaMapEntry(mapNorcaDTOs, norcaSummarySystemDateDTO, norcaTotalsSystemsDateNewDTO);
			} else { // if yes, update the existing DTO, and update the map
				// get the mapping and update the DTO
				accumulateNorcaMapEntry(mapNorcaDTOs, norcaSummarySystemDateDTO, norcaTotalsSystemsDateNewDTO);
			}
		}

		// Logs one info line per grouped entry, so log volume grows with the number of groups.
		mapNorcaDTOs.entrySet().forEach(e -> LOG.info(e.getKey() + " " + e.getValue()));

		// convert the map into a list, and send it
		List<INorcaTotalsSystemDateV1DTO> norcaList = new ArrayList<>(mapNorcaDTOs.values());

		// sort
		Collections.sort(norcaList);

		return norcaList;
	}

	/**
	 * Overload for the V1 DTOs. Java picks the overload at compile time from the static map and
	 * DTO types.
	 */
	private void initializeNorcaMapEntry(Map<INorcaTotalsSystemDateV1DTO, INorcaTotalsSystemDateV1DTO> mapNorcaDTOs, INorcaSummaryDateSystemDTO extractDTO, INorcaTotalsSystemDateV1DTO newDTO) {
		newDTO.setTotalFeatures(extractDTO.getSum());

		// if they are a non zero value, increment
		if (extractDTO.getFeatureVector() != 0) {
			newDTO.setNonZeroFeatures(extractDTO.getSum());
		} else {
			newDTO.setNonZeroFeatures(0);
		}

		// calculate the percentage
		Double val = Double.valueOf(newDTO.getNonZeroFeatures()) / Double.valueOf(newDTO.getTotalFeatures());
		newDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(newDTO, newDTO);
	}

	private void accumulateNorcaMapEntry(Map<INorcaTotalsSystemDateV1DTO, INorcaTotalsSystemDateV1DTO> mapNorcaDTOs, INorcaSummaryDateSystemDTO extractDTO, INorcaTotalsSystemDateV1DTO newDTO) {
		INorcaTotalsSystemDateV1DTO existingDTO;
		existingDTO = mapNorcaDTOs.get(newDTO);

		existingDTO.setTotalFeatures(existingDTO.getTotalFeatures() + extractDTO.getSum());
		if (extractDTO.getFeatureVector() != 0) {
			existingDTO.setNonZeroFeatures(existingDTO.getNonZeroFeatures() + extractDTO.getSum());
		}
		// calculate the percentage
		Double val = Double.valueOf(existingDTO.getNonZeroFeatures()) / Double.valueOf(existingDTO.getTotalFeatures());
		existingDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(existingDTO, existingDTO);
	}

	/**
	 * Method to find all norca feature totals
	 *
	 * @param listNorcaExtractDTOs List of INorcaSummarySystemDeviceDTO
	 * @return List of INorcaTotalsDeviceDTO
	 */
	public List<INorcaTotalsDeviceDTO> calculateNorcaFeatureTotalsSystem(boolean noreadsOnly, List<INorcaSummarySystemDeviceDTO> listNorcaExtractDTOs) {
		INorcaTotalsDeviceDTO newDTO;
		Map<INorcaTotalsDeviceDTO, INorcaTotalsDeviceDTO> mapNorcaDTOs = new HashMap<>();

		for (INorcaSummarySystemDeviceDTO extractDTO : listNorcaExtractDTOs) {
			if (!systemConfigured(extractDTO.getSystemName())) continue;
			// each iteration, create a new DTO
			 newDTO = new NorcaTotalsDeviceDTO();
			// Rows whose device number is not in their system's configured device map are dropped.
			// See deviceConfigured for the numeric format it requires.
			if (!deviceConfigured(extractDTO.getSystemName(), extractDTO.getDeviceNumber())) continue;
			newDTO.setSystemName(extractDTO.getSystemName());
			newDTO.setSystemLabel(extractDTO.getSystemLabel());
			newDTO.setDeviceName(extractDTO.getDeviceName());
			newDTO.setDeviceNumber(extractDTO.getDeviceNumber());
			
			// The feature vector is not copied onto the key. Grouping therefore uses only the
			// fields set above, through the DTO's equality.
			if (noreadsOnly) {
                if (!NORCA_NO_READ_FEATURE_MAP.containsKey(extractDTO.getFeatureVector())){
					 extractDTO.setFeatureVector(0l);
                }
			}
			
			// check if the DTO exists in the map
			if (mapNorcaDTOs.get(newDTO) == null) {
				// if not, populate the newly created DTO, and add to the map
				initializeNorcaMapEntrySystem(mapNorcaDTOs, extractDTO, newDTO);
			} else { // if yes, update the existing DTO, and update the map
				// get the mapping and update the DTO
				accumulateNorcaMapEntrySystem(mapNorcaDTOs, extractDTO, newDTO);
			}
		}

		// convert the map into a list, and send it
		List<INorcaTotalsDeviceDTO> norcaList = new ArrayList<>(mapNorcaDTOs.values());

		// sort
		Collections.sort(norcaList);

		return norcaList;
	}
	
	private void initializeNorcaMapEntrySystem(Map<INorcaTotalsDeviceDTO, INorcaTotalsDeviceDTO> mapNorcaDTOs, INorcaSummarySystemDeviceDTO extractDTO, INorcaTotalsDeviceDTO newDTO) {
		newDTO.setTotalFeatures(extractDTO.getSum());

		// if they are a non zero value, increment
		if (extractDTO.getFeatureVector() != 0) {
			newDTO.setNonZeroFeatures(extractDTO.getSum());
		} else {
			newDTO.setNonZeroFeatures(0);
		}

		// calculate the percentage
		Double val = Double.valueOf(newDTO.getNonZeroFeatures()) / Double.valueOf(newDTO.getTotalFeatures());
		newDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(newDTO, newDTO);
	}

	private void accumulateNorcaMapEntrySystem(Map<INorcaTotalsDeviceDTO, INorcaTotalsDeviceDTO> mapNorcaDTOs, INorcaSummarySystemDeviceDTO extractDTO, INorcaTotalsDeviceDTO newDTO) {
		INorcaTotalsDeviceDTO existingDTO;
		existingDTO = mapNorcaDTOs.get(newDTO);

		existingDTO.setTotalFeatures(existingDTO.getTotalFeatures() + extractDTO.getSum());
		if (extractDTO.getFeatureVector() != 0) {
			existingDTO.setNonZeroFeatures(existingDTO.getNonZeroFeatures() + extractDTO.getSum());
		}
		// calculate the percentage
		Double val = Double.valueOf(existingDTO.getNonZeroFeatures()) / Double.valueOf(existingDTO.getTotalFeatures());
		existingDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(existingDTO, existingDTO);
	}

	/**
	 * Method to find all norca feature totals
	 *
	 * @param listNorcaExtractDTOs List of INorcaSummarySystemDeviceDTO
	 * @return List of INorcaTotalsFeatureDTO
	 */
	public List<INorcaTotalsFeatureDTO> calculateNorcaFeatureTotalsDevice(String deviceNumber, boolean noreadsOnly, List<INorcaSummarySystemDeviceDTO> listNorcaExtractDTOs) {
		INorcaTotalsFeatureDTO newDTO;
		Map<INorcaTotalsFeatureDTO, INorcaTotalsFeatureDTO> mapNorcaDTOs = new HashMap<>();

		int cumulativeTotal = 0;
		for (INorcaSummarySystemDeviceDTO extractDTO : listNorcaExtractDTOs) {
			if (!systemConfigured(extractDTO.getSystemName())) continue;
			// "all" selects every device, case-insensitively; otherwise the device number must
			// match ignoring case.
			if (deviceNumber.equalsIgnoreCase("all") || extractDTO.getDeviceNumber().equalsIgnoreCase(deviceNumber)) {
				if (!deviceConfigured(extractDTO.getSystemName(), extractDTO.getDeviceNumber())) continue;
							
				// each iteration, create a new DTO
				newDTO = new NorcaTotalsFeatureDTO();
				newDTO.setSystemName(extractDTO.getSystemName());
				newDTO.setSystemLabel(extractDTO.getSystemLabel());
				newDTO.setDeviceName(extractDTO.getDeviceName());
				newDTO.setDeviceNumber(extractDTO.getDeviceNumber());
				newDTO.setFeatureVector(extractDTO.getFeatureVector());
				newDTO.setFeature(extractDTO.getNorcaCode());
				newDTO.setBarcodeType(extractDTO.getBarcodeType());
				newDTO.setFeaturePercentage(BigDecimal.ZERO);

				// Unlike the other no-reads paths, this one drops non-listed entries entirely
				// rather than rewriting them to 0, and leaves the caller's object unchanged.
				if (noreadsOnly) {
					if (!NORCA_NO_READ_FEATURE_MAP.containsKey(extractDTO.getFeatureVector()))
						continue; // if they are not in the no reads list, bypass them
				}

				// check if the DTO exists in the map
				if (mapNorcaDTOs.get(newDTO) == null) {
					// if not, populate the newly created DTO, and add to the map
					initializeNorcaMapEntryDevice(mapNorcaDTOs, extractDTO, newDTO);
				} else { // if yes, update the existing DTO, and update the map
					// get the mapping and update the DTO
					accumulateNorcaMapEntryDevice(mapNorcaDTOs, extractDTO, newDTO);
				}
			}
		}

		// convert the map into a list, and send it
		List<INorcaTotalsFeatureDTO> norcaList = new ArrayList<>(mapNorcaDTOs.values());

		// sort
		Collections.sort(norcaList);

		return norcaList;
	}

	private void initializeNorcaMapEntryDevice(Map<INorcaTotalsFeatureDTO, INorcaTotalsFeatureDTO> mapNorcaDTOs, INorcaSummarySystemDeviceDTO extractDTO, INorcaTotalsFeatureDTO newDTO) {
		// Only the feature total is summed in this path. The device features total is always 0,
		// and the feature percentage stays at the zero set by the caller.
		newDTO.setFeatureTotal(extractDTO.getSum());
		newDTO.setDeviceFeaturesTotal(0);

		mapNorcaDTOs.put(newDTO, newDTO);
	}

	private void accumulateNorcaMapEntryDevice(Map<INorcaTotalsFeatureDTO, INorcaTotalsFeatureDTO> mapNorcaDTOs, INorcaSummarySystemDeviceDTO extractDTO, INorcaTotalsFeatureDTO newDTO) {
		INorcaTotalsFeatureDTO existingDTO;
		existingDTO = mapNorcaDTOs.get(newDTO);

		existingDTO.setFeatureTotal(existingDTO.getFeatureTotal() + extractDTO.getSum());
		existingDTO.setDeviceFeaturesTotal(0);

		mapNorcaDTOs.put(existingDTO, existingDTO);
	}


	public List<INorcaTotalsDeviceDateDTO> calculateNorcaFeatureTotalsDeviceByDay(boolean noReadsOnly, List<INorcaSummaryDateSystemDeviceDTO> listNorcaExtractDTOs) {
		Map<INorcaTotalsDeviceDateDTO, INorcaTotalsDeviceDateDTO> mapNorcaDTOs = new HashMap<>();
		for (INorcaSummaryDateSystemDeviceDTO norcaSummaryDateSystemDeviceDTO : listNorcaExtractDTOs) {
			// Both checks must pass. The device check is evaluated only for rows of a configured
			// system.
			if (!systemConfigured(norcaSummaryDateSystemDeviceDTO.getSystemName()) || !deviceConfigured(norcaSummaryDateSystemDeviceDTO.getSystemName(), norcaSummaryDateSystemDeviceDTO.getDeviceNumber())) continue;
			 
			
			INorcaTotalsDeviceDateDTO norcaTotalsDeviceDateDTO = new NorcaTotalsDeviceDateDTO();
			norcaTotalsDeviceDateDTO.setSystemName(norcaSummaryDateSystemDeviceDTO.getSystemName());
			norcaTotalsDeviceDateDTO.setSystemLabel(norcaSummaryDateSystemDeviceDTO.getSystemLabel());
			norcaTotalsDeviceDateDTO.setDeviceName(norcaSummaryDateSystemDeviceDTO.getDeviceName());
			norcaTotalsDeviceDateDTO.setDeviceNumber(norcaSummaryDateSystemDeviceDTO.getDeviceNumber());
			norcaTotalsDeviceDateDTO.setBarcodeType(norcaSummaryDateSystemDeviceDTO.getBarcodeType());
			norcaTotalsDeviceDateDTO.setScanDate(norcaSummaryDateSystemDeviceDTO.getScanDate());

			if (noReadsOnly) {
				if (!NORCA_NO_READ_FEATURE_MAP.containsKey(norcaSummaryDateSystemDeviceDTO.getFeatureVector())){
					norcaSummaryDateSystemDeviceDTO.setFeatureVector(0l);
				}
			}

			
			// check if the DTO exists in the map
			if (mapNorcaDTOs.get(norcaTotalsDeviceDateDTO) == null) {
				// if not, populate the newly created DTO, and add to the map
				initializeNorcaMapEntry(mapNorcaDTOs, norcaSummaryDateSystemDeviceDTO, norcaTotalsDeviceDateDTO);
			} else { // if yes, update the existing DTO, and update the map
				// get the mapping and update the DTO
				accumulateNorcaMapEntry(mapNorcaDTOs, norcaSummaryDateSystemDeviceDTO, norcaTotalsDeviceDateDTO);
			}
		}

		// convert the map into a list, and send it
		List<INorcaTotalsDeviceDateDTO> norcaList = new ArrayList<>(mapNorcaDTOs.values());

		// sort
		Collections.sort(norcaList);

		return norcaList;
	}

	private void initializeNorcaMapEntry(Map<INorcaTotalsDeviceDateDTO, INorcaTotalsDeviceDateDTO> mapNorcaDTOs, INorcaSummaryDateSystemDeviceDTO extractDTO, INorcaTotalsDeviceDateDTO newDTO) {
		newDTO.setTotalFeatures(extractDTO.getSum());

		// if they are a non zero value, increment
		if (extractDTO.getFeatureVector() != 0) {
			newDTO.setNonZeroFeatures(extractDTO.getSum());
		} else {
			newDTO.setNonZeroFeatures(0);
		}

		// calculate the percentage
		Double val = Double.valueOf(newDTO.getNonZeroFeatures()) / Double.valueOf(newDTO.getTotalFeatures());
		newDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(newDTO, newDTO);
	}

	private void accumulateNorcaMapEntry(Map<INorcaTotalsDeviceDateDTO, INorcaTotalsDeviceDateDTO> mapNorcaDTOs, INorcaSummaryDateSystemDeviceDTO extractDTO, INorcaTotalsDeviceDateDTO newDTO) {
		INorcaTotalsDeviceDateDTO existingDTO;
		existingDTO = mapNorcaDTOs.get(newDTO);

		existingDTO.setTotalFeatures(existingDTO.getTotalFeatures() + extractDTO.getSum());
		if (extractDTO.getFeatureVector() != 0) {
			existingDTO.setNonZeroFeatures(existingDTO.getNonZeroFeatures() + extractDTO.getSum());
		}
		// calculate the percentage
		Double val = Double.valueOf(existingDTO.getNonZeroFeatures()) / Double.valueOf(existingDTO.getTotalFeatures());
		existingDTO.setPercentageNonZeroFeatures(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		mapNorcaDTOs.put(existingDTO, existingDTO);
	}

	public List<INorcaTotalsSystemFeatureDTO> calculateNorcaTotalsSystemFeature(boolean noreadsOnly, List<INorcaSummarySystemDTO> listNorcaSummarySystemDTOs) {
		INorcaTotalsSystemFeatureDTO newDTO = null;
		Map<INorcaTotalsSystemFeatureDTO, INorcaTotalsSystemFeatureDTO> mapNorcaDTOs = new HashMap<>();

		int totalFeatureForSystem = 0;
		for (INorcaSummarySystemDTO norcaSummarySystemDTO : listNorcaSummarySystemDTOs) {
			// Entries with feature vector 0 are skipped before anything else, so they add neither
			// to a feature total nor to the system total.
			if (!systemConfigured(norcaSummarySystemDTO.getSystemName()) || norcaSummarySystemDTO.getFeatureVector() == 0) continue;

			newDTO = new NorcaTotalsSystemFeatureDTO();
			newDTO.setSystemName(norcaSummarySystemDTO.getSystemName());
			newDTO.setSystemLabel(norcaSummarySystemDTO.getSystemLabel());
			newDTO.setFeatureVector(norcaSummarySystemDTO.getFeatureVector());
			newDTO.setFeature(norcaSummarySystemDTO.getNorcaCode());
			// This sum is taken before the no-reads filter below. It is one running total over
			// every non-zero entry of every configured system in the list, not only the listed
			// no-reads and not per system.
			totalFeatureForSystem += norcaSummarySystemDTO.getSum();

			if (noreadsOnly) {
				if (!NORCA_NO_READ_FEATURE_MAP.containsKey(norcaSummarySystemDTO.getFeatureVector())) continue;
			}

			// check if the DTO exists in the map
			if (mapNorcaDTOs.get(newDTO) == null) {
				// if not, populate the newly created DTO, and add to the map
				initializeMapEntrySystemFeature(mapNorcaDTOs, norcaSummarySystemDTO, newDTO);
			} else { // if yes, update the existing DTO, and update the map
				// get the mapping and update the DTO
				accumulateMapEntrySystemFeature(mapNorcaDTOs, norcaSummarySystemDTO, newDTO);
			}
		}

		// convert the map into a list, and send it
		List<INorcaTotalsSystemFeatureDTO> norcaList = new ArrayList<>(mapNorcaDTOs.values());

		// sort
		Collections.sort(norcaList);

		// Every entry shares that single denominator. For example, a feature total of 12 against a
		// system total of 48 gives 0.25, times 100, which is 25.00.
		for (INorcaTotalsSystemFeatureDTO dto : norcaList) {
			dto.setSystemFeaturesTotal(totalFeatureForSystem);
			Double val = Double.valueOf(dto.getFeatureTotal()) / Double.valueOf(dto.getSystemFeaturesTotal());
			dto.setFeaturePercentage(BigDecimal.valueOf(val * 100).setScale(2, RoundingMode.HALF_UP));
		}

		return norcaList;
	}

	private void initializeMapEntrySystemFeature(Map<INorcaTotalsSystemFeatureDTO, INorcaTotalsSystemFeatureDTO> mapNorcaDTOs, INorcaSummarySystemDTO extractDTO, INorcaTotalsSystemFeatureDTO newDTO) {
		newDTO.setFeatureTotal(extractDTO.getSum());

		mapNorcaDTOs.put(newDTO, newDTO);
	}

	private void accumulateMapEntrySystemFeature(Map<INorcaTotalsSystemFeatureDTO, INorcaTotalsSystemFeatureDTO> mapNorcaDTOs, INorcaSummarySystemDTO extractDTO, INorcaTotalsSystemFeatureDTO newDTO) {
		INorcaTotalsSystemFeatureDTO existingDTO;
		existingDTO = mapNorcaDTOs.get(newDTO);

		existingDTO.setFeatureTotal(existingDTO.getFeatureTotal() + extractDTO.getSum());
		mapNorcaDTOs.put(existingDTO, existingDTO);
	}

	/**
	 * Keeps entries of the named system, or of every system for "all" (case-insensitive), and
	 * expands each one into its component feature vectors.
	 */
	public List<INorcaSummarySystemDTO> expandFeatureVectorsFacility(List<INorcaSummarySystemDTO> listNorcaExtractDTOs, String systemName) {
		Map<INorcaSummarySystemDTO, INorcaSummarySystemDTO> mapNorcaDTOs = new HashMap<>();

		for (INorcaSummarySystemDTO extractDTO : listNorcaExtractDTOs) {
			if (systemName.equalsIgnoreCase("all") || extractDTO.getSystemName().equalsIgnoreCase(systemName)) {
				// Entries with a null feature vector are skipped and produce no output.
				if (extractDTO.getFeatureVector() != null) {
					List<FeatureVector> featureVectors = featureVectorService.getFeatureVectorsByValue(extractDTO.getFeatureVector());
					processFeatureVectors(mapNorcaDTOs, extractDTO, featureVectors);

				}
			}
		}

		List<INorcaSummarySystemDTO> myList = new ArrayList<>(mapNorcaDTOs.values());
		Collections.sort(myList);
		return myList;
	}

	/**
	 * Adds one entry per feature vector code to the map, summing into entries that already exist.
	 *
	 * @param mapNorcaDTOs map of the expanded entries
	 * @param extractDTO the summary entry to expand
	 * @param featureVectors the feature vectors contained in the entry's feature vector value
	 */
	private void processFeatureVectors(Map<INorcaSummarySystemDTO, INorcaSummarySystemDTO> mapNorcaDTOs, INorcaSummarySystemDTO extractDTO, List<FeatureVector> featureVectors) {
		for (FeatureVector featureVector : featureVectors) {
			// Each code's entry starts as a copy of the whole row. A row whose vector splits into
			// two codes adds its full sum to each code, so the per-code sums can exceed the row
			// total. For example, a row with sum 5 and two codes adds 5 to each.
			INorcaSummarySystemDTO newDTO = new NorcaSummarySystemDTO(extractDTO);
			newDTO.setFeatureVector(featureVector.getValue());
			newDTO.setNorcaCode(featureVector.getCode());

			if (mapNorcaDTOs.get(newDTO) == null) {
				mapNorcaDTOs.put(newDTO, newDTO);
			} else {
				INorcaSummarySystemDTO existingDTO = mapNorcaDTOs.get(newDTO);
				// Entries that compare equal are merged by adding the newer sum into the entry
				// stored first.
				existingDTO.setSum(existingDTO.getSum() + newDTO.getSum());
				mapNorcaDTOs.put(existingDTO, existingDTO);
			}
		}
	}

	public List<INorcaSummarySystemDeviceDTO> expandFeatureVectorsSystemDevice(List<INorcaSummarySystemDeviceDTO> listNorcaExtractDTOs) {
		Map<INorcaSummarySystemDeviceDTO, INorcaSummarySystemDeviceDTO> mapNorcaDTOs = new HashMap<>();

		// loop through the summary entries, and split each feature vector into its norca codes

		for (INorcaSummarySystemDeviceDTO extractDTO : listNorcaExtractDTOs) {
			// Every entry is expanded here; there is no system filter in this variant.
			List<FeatureVector> featureVectors = featureVectorService.getFeatureVectorsByValue(extractDTO.getFeatureVector());

			for (FeatureVector featureVector : featureVectors) {
				INorcaSummarySystemDeviceDTO newDTO = new NorcaSummarySystemDeviceDTO(extractDTO);
				newDTO.setFeatureVector(featureVector.getValue());
				newDTO.setNorcaCode(featureVector.getCode());

				if (mapNorcaDTOs.get(newDTO) == null) {
					mapNorcaDTOs.put(newDTO, newDTO);
				} else {
					INorcaSummarySystemDeviceDTO existingDTO = mapNorcaDTOs.get(newDTO);
					existingDTO.setSum(existingDTO.getSum() + newDTO.getSum());
					mapNorcaDTOs.put(existingDTO, existingDTO);
				}
			}
		}

		List<INorcaSummarySystemDeviceDTO> myList = new ArrayList<>(mapNorcaDTOs.values());
		Collections.sort(myList);
		return myList;
	}

	public List<INorcaSummaryDateSystemDTO> getFeatureVectorsDateSystem(List<INorcaSummaryDateSystemDTO> listNorcaExtractDTOs) {
		Map<INorcaSummaryDateSystemDTO, INorcaSummaryDateSystemDTO> mapNorcaDTOs = new HashMap<>();
		for (INorcaSummaryDateSystemDTO extractDTO : listNorcaExtractDTOs) {
			List<FeatureVector> featureVectors = featureVectorService.getFeatureVectorsByValue(extractDTO.getFeatureVector());

			for (FeatureVector featureVector : featureVectors) {
				INorcaSummaryDateSystemDTO newDTO = new NorcaSummaryDateSystemDTO(extractDTO);
				newDTO.setFeatureVector(featureVector.getValue());
				newDTO.setNorcaCode(featureVector.getCode());

				if (mapNorcaDTOs.get(newDTO) == null) {
					mapNorcaDTOs.put(newDTO, newDTO);
				} else {
					INorcaSummaryDateSystemDTO existingDTO = mapNorcaDTOs.get(newDTO);
					existingDTO.setSum(existingDTO.getSum() + newDTO.getSum());
					mapNorcaDTOs.put(existingDTO, existingDTO);
				}
			}
		}

		List<INorcaSummaryDateSystemDTO> myList = new ArrayList<>(mapNorcaDTOs.values());
		Collections.sort(myList);
		return myList;
	}

	public List<INorcaSummaryDateSystemDeviceDTO> getFeatureVectorsDateSystemDevice(List<INorcaSummaryDateSystemDeviceDTO> listNorcaExtractDTOs, String systemName, String deviceNumber) {
		Map<INorcaSummaryDateSystemDeviceDTO, INorcaSummaryDateSystemDeviceDTO> mapNorcaDTOs = new HashMap<>();

		for (INorcaSummaryDateSystemDeviceDTO extractDTO : listNorcaExtractDTOs) {
			// The system name must match ignoring case. "all" acts as a wildcard only for the
			// device, not for the system.
			if (extractDTO.getSystemName().equalsIgnoreCase(systemName)) {
				// sum up the totals ONLY IF the device number is all or matches the actual device
				// passed to us.
				if (deviceNumber.equalsIgnoreCase("all") || extractDTO.getDeviceNumber().equalsIgnoreCase(deviceNumber)) {
					List<FeatureVector> featureVectors = featureVectorService.getFeatureVectorsByValue(extractDTO.getFeatureVector());
					for (FeatureVector featureVector : featureVectors) {
						INorcaSummaryDateSystemDeviceDTO newDTO = new NorcaSummaryDateSystemDeviceDTO(extractDTO);
						newDTO.setFeatureVector(featureVector.getValue());
						newDTO.setNorcaCode(featureVector.getCode());

						if (mapNorcaDTOs.get(newDTO) == null) {
							mapNorcaDTOs.put(newDTO, newDTO);
						} else {
							INorcaSummaryDateSystemDeviceDTO existingDTO = mapNorcaDTOs.get(newDTO);
							existingDTO.setSum(existingDTO.getSum() + newDTO.getSum());
							mapNorcaDTOs.put(existingDTO, existingDTO);
						}
					}
				}
			}
		}

		List<INorcaSummaryDateSystemDeviceDTO> myList = new ArrayList<>(mapNorcaDTOs.values());
		Collections.sort(myList);
		return myList;
	}
	
	 // Rate is in milliseconds
    @Scheduled(fixedRateString = "${norca.system.refresh.rate.in.milliseconds}", initialDelay = 0)
    public void refreshSystemCache() {
	   	 // Query the API for a list of existing systems so that we do not process any results
	   	 // for systems that have been removed from configuration.
	   	 servicesUrl = dacqProperties.getServicesUrl() + systemConfigAPI;
	   	 // Until the first successful call the cached list is null and reads as empty. In that
	   	 // state every system and device check returns false, and all totals methods return empty
	   	 // lists. A failed call keeps whatever list was loaded before.
	   	 try {
	   		 URI uri = UriComponentsBuilder.fromUriString(servicesUrl).build().encode(StandardCharsets.UTF_8).toUri();	    		
	   		 systemConfigListDTO = rest.getForObject(uri.toString(), SystemConfigListDTO.class);
	    	} catch (RestClientException e) {
	    		if (LOG.isErrorEnabled()) {
	    			LOG.error("Exception while getting system list. Error: {}", e.getMessage());
	    			LOG.trace(e.getMessage(), e);
	    		}
	    	}
    }
    
    /**
     * @return the configured systems, or an empty list while the system list could not be loaded yet
     */
    private List<SystemConfigUIDTO> getSystemList() {
        // Returns an empty list rather than null, so the lookups below can iterate without a null
        // check.
        return systemConfigListDTO != null ? systemConfigListDTO.getSystemList() : Collections.emptyList();
    }

    public boolean systemConfigured(String systemName) {
        List<SystemConfigUIDTO> systemList = getSystemList();
        for (SystemConfigUIDTO systemConfigUIDTO : systemList) {
     	   // The match is case-insensitive and returns at the first system found.
     	   if (systemConfigUIDTO.getSystemName().equalsIgnoreCase(systemName))
     		   return true;
     	   
        }
        return false;
    }
    
    public boolean deviceConfigured(String systemName, String deviceNumber) {
        List<SystemConfigUIDTO> systemList = getSystemList();
        for (SystemConfigUIDTO systemConfigUIDTO : systemList) {
     	   if (systemConfigUIDTO.getSystemName().equalsIgnoreCase(systemName)) {
     		  Map<Integer, DeviceUIDTO> deviceMap = systemConfigUIDTO.getDeviceMap();
     		  // deviceNumber must be a decimal integer string, otherwise Integer.valueOf throws
     		  // NumberFormatException, for example on "all". Only the first system whose name
     		  // matches decides the answer.
     		  if (deviceMap.containsKey(Integer.valueOf(deviceNumber)))
     			 return true;
     		  else
     			 return false;
     	   }
        }
        return false;
     }

	/**
	 *
	 * @param systemName
	 * @return the system label, or an empty string if the system is not configured
	 */
	public String getSystemLabel(String systemName) {
		List<SystemConfigUIDTO> systemList = getSystemList();
		for (SystemConfigUIDTO systemConfigUIDTO : systemList) {
			if (systemConfigUIDTO.getSystemName().equalsIgnoreCase(systemName)) {
				return systemConfigUIDTO.getSystemLabel();
			}
		}
		// Returns an empty string, not null, for an unknown system.
		return "";
	}

	/**
	 *
	 * @param systemName
	 * @param deviceNumber
	 * @return the device name, or an empty string if it is not found
	 */
	public String getDeviceName(String systemName, String deviceNumber) {
		String deviceName = "";
		List<SystemConfigUIDTO> systemList = getSystemList();
		for (SystemConfigUIDTO systemConfigUIDTO : systemList) {
			if (systemConfigUIDTO.getSystemName().equalsIgnoreCase(systemName)) {
				// deviceNumber has the same numeric requirement as in deviceConfigured. A missing
				// device or a null name both give an empty string.
				DeviceUIDTO deviceUIDTO = systemConfigUIDTO.getDeviceMap().get(Integer.valueOf(deviceNumber));
				if(deviceUIDTO == null){
					return "";
				}else if(deviceUIDTO.getDeviceName() == null){
					return "";
				}
				return deviceUIDTO.getDeviceName();
			}
		}
		return deviceName;
	}

	/**
	 *
	 * @param systemName
	 * @param deviceName
	 * @return the device number, or an empty string if it is not found
	 */
	public String getDeviceNumber(String systemName, String deviceName) {
		List<SystemConfigUIDTO> systemList = getSystemList();
		Map<String, Integer> deviceMapByName = new HashMap<>();
		// There is no break, so when several configured systems match the name, the devices of the
		// last one are used.
		for (SystemConfigUIDTO systemConfigUIDTO : systemList) {
			if (systemConfigUIDTO.getSystemName().equalsIgnoreCase(systemName)) {
				deviceMapByName = getDeviceMapByName(deviceName, systemConfigUIDTO);
			}
		}
		// The device name lookup is exact and case-sensitive, unlike the system name match.
		Integer deviceNumber = deviceMapByName.get(deviceName);
		return deviceNumber != null ? String.valueOf(deviceNumber):"";
	}

	/**
	 *
	 * @param deviceName
	 * @param systemConfigUIDTO
	 * @return map of device name to device number for the system
	 */
	private Map<String, Integer> getDeviceMapByName(String deviceName, SystemConfigUIDTO systemConfigUIDTO ) {

			Map<Integer, DeviceUIDTO> deviceUIDTO = systemConfigUIDTO.getDeviceMap();
			Map<String, Integer> reversedMap = new HashMap<>();
		for (Map.Entry<Integer, DeviceUIDTO> entry : deviceUIDTO.entrySet()) {
			String deviceNameTemp = entry.getValue().getDeviceName();
			Integer deviceNumberTemp = entry.getValue().getDeviceNumber();
			// If two devices share a name, the one met later in map iteration order wins.
			reversedMap.put(deviceNameTemp, deviceNumberTemp);
		}
			return reversedMap;
	}

	public Map<String, String> getPartitionClauses(Instant startDate, Instant endDate) {
		
		String[] tables = SystemObjectSearchUtil.getTables();
		
		String partitionClause;
		
		Map<String, String> partitionClauses = new HashMap<>();
		
		// A null or empty table array yields an empty map.
		if (!ObjectUtils.isEmpty(tables)) {
			for (String tblName : tables) {
				partitionClause = generateTablePartitionClause(tblName, startDate, endDate);
				partitionClauses.put(tblName, partitionClause);
			}
		}

		return partitionClauses;
	}
	
	private String generateTablePartitionClause(String table, Instant startDate, Instant endDate) {
		
		List<String> validPartitions = partitionManagementDao.getAllPartitionsForTable(dbProperties.getKeyspace(),table);
		 
		StringBuilder partitionList = new StringBuilder();
		boolean partitionAdded = false;

		if (!ObjectUtils.isEmpty(validPartitions)) {
			partitionList.append("PARTITION (");
			// Walks every daily key from start to end inclusive and keeps only keys that exist as
			// partitions. For example, keys 20 through 22 with only P20 and P22 present give
			// "PARTITION (P20,P22)". A start after the end runs no iterations.
			for (int i = CommonUtils.generateDailyPartitionKey(startDate); i <= CommonUtils.generateDailyPartitionKey(endDate); i++) {
				String partition = "P" + i;
				if (validPartitions.contains(partition)) {
					partitionList.append(partition).append(",");
					partitionAdded = true;
				}
			}

			// Turns the trailing comma into the closing parenthesis. When nothing was added, the
			// builder holds only the opening text, which the return below discards.
			final int lastCommaIndex = partitionList.lastIndexOf(",");
			if (lastCommaIndex > 0) {
				partitionList.replace(lastCommaIndex, lastCommaIndex + 1, ")");
			}
		}
		// An empty string means no partition clause at all. This also covers a table with no
		// partitions.
		return partitionAdded ? partitionList.toString() : "";

	}

	private void printFeatureVectorValues(Long initalFV){
		List<FeatureVector> featureVectors = featureVectorService.getFeatureVectorsByValue(initalFV);
		for(FeatureVector fv : featureVectors){
			LOG.info("initial fv: "+ initalFV + ", val: "+ fv.getValue()+ ", code: " + fv.getCode());
		}
	}

	/**
	 * Replaces only the first occurrence of target and returns the same builder, now modified. If
	 * target is absent, the builder is returned unchanged.
	 */
	public static StringBuilder replace( StringBuilder sb, String target, String replaceWith ) {
	    int startIndex = sb.indexOf( target );
	    int endIndex = startIndex + target.length();
	    if( startIndex != -1 ) {
	        sb.replace(startIndex, endIndex, replaceWith );
	    }
	    return sb;
	}
	

}
