/*
 * Sets up daily partition maintenance for the data-acquisition tables. init reads a retention
 * period in days from the cached facility, or a shared default when no facility is cached. It then
 * passes that period, a day partition unit and the fixed table list to PartitionUtils.resetTask.
 */
package com.galrivio.ilcore.dacq.dao.hibernate.partitionmanagement;

import com.galrivio.il.commons.dao.hibernate.partition.PartitionUtils;
import com.galrivio.il.commons.util.CommonConstants;
import com.galrivio.ilcore.dacq.cache.ICacheService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class DacqPartitionManagementBatch {

    /**
     * Every table named here goes to resetTask with the day unit, so a further daily-partitioned
     * table must be added to this array to be included in the reset.
     */
    private static final String[] DAILY_PARTITIONED_TABLES = new String[] {
            "system_objectdata",
            "system_object_condition",
            "system_object_udf",
            "system_object_images",
            "system_barcode_condition",
            "system_barcode_norca",
            "system_barcode_position",
            "system_barcode_device",
            "system_barcodedata",
            "system_heartbeat_data",
            "system_heartbeat_data_states",
            "system_raw_data",
            "system_raw_data_host_info",
            "system_object_overmax"
    };

    @Autowired
    @Lazy
    private ICacheService cache;

    @Autowired
    private PartitionUtils partitionUtils;

    /**
     * Retrieves partition retention days and calls PartitionUtils's shared bean
     * resetTask function.
     */
    public void init() {
        // When getFacility returns null, the retention falls back to
        // CommonConstants.SW_SETTING_DEFAULT_DATA_RETENTION, unboxed to an int.
        final int ttl = cache.getFacility() != null ? cache.getFacility().getObjectDurationDays() : CommonConstants.SW_SETTING_DEFAULT_DATA_RETENTION.intValue();
        partitionUtils.resetTask(PartitionUtils.ParitionUnit.DAY, ttl, DAILY_PARTITIONED_TABLES);
    }

}
