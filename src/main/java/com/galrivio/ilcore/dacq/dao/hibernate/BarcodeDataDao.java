/*
 * Stores barcode data rows through the inherited insert and reads back the valid rows for one
 * object on one day, turning each entity into a BarcodeDataDTO with the injected converter. The
 * converter arrives by setter injection and the repository by field injection, and both are needed
 * before getPackageBarcodeData can run.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.objects.dto.BarcodeDataDTO;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.IBarcodeDataDao;
import com.galrivio.ilcore.dacq.dao.entity.ISystemBarcodeData;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeData;
import com.galrivio.ilcore.dacq.dao.hibernate.repository.IBarcodeDataRepository;
import com.galrivio.ilcore.dacq.util.converters.hibernate.HibernateBarcodeDataConverter;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class BarcodeDataDao extends BaseRepository<ISystemBarcodeData> implements IBarcodeDataDao {
    private HibernateBarcodeDataConverter barcodeConverter;
    @Autowired
    private IBarcodeDataRepository barcodeDateRepo;

    @Autowired
    public void setBarcodeConverter(HibernateBarcodeDataConverter barcodeConverter) {
        this.barcodeConverter = barcodeConverter;
    }

    @Override
    public void save(List<ISystemBarcodeData> systemBarcodes, Integer ttl) {
        insert(systemBarcodes);
    }

    @Override
    public List<BarcodeDataDTO> getPackageBarcodeData(String facilityName, String systemName, String id, Integer year,
            Integer dayOfYear, Instant scanTime) {
        // The partition key comes from year and dayOfYear, and id must be UUID text or
        // UUID.fromString throws IllegalArgumentException. Only rows with the valid flag set are
        // requested.
        List<BarcodeDataDTO> result = new ArrayList<BarcodeDataDTO>();
        List<SystemBarcodeData> barcodeDataList = barcodeDateRepo.findByPrimaryKeyPartitionKeyAndPrimaryKeyObjectDataIdAndPrimaryKeyIsValid(CommonUtils.generatePartitionKey(year,
                dayOfYear),  UUID.fromString(id), true);
        // A null or empty repository result both yield an empty list, and the DTOs keep the
        // repository's row order.
        if (barcodeDataList != null) {
            barcodeDataList.forEach(barcode -> {
                BarcodeDataDTO barcodeDTO = barcodeConverter.convertToBarcodeData(barcode);
                result.add(barcodeDTO);
            });
        }
        return result;
    }
}
