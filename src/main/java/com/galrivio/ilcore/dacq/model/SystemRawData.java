package com.galrivio.ilcore.dacq.model;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Raw message received from a system, before it is parsed: its type
 * ({@link SystemRawDataType} name), the time it was acquired and the host it came from.
 */
public class SystemRawData {

    private UUID id;

    private Date acquiredTime;

    private String metaData;

    private String rawData;

    private Map<String, String> hostInfo = new HashMap<>();

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public Date getAcquiredTime() {
        return acquiredTime;
    }

    public void setAcquiredTime(Date acquiredTime) {
        this.acquiredTime = acquiredTime;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public Map<String, String> getHostInfo() {
        return hostInfo;
    }

    @Override
    public String toString() {
        return "SystemRawData [id=" + id + ", acquiredTime=" + acquiredTime + ", metaData=" + metaData + ", hostInfo=" + hostInfo
                + ", rawData=" + rawData + "]";
    }

}
