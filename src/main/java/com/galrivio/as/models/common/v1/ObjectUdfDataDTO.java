/*
 * Holds one user defined field as a key and value string pair, set either through the two-argument
 * constructor or through the setters.
 */
package com.galrivio.as.models.common.v1;

/**
 * One user defined field of an object.
 */
public class ObjectUdfDataDTO {

    private String udfKey;
    private String udfValue;

    /**
     * Leaves both key and value null.
     */
    public ObjectUdfDataDTO() {
    }

    public ObjectUdfDataDTO(String udfKey, String udfValue) {
        this.udfKey = udfKey;
        this.udfValue = udfValue;
    }

    public String getUdfKey() {
        return udfKey;
    }

    public void setUdfKey(String udfKey) {
        this.udfKey = udfKey;
    }

    public String getUdfValue() {
        return udfValue;
    }

    public void setUdfValue(String udfValue) {
        this.udfValue = udfValue;
    }
}
