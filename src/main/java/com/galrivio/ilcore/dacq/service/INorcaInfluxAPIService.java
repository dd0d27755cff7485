/*
 * Queries Norca totals bucketed by time unit at system or device level, with dates passed as
 * Strings plus a time zone and the bucket chosen by the Boolean flags type_hr, type_day and
 * type_week.
 */
package com.galrivio.ilcore.dacq.service;

import com.galrivio.as.models.common.v1.INorcaTotalsDeviceDateDTO;
import com.galrivio.as.models.common.v1.INorcaTotalsSystemDateDTO;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;

public interface INorcaInfluxAPIService {

    List<INorcaTotalsSystemDateDTO> norcaInfluxSystemTotalsByTimeUnit(String premiseId, String organizationId, String startDate, Boolean type_hr,
                                                                      Boolean type_day, Boolean type_week, String timeZone, String endDate,
                                                                      String systemName,
                                                                      String query, Boolean includeSystemsWithData);

	List<INorcaTotalsDeviceDateDTO> norcaInfluxDeviceTotalsByTimeUnit(String premiseID, String organizationId, String startDate, String endDate,
			Boolean type_hr, Boolean type_day, Boolean type_week, String query, String systemId,
			String timeZone, String plcName, Boolean includeDevicesWithData, Boolean uuDs);

		/**
		 * Takes exactly the same parameters as norcaInfluxDeviceTotalsByTimeUnit; only the method
		 * name differs.
		 */
		List<INorcaTotalsDeviceDateDTO> norcaInfluxDeviceTotalsByTimeUnitDeviceName(String premiseID, String organizationId, String startDate, String endDate,
			Boolean type_hr, Boolean type_day, Boolean type_week, String query, String systemId,
			String timeZone, String plcName, Boolean includeDevicesWithData, Boolean uuDs);

	/**
	 * Writes barcode Norca data to Influx; the declared MqttException comes from the Eclipse Paho
	 * MQTT client.
	 */
	void writeBarcodeNorcaDataToInflux() throws MqttException;

	void genInfluxTestData();
}
