package com.galrivio.ap.dataacquisitionandcontrol.api.core.properties;

/**
 * Data acquisition settings: the number of threads that parse and store the messages received over TCP.
 */
public class DataAcquisitionAndControlProperties {

    private Integer maxThreadPoolSizeForTCP;

    public Integer getMaxThreadPoolSizeForTCP() {
        return maxThreadPoolSizeForTCP;
    }

    public void setMaxThreadPoolSizeForTCP(Integer maxThreadPoolSizeForTCP) {
        this.maxThreadPoolSizeForTCP = maxThreadPoolSizeForTCP;
    }
}
