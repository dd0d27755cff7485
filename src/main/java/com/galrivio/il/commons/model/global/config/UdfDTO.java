package com.galrivio.il.commons.model.global.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A user defined field configured on a system: its data type ("udi", "udf", "uds") and index (1..10).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UdfDTO {

    private String dataType;
    private Integer dataIndex;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Integer getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(Integer dataIndex) {
        this.dataIndex = dataIndex;
    }
}
