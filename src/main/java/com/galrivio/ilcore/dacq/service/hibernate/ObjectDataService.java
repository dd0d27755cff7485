/*
 * Persists one incoming object record and its related rows, building each entity from the
 * Objectdata message. insertObjectData validates the record and derives a retention TTL. It then
 * saves the converted main entity and writes conditions, images, user-defined fields, valid and
 * invalid barcodes, and finally an over-max row keyed by the converted entity. Condition names are
 * turned into ids through IConditionService, and unknown names are created on the fly. UDFs can be
 * filtered against a per-device configuration held in ICacheService. The converter arrives by
 * setter injection and must be set before any insert.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.galrivio.il.commons.model.global.config.FacilityConfigDTO;
import com.galrivio.il.commons.util.CommonConstants;
import com.galrivio.ilcore.dacq.cache.ICacheService;
import com.galrivio.ilcore.dacq.dao.ISystemObjectDataDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.Condition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectCondition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectData;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectImages;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectOverMaxData;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectUserDefinedField;
import com.galrivio.ilcore.dacq.dao.hibernate.ISystemObjectConditionDao;
import com.galrivio.ilcore.dacq.dao.hibernate.ISystemObjectImagesDao;
import com.galrivio.ilcore.dacq.dao.hibernate.ISystemObjectOverMaxDataDao;
import com.galrivio.ilcore.dacq.dao.hibernate.ISystemObjectUserDefinedFieldDao;
import com.galrivio.ilcore.dacq.model.BarcodeType;
import com.galrivio.ilcore.dacq.model.CodeType;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.service.IBarcodeDataService;
import com.galrivio.ilcore.dacq.service.IConditionService;
import com.galrivio.ilcore.dacq.service.IObjectDataService;
import com.galrivio.ilcore.dacq.util.DACQUtils;
import com.galrivio.ilcore.dacq.util.converters.hibernate.HibernateObjectDataConverter;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class ObjectDataService implements IObjectDataService {
    
    private static final Logger LOG = LoggerFactory.getLogger(ObjectDataService.class);
    
    @Autowired
    private ISystemObjectDataDao systemObjectDataDao;
    
    @Autowired
    private IBarcodeDataService barcodeDataService;
    
    @Autowired
    private ISystemObjectConditionDao systemObjectConditionDao;
    
    @Autowired
    private ISystemObjectUserDefinedFieldDao udfDao;
    
    @Autowired
    private ISystemObjectImagesDao imagesDao;
    
    @Autowired
    private ICacheService cache;
    
    @Autowired
    private IConditionService conditionService;
    
    @Autowired
    private ISystemObjectOverMaxDataDao overMaxDao;
    
    private HibernateObjectDataConverter converter;
    
    /**
     * UDF key whose value, when present, becomes the over-max error code.
     */
    private static final String OVERMAX_UDF_KEY = "udi1";
    
    /**
     * Runs in one javax transaction. A null record, or one without scan time or device name, is
     * dropped with a warning and nothing is written, because later steps dereference both values.
     */
    @Override
    @Transactional
    public void insertObjectData(String facilityName, Objectdata objectData) {
        if (!validateObjectData(objectData)) {
            if (LOG.isWarnEnabled()) {
                LOG.warn("Invalid objectData received.");
            }
            return;
        }
        
        Optional<Objectdata> object = Optional.ofNullable(objectData);
        
        // The TTL is the cached facility's object duration when a facility is cached. Otherwise it
        // is the default database-usage setting multiplied by ONE_DAY. The same value goes to the
        // object save and to both barcode saves.
        int ttl = cache.getFacility() != null ? cache.getFacility().getObjectDuration()
                : CommonConstants.SW_SETTING_DEFAULT_DATABASE_USAGE.intValue()
                        * FacilityConfigDTO.ONE_DAY.intValue();
        // The main row is converted and saved first. The converted entity is reused at the end for
        // the over-max row's key and dimensions.
        SystemObjectData result = converter.convertToHibernateEntity(objectData);
        systemObjectDataDao.save(facilityName, result, ttl);
        
        // save conditions
        if (object.map(Objectdata::getCondition).isPresent()) {
            // Reached whenever the condition string is non-null, including when it is empty; an
            // empty string yields an empty set of condition rows.
            systemObjectConditionDao
                    .insertSystemObjectCondition(generateSystemObjectConditionEntities(objectData));
        }
        
        // save images
        if (object.map(Objectdata::getImages).isPresent()) {
            // Reached when the images element is non-null; an element with no img entries yields
            // an empty set.
            imagesDao.insertObjectImages(generateSystemObjectImagesEntities(objectData));
        }
        
        // save udfs
        udfDao.insertObjectUdf(generateSystemObjectUdfEntities(objectData));
        
        // save barcode data
        Optional<List<CodeType>> codeValid =
                object.map(Objectdata::getBarcode).map(BarcodeType::getCodevalid);
        Optional<List<CodeType>> codeInvalid =
                object.map(Objectdata::getBarcode).map(BarcodeType::getCodeinvalid);
        
        // Each barcode list is saved only when it is present and non-empty. The boolean argument
        // is true for valid codes and false for invalid ones, and both saves use the scan time as
        // an Instant.
        if (codeValid.isPresent() && !codeValid.get().isEmpty()) {
            barcodeDataService.save(facilityName, objectData.getDevicename(), objectData.getId(),
                    codeValid.get(), objectData.getObjectScanTime().toInstant(), true, ttl);
        }
        
        if (codeInvalid.isPresent() && !codeInvalid.get().isEmpty()) {
            barcodeDataService.save(facilityName, objectData.getDevicename(), objectData.getId(),
                    codeInvalid.get(), objectData.getObjectScanTime().toInstant(), false, ttl);
        }
        // The over-max row is written for every valid record, even one with no error code and no
        // dimensions.
        overMaxDao.insertOverMaxData(generateOvexMaxEntity(objectData, result));
    }
    
    /**
     * Public so callers can pre-check a record; it requires a non-null record with both scan time
     * and device name.
     */
    public boolean validateObjectData(Objectdata data) {
        if (data == null) {
            return false;
        }
        
        return data.getObjectScanTime() != null && data.getDevicename() != null;
    }
    
    /**
     * Splits the comma-separated string without trimming, so "a,b" gives "a" and "b", but "a, b"
     * gives "a" and " b". Each name yields a row with its condition id, the object id parsed as a
     * UUID and the scan time. A non-UUID id makes UUID.fromString throw IllegalArgumentException.
     */
    private Set<SystemObjectCondition> generateSystemObjectConditionEntities(Objectdata objectData) {
        Set<SystemObjectCondition> conditions = new HashSet<>();
        
        if (!ObjectUtils.isEmpty(objectData.getCondition())) {
            for (String conditionName : objectData.getCondition().split(",")) {
                SystemObjectCondition systemCondition =
                        new SystemObjectCondition.SystemObjectConditionBuilder()
                                .conditionId(getConditionIdByName(conditionName))
                                .objectDataId(UUID.fromString(objectData.getId()))
                                .objectScanTime(objectData.getObjectScanTime().toInstant()).build();
                conditions.add(systemCondition);
            }
        }
        
        return conditions;
    }
    
    /**
     * Inserts a new Condition when the name does not exist yet, then reads it back by name so the
     * stored id is returned. A missing record or a null id gives 0.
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
        }
        // this should never happen, it means that this condition is not found in
        // the list in DB.
        return 0;
    }
    
    /**
     * Builds UDF rows from the general section via DACQUtils.generateUdf and returns an empty set
     * when there are no UDFs.
     */
    private Set<SystemObjectUserDefinedField>
            generateSystemObjectUdfEntities(Objectdata objectData) {
        Set<SystemObjectUserDefinedField> udfs = new HashSet<>();
        
        Map<String, String> udfMap = DACQUtils
                .generateUdf(Optional.ofNullable(objectData).map(Objectdata::getGeneral));
        if (ObjectUtils.isEmpty(udfMap)) {
            return Collections.emptySet();
        }
        
        // When only configured UDFs are to be kept, keys not configured for this device are
        // removed from the map through its key set. No configuration for the device, or nothing
        // left after filtering, means no UDF rows. Example: a map with udi1 and udi2 and a
        // configuration of {udi2} keeps only udi2.
        if (cache.shouldPreserveConfiguredUDFOnly()) {
            // preserve only the configured UDFs which are stored in cache
            Set<String> presentUdfs = cache.getUdfConfiguration(objectData.getDevicename());
            if (ObjectUtils.isEmpty(presentUdfs)) {
                return Collections.emptySet();
            }
            
            udfMap.keySet().removeIf((key) -> !presentUdfs.contains(key));
            if (udfMap.isEmpty()) {
                return Collections.emptySet();
            }
        }
        
        // Each remaining key/value pair becomes one row tied to the object UUID and scan time.
        udfMap.forEach((udfKey, udfValue) -> {
            SystemObjectUserDefinedField udf =
                    new SystemObjectUserDefinedField.SystemObjectUserDefinedFieldBuilder()
                            .setUdfKey(udfKey).setUdfValue(udfValue)
                            .setObjectDataId(UUID.fromString(objectData.getId()))
                            .setObjectScanTime(objectData.getObjectScanTime().toInstant()).build();
            udfs.add(udf);
        });
        
        return udfs;
    }
    
    /**
     * Static helper that turns each img entry into a row keyed by object id, scan time, device
     * number and file name without its extension.
     */
    private static Set<SystemObjectImages>
            generateSystemObjectImagesEntities(Objectdata objectData) {
        Set<SystemObjectImages> images = new HashSet<>();
        Optional<List<Objectdata.Images.Img>> imgList = Optional.ofNullable(objectData)
                .map(Objectdata::getImages).map(Objectdata.Images::getImg);
        
        if (imgList.isPresent() && !imgList.get().isEmpty()) {
            imgList.get().forEach((img) -> {
                // remove image extension suffix
                String fileName = img.getName();
                // Only the text from the last dot onward is cut, so "cam.01.jpg" becomes "cam.01",
                // and a name with no dot is kept as is.
                int dotPos = fileName.lastIndexOf('.');
                if (dotPos != -1) {
                    fileName = fileName.substring(0, dotPos);
                }
                
                // The device number string goes through Integer.parseInt. A non-numeric value
                // throws NumberFormatException, which propagates out of insertObjectData.
                SystemObjectImages image =
                        new SystemObjectImages.SystemObjectImagesBuilder()
                                .setObjectDataId(UUID.fromString(objectData.getId()))
                                .setObjectScanTime(objectData.getObjectScanTime().toInstant())
                                .setDeviceNumber(Integer.parseInt(img.getDevnb()))
                                .setFileName(fileName).build();
                images.add(image);
            });
        }
        
        return images;
    }
    
    /**
     * Setter injection for the converter; insertObjectData needs it set before it is called.
     */
    @Autowired
    public void setConverter(HibernateObjectDataConverter converter) {
        this.converter = converter;
    }
    
    /**
     * Builds the over-max row from the converted entity's key. The error code is taken from the
     * full UDF map, to which the configured-only filter is not applied, and girth is derived from
     * the three dimensions.
     */
    private SystemObjectOverMaxData generateOvexMaxEntity(Objectdata objectData,
            SystemObjectData result) {
        SystemObjectOverMaxData overMaxData = new SystemObjectOverMaxData(result.getPrimaryKey());
        Map<String, String> udfMap = DACQUtils
                .generateUdf(Optional.ofNullable(objectData).map(Objectdata::getGeneral));
        
        if (udfMap.containsKey(OVERMAX_UDF_KEY)) {
            overMaxData.setErrorCode(udfMap.get(OVERMAX_UDF_KEY));
        } else {
            overMaxData.setErrorCode(null);
        }
        
        // Girth and longest side stay null if any of the three dimensions is missing.
        if (result.getObjectLength() == null || result.getObjectWidth() == null
                || result.getObjectHeight() == null) {
            overMaxData.setObjectGirth(null);
            overMaxData.setObjectLongestSide(null);
        } else {
            float longestSide, calculatedGirth, sumOfOtherTwoSides;
            float length = result.getObjectLength();
            float width = result.getObjectWidth();
            float height = result.getObjectHeight();
            
            // Picks the longest side, preferring length and then width on ties, and sums the other
            // two sides.
            if (length >= width && length >= height) {
                longestSide = length;
                sumOfOtherTwoSides = width + height;
            } else if (width >= length && width >= height) {
                longestSide = width;
                sumOfOtherTwoSides = length + height;
            } else {
                longestSide = height;
                sumOfOtherTwoSides = length + width;
            }
            // Girth is the longest side plus twice the sum of the other two. For example, length
            // 10, width 4 and height 3 give longest side 10, other sides 7, and girth 10 + 14 =
            // 24.
            calculatedGirth = longestSide + (2 * sumOfOtherTwoSides);
            
            overMaxData.setObjectGirth(calculatedGirth);
            overMaxData.setObjectLongestSide(longestSide);
        }
        
        return overMaxData;
    }
}
