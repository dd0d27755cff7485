/*
 * Persists each heartbeat as one SystemHeartbeatData row plus one SystemHeartbeatStates row per
 * reported state, and pages stored states back through the Hibernate state DAO. All rows of one
 * message share a heartbeat id and a daily partition key taken from the event capture time, and
 * the queries rebuild such keys from the requested range. Both queries require a start time,
 * default the end to now, and pass the selected filter states as a single joined string.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ParameterValidationException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.as.models.enterprise.v1.HeartbeatQueryDTO;
import com.galrivio.il.commons.dao.entity.transport.HeartBeatEventDTO;
import com.galrivio.il.commons.dao.entity.transport.SystemHeartbeatEventDTO;
import com.galrivio.il.commons.dto.service.IHeartbeatDataDtoService;
import com.galrivio.il.commons.objects.IHeartbeatData;
import com.galrivio.il.commons.objects.ISystemState;
import com.galrivio.il.commons.type.SystemStateType;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.il.commons.util.UUIDUtils;
import com.galrivio.ilcore.dacq.model.HeartbeatData;
import com.galrivio.ilcore.dacq.dao.ISystemHeartbeatDataDao;
import com.galrivio.ilcore.dacq.dao.ISystemHeartbeatStateDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemHeartbeatData;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemHeartbeatStates;
import com.galrivio.ilcore.dacq.dao.hibernate.IHeartbeatStateDaoHibernate;
import com.galrivio.ilcore.dacq.service.IHeartbeatDataService;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class HeartbeatDataService implements IHeartbeatDataService, IHeartbeatDataDtoService<HeartbeatData> {

	@Autowired
	private ISystemHeartbeatDataDao systemHeartbeatDataDao;
	
	@Autowired
	private ISystemHeartbeatStateDao hearbeatStateDao;
	
	@Autowired
	private UUIDUtils uuidUtils;
	
	@Autowired
	private IHeartbeatStateDaoHibernate heartbeatStateDaoHiber;

	@Override
	public void saveHeartBeatData(IHeartbeatData hbData) {
		// The same id is passed to every state row so each links back to this heartbeat.
		UUID heartbeatDataId = uuidUtils.generateTimeBasedUUID();
		// Taken from the event capture time, not the acquired time, so that time must be non-null.
		Integer partitionKey = CommonUtils.generateDailyPartitionKey(hbData.getEventCaptureTime().toInstant());
		SystemHeartbeatData systemHeartbeatData = new SystemHeartbeatData(heartbeatDataId, "01", hbData.getSystemName(),
				hbData.getControllerId(), hbData.getEventCaptureTime().toInstant(), hbData.getSystemErrorNumber(), hbData.getSystemIOState(),
				partitionKey);

		// A missing acquired or MSC scan time falls back to the moment of saving instead of
		// staying null.
		systemHeartbeatData.setAcquiredTime(hbData.getAcquiredTime() != null ? hbData.getAcquiredTime().toInstant() : Instant.now());
		systemHeartbeatData.setMscScanTime(hbData.getMscScanTime() != null ? hbData.getMscScanTime().toInstant() : Instant.now());

		// The parent row is saved before the state rows that reference its id.
		systemHeartbeatDataDao.save(systemHeartbeatData, null);

		// Save all health status
		insertSystemHealthStates(partitionKey, hbData.getInfo(), SystemStateType.INFORMATION, heartbeatDataId);
		insertSystemHealthStates(partitionKey, hbData.getWarning(), SystemStateType.WARNING, heartbeatDataId);
		insertSystemHealthStates(partitionKey, hbData.getError(), SystemStateType.ERROR, heartbeatDataId);
		insertSystemHealthStates(partitionKey, hbData.getFatalerrors(), SystemStateType.FATALERROR, heartbeatDataId);
	}

	/**
	 * jcabi logs each call at DEBUG to the profiler logger, skipping the arguments and the result.
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@Override
	public HeartBeatEventDTO getSystemHeartbeat(String facilityId, String systemName, LocalDateTime startTime,
			LocalDateTime endTime, Integer size, Integer offset, HeartbeatQueryDTO selectedFilters,
			String sortAttribute, String sortDirection) throws BaseException {

		// Only the start is mandatory; a null end means up to now.
		if (startTime == null) {
			throw new ParameterValidationException("The start time must be provided");
		}

		// The millisecond bounds feed the row filter, while the UTC instants below only pick the
		// partition keys.
		Long start = APDateTimeConvertor.convertToMillis(startTime);
		Long end = endTime == null ? Instant.now().toEpochMilli()
				: APDateTimeConvertor.convertToMillis(endTime);

		Instant startForPartition = startTime.toInstant(ZoneOffset.UTC);
		Instant endForPartition = endTime == null ? Instant.now() : endTime.toInstant(ZoneOffset.UTC);

		List<Integer> partitionKeys = CommonUtils.getDailyPartitionKeysInRange(startForPartition, endForPartition);

		// Joins with "','", so ["ERROR","WARNING"] becomes ERROR','WARNING, one string the DAO
		// receives in place of a list; selectedFilters and its list must be non-null.
		final String selectedState = selectedFilters.getSelectedFilters().stream().collect(Collectors.joining("','"));

		// The count is narrowed to int and then widened back to long.
		long totalResults = heartbeatStateDaoHiber
				.getHeartbeatStateByDateRangeCount(start, end, facilityId, systemName, partitionKeys, selectedState).intValue();
		List<SystemHeartbeatEventDTO> results = new ArrayList<>();
		// The page query runs only when the count is non-zero; otherwise an empty list goes out
		// with total 0.
		if (totalResults != 0L) {
			results = heartbeatStateDaoHiber.getHeartbeatStateByDateRange(start, end, facilityId, systemName,
					partitionKeys, size, offset, selectedState, sortAttribute, sortDirection);
		}
		HeartBeatEventDTO response = new HeartBeatEventDTO();
		response.setResults(results);
		response.setTotalCount(totalResults);

		return response;
	}
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@Override
	public HeartBeatEventDTO getHeartbeatForSystems(String facilityId, List<String> systemNames,
			LocalDateTime startTime, LocalDateTime endTime, Integer size, Integer offset,
			HeartbeatQueryDTO selectedFilters, String sortAttribute, String sortDirection) throws BaseException {

		// Same validation, bounds and filter string as getSystemHeartbeat, for a list of system
		// names.
		if (startTime == null) {
			throw new ParameterValidationException("The start time must be provided");
		}

		Long start = APDateTimeConvertor.convertToMillis(startTime);
		Long end = endTime == null ? Instant.now().toEpochMilli()
				: APDateTimeConvertor.convertToMillis(endTime);

		Instant startForPartition = startTime.toInstant(ZoneOffset.UTC);
		Instant endForPartition = endTime == null ? Instant.now() : endTime.toInstant(ZoneOffset.UTC);

		List<Integer> partitionKeys = CommonUtils.getDailyPartitionKeysInRange(startForPartition, endForPartition);

		final String selectedState = selectedFilters.getSelectedFilters().stream().collect(Collectors.joining("','"));

		// No separate count here: the DAO returns the HeartBeatEventDTO directly.
		return heartbeatStateDaoHiber.getHeartbeatStateForSystemsByDateRange(start, end, facilityId, systemNames,
				partitionKeys, size, offset, selectedState, sortAttribute, sortDirection);
	}

	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	private Set<SystemHeartbeatStates> insertSystemHealthStates(Integer partitionKey, List<ISystemState> states,
			SystemStateType stateType, UUID heartbeatDataId) {
		Set<SystemHeartbeatStates> healthStates = new HashSet<>();

		// A null list of states saves nothing.
		if (states != null) {
			for (ISystemState state : states) {
				// Occurrence times may be null and are stored as null.
				Instant firstOccur = state.getFirstOccurrance() == null ? null
						: state.getFirstOccurrance().toInstant();
				Instant lastOccur = state.getLastOccurrance() == null ? null : state.getLastOccurrance().toInstant();

				// Each state row gets its own time-based id, the shared partition key and
				// heartbeat id, and its state type by enum name, such as ERROR.
				hearbeatStateDao.save(new SystemHeartbeatStates(uuidUtils.generateTimeBasedUUID(), partitionKey,
						heartbeatDataId, stateType.name(), state.getDeviceNumber(), state.getErrorId(),
						state.getNumberOfOccurance(), state.getDescription(), firstOccur, lastOccur));
			}
		}
		return healthStates;
	}
}
