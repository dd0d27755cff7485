package com.galrivio.ilcore.dacq.service.influx;

import com.influxdb.client.domain.WritePrecision;
import com.influxdb.client.write.Point;
import com.galrivio.bip.components.influx.client.InfluxDBClientService;
import com.galrivio.il.commons.model.global.panda.ComponentStatusDTO;
import com.galrivio.il.commons.model.global.panda.PandaAlarm;
import com.galrivio.il.commons.model.global.panda.PandaKey;
import com.galrivio.il.commons.model.global.panda.constant.PandaConstant;
import com.galrivio.il.commons.service.IPropertiesService;
import com.galrivio.il.commons.util.CommonUtils;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring @Component to perform
 * <ul>
 * <li>Aggregation of duration to spawn different errors within panda system.
 * <li>state changes over time for panda system.
 * </ul>
 * Operation involves maintaining in-memory cache of error & status and
 * processing it at a regular interval to commit associated durations to influx.
 *
 */
@Component
public class PandaAlarmProcessor extends TimerTask {

	private static final Logger LOG = LoggerFactory.getLogger(PandaAlarmProcessor.class);

	@Autowired
	private InfluxDBClientService bipInfluxDBClientService;

	/**
	 * Map of the time at which the last status was received.
	 * <ul>
	 * <b>K</b> : PandaKey:{SystemName, ComponentName, Level}
	 * <b>V</b> : Instant of datat at which last status is received
	 * </ul>
	 */
	private static final Map<PandaCacheKey, Instant> STATUS_LAST_UPDATED = new ConcurrentHashMap<>();

	/**
	 * Map to accept and process Panda Alarm spawned by corresponding panda.
	 * <ul>
	 * <b>K</b> : PandaKey:{SystemName, ComponentName, Level}
	 * <b>V</b> : PandaAlarm:{ << severity-1, >> [list of active alarm errors] ,
	 * << severity-2, >> [list of active alarm errors] }
	 * </ul>
	 */
	private static final Map<PandaCacheKey, Map<String, Set<PandaErrorInterval>>> PANDA_ERROR_CACHE = new ConcurrentHashMap<>();

	/**
	 * Map to accept and process Panda state spawned by corresponding panda.
	 * <ul>
	 * <b>K</b> : PandaKey:{SystemName, ComponentName, Level}
	 * <b>V</b> : PandaStatusInterval
	 * </ul>
	 */
	private static final Map<PandaCacheKey, Deque<PandaStatusInterval>> PANDA_STATUS_CACHE = new ConcurrentHashMap<>();

	/**
	 * Panda Status which will be generated to mark status of Panda when no status
	 * has been received within the idle time.
	 */

	private static final ComponentStatusDTO paGeneratedStatusForUnkownStatus = new ComponentStatusDTO((short) -1,
			"UNKOWN");

	/**
	 * timer task processor interval for alarm duration persistence calculation
	 */
	@Value("${alarm.duration.aggregate.period:10000}")
	private int aggregationPeriod;

	/**
	 * properties service used to read the maximum permitted delay (in seconds)
	 * between two status updates received from panda.
	 */
	@Autowired
	private IPropertiesService propertiesService;

	private long idleTimeInSec = 60;

	private Timer aggregator;

	@PostConstruct
	public void init() {
		aggregator = new Timer("Panda-State-Timer");
		TimerTask alarmDurationTask = this;

		/*
		 * Truncate the date to right below minutes and skip first minute, so the
		 * first run starts at the next full minute.
		 */
		Date nextMinute = Date.from(Instant.now().plus(1, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.MINUTES));
		// The first run lands on the next whole minute, then repeats every aggregationPeriod
		// milliseconds (default 10000). For example, a start 27 s past a minute gives a first run
		// 33 s later, so the first delay is between 0 and 60 seconds.
		aggregator.scheduleAtFixedRate(alarmDurationTask, nextMinute, aggregationPeriod);
		try {
			String presentTimeMarginStr = propertiesService.getPropertyInFile(PandaConstant.PANDA_PROPERTIES,
					"heartbeat.time.outOfSync.margin");
			// A missing or non-numeric value throws NumberFormatException, which is an
			// IllegalArgumentException, so it is caught and idleTimeInSec stays at 60.
			idleTimeInSec = Long.parseLong(presentTimeMarginStr);
		} catch (IllegalArgumentException | IOException e) {
			LOG.error("Error while reading heartbeat.idletime property, {}", e.getMessage());
		}
		// The unknown status carries one FATAL alarm. On a lost connection, the component's open
		// alarms therefore stop, because their state differs, and an "Unkown Status" alarm
		// interval starts in their place.
		initializeUnkownStatus();
	}

	@PreDestroy
	public void destroy() {
		// Cancelling stops future runs; a run in progress finishes.
		aggregator.cancel();
	}

	private void initializeUnkownStatus() {
		PandaAlarm alarm = new PandaAlarm();
		alarm.setSeverity("FATAL");
		alarm.setAlarmMsg(List.of("Unkown Status"));
		paGeneratedStatusForUnkownStatus.setAlarms(List.of(alarm));
	}

	/*
	 * Use one process time for all cache entries of a run, so all panda systems
	 * are written with the same timestamp.
	 */

	@Override
	public void run() {
		// One processTime serves the whole run. Errors are written before statuses, so alarms
		// created by a lost-connection switch in the status pass are written from the next run on.
		Instant processTime = CommonUtils.nowTruncatedToSeconds();
		PANDA_ERROR_CACHE.keySet().forEach(pandaKey -> savePandaAlarmInterval(pandaKey, processTime));
		PANDA_STATUS_CACHE.keySet().forEach(pandaKey -> savePandaStatusInterval(pandaKey, processTime));
	}

	/**
	 * API to check and perform updation of panda systems internal cache. The panda
	 * cache contains Error/Status for set of components within panda system.
	 * <ul>
	 * The intervals of alarm are recorded for two operation as
	 * <li>Calculating duration for each individual error per severity level.
	 * <li>Calculating absolute duration of panda in certain state.
	 * </ul>
	 *
	 * @param systemName
	 * @param componentName
	 * @param keyType
	 * @param status
	 * @param statusReceivedAt
	 */

	public void submitStatusForDurationCalculation(String systemName, String componentName, PandaKey keyType,
			ComponentStatusDTO status, Instant statusReceivedAt) {
		PandaCacheKey applicator = new PandaCacheKey(systemName, componentName, keyType);
		addToCacheForProcessing(applicator, status, statusReceivedAt);
	}

	/**
	 * method to add process the incoming status. This has two value addition as
	 * mentioned below
	 *
	 * <ul>
	 * <li>Check and process panda state for the time of each type of state observed
	 * <li>Check and check the current state received with cache and perform
	 * operation as mentioned below
	 * <ul>
	 * <li>stop older alarm errors missing in current state.
	 * <li>Post processing above step, add the remaining Panda state to cache.
	 */

	private void addToCacheForProcessing(PandaCacheKey applicator, ComponentStatusDTO status, Instant receivedAt) {
		// putIfAbsent keeps existing entries. Every key seen has both caches, so the later get
		// calls find a value.
		PANDA_ERROR_CACHE.putIfAbsent(applicator, new ConcurrentHashMap<>());
		PANDA_STATUS_CACHE.putIfAbsent(applicator, new ConcurrentLinkedDeque<>());
		// This is stored before processState and processAlarms because both start new intervals at
		// this instant. Truncation keeps all durations in whole seconds.
		STATUS_LAST_UPDATED.put(applicator, receivedAt.truncatedTo(ChronoUnit.SECONDS));
		processState(applicator, status);
		processAlarms(applicator, status);
	}

	/**
	 * method to process the incoming status for each Panda componest and process
	 * the same. This has following steps
	 * <ul>
	 * <li>Check and compare whether the current status is not same as last observed
	 * state ( cache ) then
	 * <ul>
	 * <li>stop the last observed state,
	 * <li>upadte cache with new state and current time.
	 */
	private void processState(PandaCacheKey applicator, ComponentStatusDTO status) {
		PandaStatusInterval currentStatus = new PandaStatusInterval(applicator, status);
		Deque<PandaStatusInterval> recordedStatuses = PANDA_STATUS_CACHE.get(applicator);
		if (recordedStatuses.isEmpty()) {
			recordedStatuses.add(currentStatus);
			currentStatus.startedAt(statusReceivedAt(applicator));
		} else {
			PandaStatusInterval previousStatus = recordedStatuses.getLast();
			// Repeating the same status leaves the open interval running. Only a change stops it,
			// at the current time, and appends the new one, so the deque's last entry is the open
			// state.
			if (!previousStatus.equals(currentStatus)) {
				previousStatus.stop();
				recordedStatuses.addLast(currentStatus);
				currentStatus.startedAt(statusReceivedAt(applicator));
			}
		}
	}
		
	private Instant statusReceivedAt(PandaCacheKey cacheKey) {
		return STATUS_LAST_UPDATED.get(cacheKey);
	}
	
	/**
	 * method to check if the last processed status has not been updated by current
	 * status for our idle time period. The generated unknown status never times
	 * out.
	 */
	private boolean isIdleTimeOutExceeded(PandaCacheKey cacheKey, ComponentStatusDTO componentStatusDTO) {
		// The generated unknown status never times out, so a lost component stays unknown until a
		// real status arrives.
		if (cacheKey != null && !paGeneratedStatusForUnkownStatus.equals(componentStatusDTO)) {
			Instant lastStatusReceivedAt = statusReceivedAt(cacheKey);
			// The check is strictly greater and uses the wall clock, not processTime. With 60:
			// last status at 10:00:00, a check at 10:01:00 keeps it open, and one at 10:01:01
			// times it out.
			return ChronoUnit.SECONDS.between(lastStatusReceivedAt, Instant.now()) > idleTimeInSec;
		} else {
			return false;
		}
	}

	/**
	 * method to add process the incoming status for each Panda componest and process
	 * the presence of active errors. This has following steps
	 * <ul>
	 * <li>Create instance of PandaErrorInterval for each error row provided by
	 * panda per Status. this is asymmetric with structure of pandaAlarm
	 * received from panda "error can be unique by severity for individual
	 * component".We aim to process error for each severity differently, to create
	 * unique Interval PandaErrorInterval contains properties like errorName, ID and
	 * severity.
	 * <li>post processing of above step perform the following operations.
	 * <ul>
	 * <li>process and compare errors with previously existing error entries.
	 * <li>stop the errors which are no longer active.
	 * <li>start the intervals of newly identified errors.
	 */
	protected void processAlarms(PandaCacheKey applicator, ComponentStatusDTO status) {
		// The set merges identical messages of one severity. Null alarms, null severities, empty
		// lists and blank messages are skipped.
		Set<PandaErrorInterval> errorsInLatestHb = new HashSet<>();
		for (PandaAlarm alarm : status.getAlarms()) {
			if (alarm == null || alarm.getSeverity() == null || CollectionUtils.isEmpty(alarm.getAlarmMsg())) {
				continue;
			} else {
				for (String alarmMsg : alarm.getAlarmMsg()) {
					if (StringUtils.hasText(alarmMsg)) {
						PandaErrorInterval errorInterval = new PandaErrorInterval(applicator, alarmMsg,
								alarm.getSeverity(), status);
						errorsInLatestHb.add(errorInterval);
					}
				}
			}
		}
		// Stopping runs before adding. Cached entries equal to incoming ones stay open. Because
		// equality includes the state, the same message under a new state closes the old interval
		// and opens a new one.
		resolveNotExistAlarmsInLatestHb(applicator, errorsInLatestHb);
		submitNewErrorsForProcessing(applicator, errorsInLatestHb);
	}

	/**
	 * Method to perform operation of add new {@link PandaErrorInterval} to in
	 * memory cache to process and its durations.
	 *
	 * @param applicator       : cache key
	 * @param errorsInLatestHb : errors which was observed in latest status udpate
	 */

	private void submitNewErrorsForProcessing(PandaCacheKey applicator, Set<PandaErrorInterval> errorsInLatestHb) {
		Map<String, Set<PandaErrorInterval>> existingApplicatorErrors = PANDA_ERROR_CACHE.get(applicator);
		if (!errorsInLatestHb.isEmpty()) {
			Iterator<PandaErrorInterval> currentErrorsItr = errorsInLatestHb.iterator();
			while (currentErrorsItr.hasNext()) {
				PandaErrorInterval currErrorInterval = currentErrorsItr.next();
				Set<PandaErrorInterval> existingErrorsBySeverity = null;
				if (existingApplicatorErrors.containsKey(currErrorInterval.getSeverity())) {
					existingErrorsBySeverity = existingApplicatorErrors.get(currErrorInterval.getSeverity());
				} else {
					existingErrorsBySeverity = ConcurrentHashMap.newKeySet();
					existingApplicatorErrors.put(currErrorInterval.getSeverity(), existingErrorsBySeverity);
				}
				// An equal incoming instance is dropped, so the cached one keeps its start and
				// errorId. Stopped entries stay in the set until the next run removes them.
				if (!existingErrorsBySeverity.contains(currErrorInterval)) {
					currErrorInterval.startedAt(statusReceivedAt(applicator));
					existingErrorsBySeverity.add(currErrorInterval);
				}
			}
		}
	}

	/**
	 * method to detect and process errors spawned by panda and which is not present
	 * in current inflow
	 * 
	 * @param applicator       : cache key
	 * @param errorsInLatestHb : errors which was observed in latest status udpate
	 */
	private void resolveNotExistAlarmsInLatestHb(PandaCacheKey applicator, Set<PandaErrorInterval> errorsInLatestHb) {
		Map<String, Set<PandaErrorInterval>> existingApplicatorErrorsBySeverity = PANDA_ERROR_CACHE.get(applicator);
		Set<String> existingSeverities = existingApplicatorErrorsBySeverity.keySet();
		Set<PandaErrorInterval> allExistingErrors = new HashSet<>();
		for (String existingSeverity : existingSeverities) {
			allExistingErrors.addAll(existingApplicatorErrorsBySeverity.get(existingSeverity));
		}
		markErrorResolveWhichIsNotInLatestHb(allExistingErrors, errorsInLatestHb);
	}

	/**
	 * This method will perform logic of comparing existing error cache map with
	 * incoming status from Panda application. in case of error not present in latest
	 * status inflow. we
	 * <ul>
	 * <li>stop the corresponding {@link PandaErrorInterval}
	 * 
	 * @param existingErrorsForSeverity : errors which were observed by repspect to
	 *                                  a particular severity level.
	 * 
	 * @param latestErrorsForSeverity   : errors which was observed in latest status
	 *                                  udpate
	 *
	 */
	protected void markErrorResolveWhichIsNotInLatestHb(Set<PandaErrorInterval> existingErrorsForSeverity,
			Set<PandaErrorInterval> latestErrorsForSeverity) {
		if (CollectionUtils.isEmpty(existingErrorsForSeverity)) {
			return;
		}
		Iterator<PandaErrorInterval> existingAlarmIterator = existingErrorsForSeverity.iterator();
		while (existingAlarmIterator.hasNext()) {
			PandaErrorInterval applicatorAlarmEntry = existingAlarmIterator.next();
			// A null latest set stops every existing error.
			if (latestErrorsForSeverity != null && latestErrorsForSeverity.contains(applicatorAlarmEntry)) {
				continue;
			} else {
				applicatorAlarmEntry.stop();
			}
		}
	}

	/**
	 * Method to process and save interval for {@link PandaErrorInterval} to influx
	 * :
	 * <ul>
	 * <li>Fetch latest error from cache.
	 * <li>for each error check whether the idle time since the last received
	 * status is exceeded, and stop it if so.
	 * <li>For data points of errors in process, write latest duration update.
	 * <li>Remove All the stopped or inactive errors.
	 * </ul>
	 */

	private void savePandaAlarmInterval(PandaCacheKey cacheKey, Instant processTime) {
		if (PANDA_ERROR_CACHE.containsKey(cacheKey)) {
			Map<String, Set<PandaErrorInterval>> pandaErrors = PANDA_ERROR_CACHE.get(cacheKey);
			List<Point> errorIntervalDowntimePoints = new ArrayList<>();
			Iterator<Map.Entry<String, Set<PandaErrorInterval>>> pandaErrorItr = pandaErrors.entrySet().iterator();
			while (pandaErrorItr.hasNext()) {
				Map.Entry<String, Set<PandaErrorInterval>> pandaErrorIntervalEntry = pandaErrorItr.next();
				Set<PandaErrorInterval> errorIntervals = pandaErrorIntervalEntry.getValue();
				Iterator<PandaErrorInterval> errorIntervalItr = errorIntervals.iterator();
				while (errorIntervalItr.hasNext()) {
					long errorDurationForInterval = 0;
					PandaErrorInterval errorInterval = errorIntervalItr.next();
					String alarm = errorInterval.getErrorName();
					Interval interval = errorInterval.getInterval();
					if (interval.getStop() != null) {
						errorDurationForInterval = CommonUtils.secondsBetween(interval.getStart(), interval.getStop());
						errorIntervalItr.remove();
					} else if (isIdleTimeOutExceeded(errorInterval.getKey(), errorInterval.getStatus())) {
						errorInterval.stop();
						errorDurationForInterval = CommonUtils.secondsBetween(interval.getStart(), interval.getStop());
						errorIntervalItr.remove();
					} else {
						// An open interval writes only the seconds since the last run and then
						// moves its start forward. For example, a start at 10:00:00 and a run at
						// 10:00:10 write 10, and the start becomes 10:00:10. Stopped intervals
						// write start to stop and leave the set.
						errorDurationForInterval = CommonUtils.secondsBetween(interval.getStart(), processTime);
						interval.setStart(processTime);
					}

					String stateOfComponent = String.valueOf(errorInterval.getStatus().getState());
					Point alarmDownTime = Point.measurement("STATE-MEASUREMENT")
							.addTag(PandaConstant.SYSTEM_TAG, cacheKey.getSystemName())
							.addTag("LEVEL", cacheKey.getLevel().toString())
							.addTag("COMPONENT", cacheKey.getComponentName()).addTag("type", "alarm")
							.addTag("state", stateOfComponent).addField(alarm, errorDurationForInterval)
							.time(processTime, WritePrecision.NS);

					// The field value is errorId, the start instant, so points from one error
					// episode share one value.
					Point alarmPoint = Point.measurement("STATE-TIMESERIES")
							.addTag(PandaConstant.SYSTEM_TAG, cacheKey.getSystemName())
							.addTag("LEVEL", cacheKey.getLevel().toString())
							.addTag("COMPONENT", cacheKey.getComponentName()).addTag("state", stateOfComponent)
							.addField(alarm, errorInterval.getErrorId()).time(processTime, WritePrecision.NS);
					errorIntervalDowntimePoints.add(alarmDownTime);
					errorIntervalDowntimePoints.add(alarmPoint);
				}
			}
			writeToInflux(errorIntervalDowntimePoints);
		}
	}

	/**
	 * Method to process and save interval for {@link PandaStatusInterval} to influx
	 * :
	 * <ul>
	 * <li>Fetch state from cache, ideally in case of state , we iterate over all
	 * available past status in cache.
	 * <li>For each past status cache entry we perform similar process as inside
	 * {@link PandaAlarmProcessor#savePandaAlarmInterval} and fetch the value for
	 * duration of present cache.
	 * <li>fetch the corresponding measurement for each component for past status
	 * <li>And if in case mutiple state involved we remove the entry from cache.
	 * </ul>
	 */
	private void savePandaStatusInterval(PandaCacheKey cacheKey, Instant processTime) {
		if (PANDA_STATUS_CACHE.containsKey(cacheKey)) {
			Deque<PandaStatusInterval> recordedStatuses = PANDA_STATUS_CACHE.get(cacheKey);
			List<Point> stateIntervalPoints = new ArrayList<>();
			Map<String, Long> stateDurations = new HashMap<>();
			while (!recordedStatuses.isEmpty()) {
				long stateDuration = 0;
				// The oldest entry comes first. Closed entries are flushed and removed.
				PandaStatusInterval statusInterval = recordedStatuses.getFirst();
				Interval interval = statusInterval.getInterval();
				if (interval.getStop() != null) {
					stateDuration = CommonUtils.secondsBetween(interval.getStart(), interval.getStop());
					recordedStatuses.removeFirst();
				} else if (isIdleTimeOutExceeded(cacheKey, statusInterval.getStatus())) {
					statusInterval.stop();
					// The unknown status is added after the stop and before removeFirst.
					// processState then sees the stopped interval as last and appends the unknown
					// one, which stays as the single open entry. STATUS_LAST_UPDATED also moves to
					// lostAt.
					startLostConnectionStatus(cacheKey, Instant.now());
					stateDuration = CommonUtils.secondsBetween(interval.getStart(), interval.getStop());
					recordedStatuses.removeFirst();
				} else {
					stateDuration = CommonUtils.secondsBetween(interval.getStart(), processTime);
					interval.setStart(processTime);
				}

				String state = String.valueOf(statusInterval.getStatus().getState());
				Point stateDurationPoint = Point.measurement("STATE-MEASUREMENT")
						.addTag(PandaConstant.SYSTEM_TAG, cacheKey.getSystemName())
						.addTag("LEVEL", cacheKey.getLevel().toString())
						.addTag("COMPONENT", cacheKey.getComponentName()).addTag("type", "state")
						.addField(state, stateDurations.merge(state, stateDuration, Long::sum)).time(processTime, WritePrecision.NS);
				stateIntervalPoints.add(stateDurationPoint);
				// Breaking at one remaining entry leaves the latest, still open state for the next
				// run.
				if (recordedStatuses.size() == 1) {
					break;
				}
			}
			writeToInflux(stateIntervalPoints);
		}
	}

	/**
	 * Method to log the lost connection and start the unknown status for the
	 * given cache key.
	 *
	 * @param cacheKey : cache key
	 * @param lostAt   : time at which the info of lost status is known
	 *
	 */
	private void startLostConnectionStatus(PandaCacheKey cacheKey, Instant lostAt) {
		logLostStatus(cacheKey, paGeneratedStatusForUnkownStatus, lostAt);
		addToCacheForProcessing(cacheKey, paGeneratedStatusForUnkownStatus, lostAt);
	}

	/**
	 * Method to log status as Panda down status into influx
	 * 
	 *
	 * @param cacheKey              : cache key
	 * @param paGeneratedLostStatus : generated status which marks the lost
	 *                              connection of panda.
	 *
	 * @param lostAt                : time at which the info of lost status is know
	 *
	 */

	private void logLostStatus(PandaCacheKey cacheKey, ComponentStatusDTO paGeneratedLostStatus, Instant lostAt) {
		// The point is stamped at lostAt, the moment the loss was noticed.
		Point lostPoint = Point.measurement("STATE-TIMESERIES")
				.addTag(PandaConstant.SYSTEM_TAG, cacheKey.getSystemName())
				.addTag("LEVEL", cacheKey.getLevel().toString()).addTag("COMPONENT", cacheKey.getComponentName())
				.addTag("state", String.valueOf(paGeneratedLostStatus.getState()))
				.addField("message", paGeneratedLostStatus.getMessage()).time(lostAt, WritePrecision.NS);
		writeToInflux(List.of(lostPoint));
	}

	/**
	 * Method to log dataPoints into influx
	 * 
	 * @param dataPoints list of dataPoints
	 */
	private void writeToInflux(List<Point> dataPoints) {
		try {
			// A failure is only logged. The intervals have already moved their starts, so the
			// seconds of a failed batch are not resent.
			bipInfluxDBClientService.publishInfluxData(dataPoints, "panda");
		} catch (Exception e) {
			LOG.error("Error while publishing to panda {} ", e.getMessage());
		}
	}

}
