package com.galrivio.as.models.common.v1;

/**
 * One NORCA feature: its bit value as a hex string (0x00000100) and its code.
 */
public class FeatureVectorDTO {

    private String value;
    private String code;

    public FeatureVectorDTO() {
    }

    public FeatureVectorDTO(String value, String code) {
        this.value = value;
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
