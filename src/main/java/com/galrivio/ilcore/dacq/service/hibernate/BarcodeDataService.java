/*
 * Reads and writes barcode scan records that are split over five stores: base barcode data,
 * positions, conditions, norca entries and devices. Reading starts with an object lookup, fetches
 * the base rows for the scan's day, and then enriches each row with its position, condition names,
 * norca entries and device set. These are matched on object id, barcode index and day. Saving
 * numbers the non-null incoming barcodes from 1 and fills one list per store through the build
 * helpers. It then hands each list to its DAO inside one transaction. Condition names are turned
 * into ids through the condition service, and names it lacks are created first.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.galrivio.as.models.common.v1.ActivityTableDTO;
import com.galrivio.as.models.common.v1.BarcodePosition;
import com.galrivio.il.commons.objects.Norca;
import com.galrivio.il.commons.objects.dto.BarcodeDataDTO;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.IBarcodeDataDao;
import com.galrivio.ilcore.dacq.dao.entity.ISystemBarcodeData;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.Condition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeCondition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeData;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeDevice;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeNorca;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodePosition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemBarcodeConditionKey;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemBarcodeDataKey;
import com.galrivio.ilcore.dacq.dao.hibernate.IBarcodeConditionDao;
import com.galrivio.ilcore.dacq.dao.hibernate.IBarcodeDevicesDao;
import com.galrivio.ilcore.dacq.dao.hibernate.IBarcodeNorcaDao;
import com.galrivio.ilcore.dacq.dao.hibernate.IBarcodePositionDao;
import com.galrivio.ilcore.dacq.model.BCPositionType;
import com.galrivio.ilcore.dacq.model.CodeType;
import com.galrivio.ilcore.dacq.model.DeviceType;
import com.galrivio.ilcore.dacq.model.NorcaType;
import com.galrivio.ilcore.dacq.service.IBarcodeDataService;
import com.galrivio.ilcore.dacq.service.IConditionService;
import com.galrivio.ilcore.dacq.service.IFeatureVectorService;
import com.galrivio.ilcore.dacq.service.IObjectDetailsService;
import com.galrivio.ilcore.dacq.util.converters.hibernate.FeatureVectorConverter;
import com.galrivio.ilcore.dacq.util.converters.hibernate.HibernateBarcodeDataConverter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

@Service
public class BarcodeDataService implements IBarcodeDataService {

  private static final Logger LOG = LoggerFactory.getLogger(BarcodeDataService.class);

  @Autowired private IBarcodeDataDao barcodeDataDao;

  @Autowired private IBarcodePositionDao barcodePosDao;

  @Autowired private IBarcodeConditionDao barcodeConditionDao;

  @Autowired private IBarcodeNorcaDao barcodeNorcaDao;
  /**
   * Turns an incoming CodeType into the base barcode entity in buildBarcodeList;
   * setBarcodeConverter can replace it after injection.
   */
  @Autowired private HibernateBarcodeDataConverter barcodeConverter;
  @Autowired private IFeatureVectorService featureVectorService;
  @Autowired private FeatureVectorConverter featureVectorConverter;
  @Autowired private IConditionService conditionService;
  @Autowired private IObjectDetailsService objectDetailsService;
  @Autowired private IBarcodeDevicesDao barcodeDeviceDao;

  /**
   * Copies a stored position into the API model, or returns null for null input. The unit is
   * copied only when it is non-empty. Each coordinate has its own try block, so a getter that
   * throws sets only that coordinate to 0 and logs it, and the other coordinates are still copied.
   * Coordinates whose getter returns an empty value are not set and keep the model's default.
   */
  private static BarcodePosition map(SystemBarcodePosition pos) {
    if (pos == null) {
      return null;
    }
    BarcodePosition result = new BarcodePosition();
    if (!StringUtils.isEmpty(pos.getUnit())) {
      result.setUnit(pos.getUnit());
    }
    try {
      if (!ObjectUtils.isEmpty(pos.getX())) {
        result.setX(pos.getX());
      }
    } catch (Exception ex) {
      result.setX(0f);
      LOG.error(" Error in getting Barcode Position Value X");
    }
    try {
      if (!ObjectUtils.isEmpty(pos.getY())) {
        result.setY(pos.getY());
      }
    } catch (Exception ex) {
      result.setY(0f);
      LOG.error(" Error in getting Barcode Position Value Y");
    }
    try {
      if (!ObjectUtils.isEmpty(pos.getZ())) {
        result.setZ(pos.getZ());
      }
    } catch (Exception ex) {
      result.setZ(0f);
      LOG.error(" Error in getting Barcode Position Value Z");
    }
    try {
      if (!ObjectUtils.isEmpty(pos.getXmax())) {
        result.setXmax(pos.getXmax());
      }
    } catch (Exception ex) {
      result.setXmax(0f);
      LOG.error(" Error in getting Barcode Position Value Xmax");
    }
    try {
      if (!ObjectUtils.isEmpty(pos.getXmin())) {
        result.setXmin(pos.getXmin());
      }
    } catch (Exception ex) {
      result.setXmin(0f);
      LOG.error(" Error in getting Barcode Position Value Xmin");
    }
    return result;
  }

  @Override
  @Transactional(readOnly = true)
  public List<BarcodeDataDTO> getPackageBarcodeData(
      String facilityId, String systemId, String id, ZonedDateTime scanTime) {
    // An unknown object ends the call here with an empty list, so no barcode stores are queried.
    ActivityTableDTO result = objectDetailsService.getObjectById(facilityId, systemId, scanTime, id);
    if (result == null) {
      return Collections.emptyList();
    }
    // Year and day-of-year come from scanTime in its own zone and pick the day for the condition
    // and norca lookups. A scan on the 32nd day of its year passes dayOfYear 32.
    int year = scanTime.getYear();
    int dayOfYear = scanTime.getDayOfYear();
    // UUID.fromString throws IllegalArgumentException on a malformed id. It runs only after the
    // object lookup has returned a result.
    UUID objectId = UUID.fromString(id);
    List<BarcodeDataDTO> basicBarcodeDataList =
        barcodeDataDao.getPackageBarcodeData(
            facilityId, systemId, id, year, dayOfYear, scanTime.toInstant());
    for (BarcodeDataDTO barcodeDataDTO : basicBarcodeDataList) {
      // The index is narrowed to a byte to match the stored keys. A stored index above 127 wraps,
      // for example 200 becomes -56, and a null index throws.
      Byte barcodeIndex = barcodeDataDTO.getBarcodeIndex().byteValue();
      // This key is built the same way as in buildBarcodeList: object id, index, daily partition
      // key from the scan instant, and isValid true. As a result, only positions saved as valid
      // are found.
      SystemBarcodeDataKey dataKey = new SystemBarcodeDataKey();
      dataKey.setObjectDataId(objectId);
      dataKey.setBarcodeIndex(barcodeIndex);
      dataKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(scanTime.toInstant()));
      dataKey.setIsValid(true);
      SystemBarcodePosition position = barcodePosDao.getBarcodePositionByPrimaryKey(dataKey);
      if (position != null) {
        BarcodePosition pos = map(position);
        barcodeDataDTO.setBarcodePosition(pos);
      }

      // Only valid condition rows are read. Each condition id is resolved to a name through the
      // condition service. Ids with no matching condition are dropped without notice, and the set
      // collapses duplicate names.
      List<SystemBarcodeCondition> conditions =
          barcodeConditionDao.getBarcodeConditionByObjectId(
              year, dayOfYear, objectId, barcodeIndex, true);
      Set<String> barcodeConditions = new HashSet<>();
      if (conditions != null) {
        conditions.forEach(
            condition -> {
              Condition con = conditionService.getConditionById(condition.getPrimaryKey().getBarcodeConditionId());
              if(con!=null){
                barcodeConditions.add(con.getConditionName());
              }
            });
      }
      // An empty set is stored when nothing was found, not null.
      barcodeDataDTO.setBarcodeConditions(barcodeConditions);

      // Norca rows are looked up by the string id and the same index, valid rows only.
      List<SystemBarcodeNorca> norcas =
          barcodeNorcaDao.getBarcodeNorcaByObjectIdAndBarcodeIndex(
              year, dayOfYear, id, barcodeIndex, true);
      // A BARCODE-type row becomes the barcode norca, and when there are several BARCODE rows the
      // last one wins. Any other row is keyed by its device number, so a later row for the same
      // device replaces an earlier one, and that device is added to the device set.
      Map<Integer, Norca> deviceNorca = new HashMap<>();
      Norca barcodeNorca = null;
      Set<String> barcodeDevices = new HashSet<>();
      if (!ObjectUtils.isEmpty(norcas)) {
        for (SystemBarcodeNorca norca : norcas) {
          if (norca.getNorcaType() == SystemBarcodeNorca.NorcaType.BARCODE) {
            barcodeNorca = map(norca);
          } else {
            deviceNorca.put(norca.getDeviceNumber().intValue(), map(norca));
            barcodeDevices.add(String.valueOf(norca.getDeviceNumber()));
          }
        }
      } else {
        // With no norca rows, the device set comes from decoding the stored read list instead.
        barcodeDevices = CommonUtils.decodeReadList(barcodeDataDTO.getReadList());
      }
      barcodeDataDTO.setDeviceNorca(deviceNorca);
      barcodeDataDTO.setBarcodeDevices(barcodeDevices);
      barcodeDataDTO.setBarcodeNorca(barcodeNorca);
    }
    return basicBarcodeDataList;
  }

  /**
   * Converts a stored norca row to the common model, or returns null for null input. All four
   * copies depend only on featureEnabled being non-empty. When it is null, the result has none of
   * the four fields set. The feature vector is fetched by its stored value through the feature
   * vector service and then converted.
   */
  private Norca map(SystemBarcodeNorca norca) {
    if (norca == null) {
      return null;
    }
    Norca result = new Norca();
    if (!ObjectUtils.isEmpty(norca.getFeatureEnabled())) {
      result.setFeatureEnabled(norca.getFeatureEnabled());
    }
    if (!ObjectUtils.isEmpty(norca.getFeatureEnabled())) {
      result.setFeatureVector(
          featureVectorConverter.convert(
              featureVectorService.getFeatureVectorsByValue(norca.getFeatureVector())));
    }
    if (!ObjectUtils.isEmpty(norca.getFeatureEnabled())) {
      result.setResultQuality(norca.getResultQuality());
    }
    if (!ObjectUtils.isEmpty(norca.getFeatureEnabled())) {
      result.setVerifierEnabled(norca.getVerifierEnabled());
    }
    return result;
  }

  /**
   * Persists all barcodes of one scanned object in a single transaction. A null barcode in the
   * list is skipped and gets no index, so the indexes stay dense: barcodes [A, null, B] get 1 and
   * 2. The same index ties together the rows written to all five stores.
   */
  @Transactional
  @Override
  public void save(
      String facilityId, String systemName, String objectId,
      List<CodeType> barcodes, Instant scanTime, boolean isValid, Integer ttl) {
    // Any failure is logged and rethrown. Only unchecked exceptions can reach the catch, and
    // Spring by default does not commit on those, so no store is left half-written.
    try {
      UUID objectUUID = UUID.fromString(objectId);
      Instant scanTimeInstant = scanTime;
      int index = 0;
      List<ISystemBarcodeData> systemBarcodes = new ArrayList<>();
      List<SystemBarcodePosition> barcodePositions = new ArrayList<>();
      Set<SystemBarcodeCondition> barcodeConditions = new HashSet<>();
      List<SystemBarcodeNorca> barcodeNorcas = new ArrayList<>();
      List<SystemBarcodeDevice> barcodeDevices = new ArrayList<>();

      for (CodeType data : barcodes) {
        if (data != null) {
          // The counter is incremented before use, so the first barcode gets index 1. The helpers
          // cast it to a byte, so the 128th barcode would wrap to -128.
          index = index + 1;
          buildBarcodeList(objectId, index, data, systemBarcodes, scanTime, isValid);
          buildBarcodePosList(objectUUID, index, data, barcodePositions, scanTime, isValid);
          buildBarcodeConditionList(index, data, barcodeConditions, scanTimeInstant, objectUUID, isValid);
          buildBarcodeNorcaList(index, data, barcodeNorcas, scanTime, objectId, isValid);
          buildBarcodeDevicesList(objectUUID, index, data, barcodeDevices, scanTime, isValid);
        }
      }

      // Base rows are saved with the caller's ttl. The other four stores are saved without one.
      barcodeDataDao.save(systemBarcodes, ttl);
      barcodePosDao.save(barcodePositions);
      barcodeConditionDao.save(barcodeConditions);
      barcodeNorcaDao.save(barcodeNorcas);
      barcodeDeviceDao.save(barcodeDevices);
    } catch (Exception e) {
      if (LOG.isErrorEnabled()) {
        LOG.error("error while inserting barcode data", e);
      }
      throw e;
    }
  }


  /**
   * Builds the norca rows for one barcode into a local list and then appends them to the shared
   * list. The barcode's own norca, if any, becomes a BARCODE row. Each device that carries a norca
   * becomes a DEVICE row. Only when the barcode has no device list at all are DEVICE rows derived
   * from the read list, copying the barcode's norca. norcaIndex numbers the rows from 1 within
   * this barcode.
   */
  private void buildBarcodeNorcaList(int index, CodeType data, List<SystemBarcodeNorca> barcodeNorcas, Instant objectScanTime, String objectId, boolean isValid) {
    SystemBarcodeNorca.SystemBarcodeNorcaBuilder builder;
    List<SystemBarcodeNorca> barcodeNorcasResult = new ArrayList<>();
    Optional<CodeType> barcode = Optional.ofNullable(data);
    Optional<NorcaType> norca;
    Optional<NorcaType.Verifyvalues> verifiedValues;
    SystemBarcodeNorca barcodeNorca;
    int norcaIndex = 0;
    // The caller passes only non-null barcodes, so data can be dereferenced here.
    if (data.getNorca() != null) {
      norca = barcode.map(CodeType::getNorca);
      verifiedValues = norca.map(NorcaType::getVerifyvalues);
      builder = new SystemBarcodeNorca.SystemBarcodeNorcaBuilder()
          .setValid(isValid)
          .setFeatureEnabled(norca.map(NorcaType::getFee).map(BigInteger::intValue).orElse(null))
          .setBarcodeIndex((byte) index)
          .setNorcaType(SystemBarcodeNorca.NorcaType.BARCODE)
          .setObjectScanTime(objectScanTime);
      // The barcode-level entry always takes norcaIndex 1, because it is built before any device
      // entries.
      norcaIndex++;
      barcodeNorca = builder.setNorcaIndex((byte) norcaIndex)
          .setObjectId(UUID.fromString(objectId))
          .setResultQuality(norca.map(NorcaType::getRq).orElse(null))
          .setVerifierEnabled(norca.map(NorcaType::getVee).map(BigInteger::intValue).orElse(null))
          .setFeatureVector(norca.map(NorcaType::getFv).map(BigInteger::longValue).orElse(null))
          .setGradeOsg(verifiedValues.map(NorcaType.Verifyvalues::getVgo).map(Integer::shortValue).orElse(null))
          .setGradeDecodeability(verifiedValues.map(NorcaType.Verifyvalues::getVgda).map(Integer::shortValue).orElse(null))
          .setValueDecodeability(verifiedValues.map(NorcaType.Verifyvalues::getVvda).map(Integer::shortValue).orElse(null))
          .setGradeMod(verifiedValues.map(NorcaType.Verifyvalues::getVgm).map(Integer::shortValue).orElse(null))
          .setValueMod(verifiedValues.map(NorcaType.Verifyvalues::getVvm).map(Integer::shortValue).orElse(null))
          .setGradeecMin(verifiedValues.map(NorcaType.Verifyvalues::getVge).map(Integer::shortValue).orElse(null))
          .setValueecMin(verifiedValues.map(NorcaType.Verifyvalues::getVve).map(Integer::shortValue).orElse(null))
          .setGraderMin(verifiedValues.map(NorcaType.Verifyvalues::getVgr).map(Integer::shortValue).orElse(null))
          .setValuerMin(verifiedValues.map(NorcaType.Verifyvalues::getVvr).map(Integer::shortValue).orElse(null))
          .setValueSymbolContrast(verifiedValues.map(NorcaType.Verifyvalues::getVvs).map(Integer::shortValue).orElse(null))
          .setGradeDecode(verifiedValues.map(NorcaType.Verifyvalues::getVgd).map(Integer::shortValue).orElse(null))
          .setValueDecode(verifiedValues.map(NorcaType.Verifyvalues::getVvd).map(Integer::shortValue).orElse(null))
          .setValueDefects(verifiedValues.map(NorcaType.Verifyvalues::getVvde).map(Integer::shortValue).orElse(null))
          .setGradeDefects(verifiedValues.map(NorcaType.Verifyvalues::getVgde).map(Integer::shortValue).orElse(null))
          .build();

      barcodeNorcasResult.add(barcodeNorca);
    }

    // This branch is taken whenever a device list exists, even if it is empty, so the read-list
    // branch cannot run in that case. For devices [dn 2 with norca, dn 5 without], a barcode that
    // has its own norca yields index 1 BARCODE and index 2 for device 2, and device 5 is skipped.
    if (barcode.map(CodeType::getDevices).map(CodeType.Devices::getDevice).isPresent()) {
      Optional<List<DeviceType>> deviceList = barcode.map(CodeType::getDevices).map(CodeType.Devices::getDevice);
      for (DeviceType deviceNumber : deviceList.orElse(Collections.emptyList())) {
        norca = Optional.ofNullable(deviceNumber).map(DeviceType::getNorca);
        verifiedValues = norca.map(NorcaType::getVerifyvalues);
        // A device without a norca adds no row. The device number is narrowed to a byte and must
        // be non-null.
        if (norca.isPresent()) {
          builder = new SystemBarcodeNorca.SystemBarcodeNorcaBuilder()
              .setValid(isValid)
              .setFeatureEnabled(norca.map(NorcaType::getFee).map(BigInteger::intValue).orElse(null))
              .setBarcodeIndex((byte) index)
              .setNorcaType(SystemBarcodeNorca.NorcaType.DEVICE)
              .setDeviceNumber(deviceNumber.getDn().byteValue())
              .setObjectScanTime(objectScanTime);
          norcaIndex++;
          barcodeNorca = builder.setNorcaIndex((byte) norcaIndex)
              .setObjectId(UUID.fromString(objectId))
              .setResultQuality(norca.map(NorcaType::getRq).orElse(null))
              .setVerifierEnabled(norca.map(NorcaType::getVee).map(BigInteger::intValue).orElse(null))
              .setFeatureVector(norca.map(NorcaType::getFv).map(BigInteger::longValue).orElse(null))
              .setGradeOsg(verifiedValues.map(NorcaType.Verifyvalues::getVgo).map(Integer::shortValue).orElse(null))
              .setGradeDecodeability(verifiedValues.map(NorcaType.Verifyvalues::getVgda).map(Integer::shortValue).orElse(null))
              .setValueDecodeability(verifiedValues.map(NorcaType.Verifyvalues::getVvda).map(Integer::shortValue).orElse(null))
              .setGradeMod(verifiedValues.map(NorcaType.Verifyvalues::getVgm).map(Integer::shortValue).orElse(null))
              .setValueMod(verifiedValues.map(NorcaType.Verifyvalues::getVvm).map(Integer::shortValue).orElse(null))
              .setGradeecMin(verifiedValues.map(NorcaType.Verifyvalues::getVge).map(Integer::shortValue).orElse(null))
              .setValueecMin(verifiedValues.map(NorcaType.Verifyvalues::getVve).map(Integer::shortValue).orElse(null))
              .setGraderMin(verifiedValues.map(NorcaType.Verifyvalues::getVgr).map(Integer::shortValue).orElse(null))
              .setValuerMin(verifiedValues.map(NorcaType.Verifyvalues::getVvr).map(Integer::shortValue).orElse(null))
              .setValueSymbolContrast(verifiedValues.map(NorcaType.Verifyvalues::getVvs).map(Integer::shortValue).orElse(null))
              .setGradeDecode(verifiedValues.map(NorcaType.Verifyvalues::getVgd).map(Integer::shortValue).orElse(null))
              .setValueDecode(verifiedValues.map(NorcaType.Verifyvalues::getVvd).map(Integer::shortValue).orElse(null))
              .setValueDefects(verifiedValues.map(NorcaType.Verifyvalues::getVvde).map(Integer::shortValue).orElse(null))
              .setGradeDefects(verifiedValues.map(NorcaType.Verifyvalues::getVgde).map(Integer::shortValue).orElse(null))
              .build();
          barcodeNorcasResult.add(barcodeNorca);
        }
      }
    } else if (barcode.map(CodeType::getReadlist).isPresent() && barcode.map(CodeType::getNorca).isPresent()) {
      // No per-device data: derive entries from the read list using the barcode's norca
      Set<String> devices = CommonUtils.decodeReadList(data.getReadlist());
      norca = barcode.map(CodeType::getNorca);
      for (String device : devices) {
        // Skips a device that already has a DEVICE row in this call's local list. The comparison
        // is on the byte's decimal string, so "02" in the read list does not match device 2.
        Optional<SystemBarcodeNorca> systemNorca = barcodeNorcasResult.stream().filter(e -> e.getNorcaType().equals(SystemBarcodeNorca.NorcaType.DEVICE))
            .filter(e -> e.getDeviceNumber().toString().equals(device)).findFirst();
        if (!systemNorca.isPresent()) {
          verifiedValues = norca.map(NorcaType::getVerifyvalues);
          builder = new SystemBarcodeNorca.SystemBarcodeNorcaBuilder()
              .setValid(isValid)
              .setFeatureEnabled(norca.map(NorcaType::getFee).map(BigInteger::intValue).orElse(null))
              .setBarcodeIndex((byte) index)
              .setNorcaType(SystemBarcodeNorca.NorcaType.DEVICE)
              .setDeviceNumber(Byte.valueOf(device))
              .setObjectScanTime(objectScanTime);
          norcaIndex++;
          barcodeNorca = builder.setNorcaIndex((byte) norcaIndex)
              .setObjectId(UUID.fromString(objectId))
              .setResultQuality(norca.map(NorcaType::getRq).orElse(null))
              .setVerifierEnabled(norca.map(NorcaType::getVee).map(BigInteger::intValue).orElse(null))
              .setFeatureVector(norca.map(NorcaType::getFv).map(BigInteger::longValue).orElse(null))
              .setGradeOsg(verifiedValues.map(NorcaType.Verifyvalues::getVgo).map(Integer::shortValue).orElse(null))
              .setGradeDecodeability(verifiedValues.map(NorcaType.Verifyvalues::getVgda).map(Integer::shortValue).orElse(null))
              .setValueDecodeability(verifiedValues.map(NorcaType.Verifyvalues::getVvda).map(Integer::shortValue).orElse(null))
              .setGradeMod(verifiedValues.map(NorcaType.Verifyvalues::getVgm).map(Integer::shortValue).orElse(null))
              .setValueMod(verifiedValues.map(NorcaType.Verifyvalues::getVvm).map(Integer::shortValue).orElse(null))
              .setGradeecMin(verifiedValues.map(NorcaType.Verifyvalues::getVge).map(Integer::shortValue).orElse(null))
              .setValueecMin(verifiedValues.map(NorcaType.Verifyvalues::getVve).map(Integer::shortValue).orElse(null))
              .setGraderMin(verifiedValues.map(NorcaType.Verifyvalues::getVgr).map(Integer::shortValue).orElse(null))
              .setValuerMin(verifiedValues.map(NorcaType.Verifyvalues::getVvr).map(Integer::shortValue).orElse(null))
              .setValueSymbolContrast(verifiedValues.map(NorcaType.Verifyvalues::getVvs).map(Integer::shortValue).orElse(null))
              .setGradeDecode(verifiedValues.map(NorcaType.Verifyvalues::getVgd).map(Integer::shortValue).orElse(null))
              .setValueDecode(verifiedValues.map(NorcaType.Verifyvalues::getVvd).map(Integer::shortValue).orElse(null))
              .setValueDefects(verifiedValues.map(NorcaType.Verifyvalues::getVvde).map(Integer::shortValue).orElse(null))
              .setGradeDefects(verifiedValues.map(NorcaType.Verifyvalues::getVgde).map(Integer::shortValue).orElse(null))
              .build();
          barcodeNorcasResult.add(barcodeNorca);
        }
      }
    }
    // The local list keeps the duplicate check above limited to this barcode. Rows from earlier
    // barcodes in the shared list are not consulted.
    barcodeNorcas.addAll(barcodeNorcasResult);
  }

  /**
   * Splits the comma-separated condition string and adds one key per name. Names are not trimmed,
   * so "dirty, torn" yields "dirty" and " torn" as two different names. Each name goes through
   * getConditionIdByName, which may insert a new condition.
   */
  private void buildBarcodeConditionList(int index, CodeType data, Set<SystemBarcodeCondition> barcodeConditions,
      Instant objectScanTime, UUID objectUUID, boolean isValid) {
    if (data.getCondition() != null) {
      for (String conditionName : data.getCondition().split(",")) {
        SystemBarcodeConditionKey primaryKey = new SystemBarcodeConditionKey(
            objectUUID,
            (byte) index,
            getConditionIdByName(conditionName),
            CommonUtils.generateDailyPartitionKey(objectScanTime),
            isValid
        );
        SystemBarcodeCondition barcodeCondition = new SystemBarcodeCondition();
        barcodeCondition.setPrimaryKey(primaryKey);
        barcodeConditions.add(barcodeCondition);
      }
    }
  }

  /**
   * Get-or-create: a name the service does not know is inserted first and then read back by value.
   * If the read-back finds no condition, or one without an id, 0 is returned instead of failing.
   */
  private short getConditionIdByName(String conditionName) {
    if (!conditionService.exists(conditionName)) {
      Condition con = new Condition();
      con.setConditionName(conditionName);
      conditionService.insertData(con);
    }

    Condition condition = conditionService.getByValue(conditionName);
    if (condition != null && condition.getId() != null) {
      return condition.getId();
    } else {
      return 0;
    }
  }

  /**
   * Adds a position row only when the barcode carries a position. Each coordinate is converted
   * from BigDecimal to float with floatValue, which may lose precision, and a missing coordinate
   * stays null. The unit is stored as the enum constant's string.
   */
  private static void buildBarcodePosList(UUID objectId, int index, CodeType data, List<SystemBarcodePosition> barcodePositions, Instant scanTime,
      boolean isValid) {
    Optional<BCPositionType> barcodePosition = Optional.ofNullable(data.getPosition());
    if (barcodePosition.isPresent()) {
      SystemBarcodePosition barcodePos = new SystemBarcodePosition.BarcodePositionBuilder()
          .isValid(isValid)
          .unit(barcodePosition.map(BCPositionType::getUnit).map(Enum::toString).orElse(null))
          .objectId(objectId)
          .barcodeIndex((byte) index)
          .objectScanTime(scanTime)
          .xmax(barcodePosition.map(BCPositionType::getXmax).map(BigDecimal::floatValue).orElse(null))
          .xmin(barcodePosition.map(BCPositionType::getXmin).map(BigDecimal::floatValue).orElse(null))
          .x(barcodePosition.map(BCPositionType::getX).map(BigDecimal::floatValue).orElse(null))
          .y(barcodePosition.map(BCPositionType::getY).map(BigDecimal::floatValue).orElse(null))
          .z(barcodePosition.map(BCPositionType::getZ).map(BigDecimal::floatValue).orElse(null))
          .build();
      barcodePositions.add(barcodePos);
    }
  }

  /**
   * Converts the barcode, then gives the entity a key made of the object id, the 1-based index
   * narrowed to a byte, the daily partition key of the scan instant, and the validity flag.
   * getPackageBarcodeData rebuilds the same key to read positions.
   */
  private void buildBarcodeList(String objectId, int index, CodeType data, List<ISystemBarcodeData> systemBarcodes, Instant scanTime,
      boolean isValid) {
    SystemBarcodeData barcode = barcodeConverter.convertToHibernateEntity(data);
    UUID objectUUID = UUID.fromString(objectId);
    SystemBarcodeDataKey primaryKey = new SystemBarcodeDataKey();
    primaryKey.setBarcodeIndex((byte) index);
    primaryKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(scanTime));
    primaryKey.setIsValid(isValid);
    barcode.setPrimaryKey(primaryKey);
    primaryKey.setObjectDataId(objectUUID);
    systemBarcodes.add(barcode);
  }

  /**
   * Adds one device row per non-null device, with the same object id, index and scan time as the
   * other rows. Without a device list nothing is added. The device number is stored as received.
   */
  private static void buildBarcodeDevicesList(UUID objectId, int index, CodeType data, List<SystemBarcodeDevice> barcodeDevices,
      Instant scanTime, boolean isValid) {
    Optional<CodeType> barcode = Optional.ofNullable(data);
    Optional<List<DeviceType>> deviceList = barcode.map(CodeType::getDevices).map(CodeType.Devices::getDevice);
    if (deviceList.isPresent()) {
      for (DeviceType device : deviceList.orElse(Collections.emptyList())) {
        if (device != null) {
          SystemBarcodeDevice.BarcodeDeviceBuilder builder = new SystemBarcodeDevice.BarcodeDeviceBuilder()
              .isValid(isValid)
              .arsavg(device.getArsavg())
              .dcs(device.getDcs())
              .due(device.getDue())
              .objectId(objectId)
              .barcodeIndex((byte) index)
              .objectScanTime(scanTime)
              .deviceNumber(device.getDn());
          // When a device has a position, its x, y and z are all read, so a position missing any
          // of them throws on floatValue and fails the save.
          if (device.getPosition() != null) {
            builder.x(device.getPosition().getX().floatValue()).y(device.getPosition().getY().floatValue()).z(device.getPosition().getZ().floatValue());
          }
          barcodeDevices.add(builder.build());
        }
      }
    }
  }

  /**
   * Replaces the injected converter that buildBarcodeList uses.
   */
  public void setBarcodeConverter(HibernateBarcodeDataConverter barcodeConverter) {
    this.barcodeConverter = barcodeConverter;
  }
}
