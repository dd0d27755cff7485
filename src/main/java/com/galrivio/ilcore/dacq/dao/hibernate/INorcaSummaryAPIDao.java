/*
 * Declares Norca summary queries over a start and end time, each returning summary DTOs grouped at
 * a different level: by system, by system and device, by day and system, or by day, system and
 * device. The first two also take a weighable flag. One more returns day-and-system summaries
 * selected only by a barcodeOne value and the time range.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.as.models.common.v1.INorcaSummaryDateSystemDTO;
import com.galrivio.as.models.common.v1.INorcaSummaryDateSystemDeviceDTO;
import com.galrivio.as.models.common.v1.INorcaSummarySystemDTO;
import com.galrivio.as.models.common.v1.INorcaSummarySystemDeviceDTO;

import java.util.List;

public interface INorcaSummaryAPIDao {
    List<INorcaSummarySystemDTO> getNorcaSummaryBySystem(String systemName, Boolean isWeighable, String facilityId,
            Long startTime, Long endTime);

    List<INorcaSummarySystemDeviceDTO> getNorcaSummaryBySystemAndDevice(String systemName, Boolean isWeighable,
            String facilityId, Long startTime, Long endTime);

    List<INorcaSummaryDateSystemDTO> getNorcaSummaryByDayAndSystem(String systemName, String facilityId, Long startTime,
            Long endTime);

    List<INorcaSummaryDateSystemDeviceDTO> getNorcaSummaryByDaySystemAndDevice(String systemName, String facilityId,
            String deviceName, Long startTime, Long endTime);

    List<INorcaSummaryDateSystemDTO> getNorcaSummaryByDaySystemAndBarcodeOneSystem(String barcodeOne, Long startTime,
            Long endTime);
}
