/*
 * Stores barcode content for a system with its code types, start time, reverse flag and start bit,
 * and reads a package's barcode records by facility, object and start time.
 */
package com.galrivio.ilcore.dacq.service;

import com.galrivio.il.commons.objects.dto.BarcodeDataDTO;
import com.galrivio.ilcore.dacq.model.CodeType;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.List;

public interface IBarcodeDataService {
    void save(String contentData, String contentType, String systemId,
              List<CodeType> codeType, Instant startTime, boolean isReverse, Integer startWithBit);

    List<BarcodeDataDTO> getPackageBarcodeData(String facilityId, String objectId, String systemId, ZonedDateTime startTime);
}
