package com.galrivio.il.commons.model.global.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galrivio.il.commons.util.CommonConstants;

/**
 * The facility as configured in the Services application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FacilityConfigDTO {

    /** Seconds in a day. */
    public static final Integer ONE_DAY = 86400;

    /** How long object data is kept, in seconds. */
    private Integer objectDuration = CommonConstants.SW_SETTING_DEFAULT_DATABASE_USAGE.intValue() * ONE_DAY;

    public Integer getObjectDuration() {
        return objectDuration;
    }

    public void setObjectDuration(Integer objectDuration) {
        this.objectDuration = objectDuration;
    }

    /**
     * @return how long object data is kept, in whole days.
     */
    public Integer getObjectDurationDays() {
        return objectDuration / ONE_DAY;
    }

    @Override
    public String toString() {
        return "FacilityConfigDTO [objectDuration=" + objectDuration + "]";
    }
}
