/*
 * Reads a stored object back for display. The object is located by facility, system, the year and
 * day-of-year of its scan time, the scan instant and its id. getObjectDetailsById adds condition
 * names and a device-to-image map to the DAO result, while getObjectById returns the activity row
 * alone. Both log an error and return null when the object is not found.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.galrivio.as.models.common.v1.ActivityTableDTO;
import com.galrivio.il.commons.objects.dto.ObjectDetailsDACDTO;
import com.galrivio.ilcore.dacq.dao.ISystemObjectDataDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.Condition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectCondition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectImages;
import com.galrivio.ilcore.dacq.dao.hibernate.ISystemObjectConditionDao;
import com.galrivio.ilcore.dacq.dao.hibernate.ISystemObjectImagesDao;
import com.galrivio.ilcore.dacq.service.IConditionService;
import com.galrivio.ilcore.dacq.service.IObjectDetailsService;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class ObjectDetailsService implements IObjectDetailsService {

	private static final Logger LOG = LoggerFactory.getLogger(ObjectDetailsService.class);
	
	@Autowired
	private ISystemObjectDataDao systemObjectDataDao;
	
	@Autowired
	private ISystemObjectConditionDao objectConditionDao;
	
	@Autowired
	private ISystemObjectImagesDao objectImagesDao;
	
	@Autowired
	private IConditionService conditionService;
	
	/**
	 * @Return ObjectDetailsDACDTO
	 */
	@Override
	public ObjectDetailsDACDTO getObjectDetailsById(String facilityId, String systemId, ZonedDateTime scanTime, String id) {
		
		// Year and day-of-year come from scanTime in its own zone, so the same instant given with
		// another offset can land on a different day and miss the stored row.
		Integer year = scanTime.getYear();
		Integer dayOfYear = scanTime.getDayOfYear();
		ObjectDetailsDACDTO detail =  systemObjectDataDao.getObjectDetailsById(facilityId,systemId,year,dayOfYear,scanTime.toInstant(), id);
		if (detail == null) {
			LOG.error("Object Detail cannot be retrieved for obj id - {} scan time -{}",id,scanTime.toInstant());
			return null;
		} 
		
		// Condition rows hold only ids. Each id is resolved to a name, and ids the condition
		// service does not return are dropped. The id must be a UUID string, or UUID.fromString
		// throws.
		List<SystemObjectCondition> conditions =objectConditionDao.getSystemObjectConditionsByObjectId(year,dayOfYear,UUID.fromString(id));
		List<String> conditionList = new ArrayList<String>();
		if (conditions != null) {
		conditions.forEach(c -> {
			Condition con = conditionService.getConditionById(c.getPrimaryKey().getConditionId());
			if (con != null) {
				conditionList.add(con.getConditionName());
			}
		});
		}
		// An object with no conditions still gets an empty array.
		detail.setConditions(conditionList.toArray(new String[conditionList.size()]));
		
		List<SystemObjectImages> images =objectImagesDao.getImagesByObjectId(year,dayOfYear,UUID.fromString(id));
		Map<String,String> deviceImages = new HashMap<String,String>();
		if (!ObjectUtils.isEmpty(images)) {
			images.forEach(i ->{
				// The map is keyed by device number as a string, so if one device has several
				// images, the last one in list order wins.
				deviceImages.put(String.valueOf(i.getPrimaryKey().getDeviceNumber()), i.getPrimaryKey().getFileName());  
			});
		}
		
		detail.setDeviceImages(deviceImages);
		
		return detail;
	}
	
	@Override
	public ActivityTableDTO getObjectById(String facilityId, String systemId, ZonedDateTime scanTime, String id) {
		// Same day-partitioned lookup as getObjectDetailsById, without conditions or images.
		Integer year = scanTime.getYear();
		Integer dayOfYear = scanTime.getDayOfYear();
		ActivityTableDTO result =  systemObjectDataDao.getObjectById(facilityId,systemId,year,dayOfYear,scanTime.toInstant(), id);
		if (result == null) {
			LOG.error("Object cannot be retrieved for obj id - {} scan time -{}",id,scanTime.toInstant());
			return null;
		} 
		
		return result;
	}

}
