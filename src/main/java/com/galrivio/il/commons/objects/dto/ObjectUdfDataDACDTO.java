package com.galrivio.il.commons.objects.dto;

import com.galrivio.as.models.common.v1.ObjectUdfDataDTO;

/**
 * A user defined field of an object (its key, e.g. "udi1", and value), as answered by the object UDF API.
 */
public class ObjectUdfDataDACDTO extends ObjectUdfDataDTO {

    public ObjectUdfDataDACDTO() {
        super();
    }

    public ObjectUdfDataDACDTO(String udfKey, String udfValue) {
        super(udfKey, udfValue);
    }
}
