/*
 * Mutable bean whose setters keep the given list references, so later changes to a caller's list
 * show through. Nothing starts set: the details object and both lists are null until a setter
 * runs, so readers must allow for null rather than an empty list.
 */
package com.galrivio.as.models.common.v1;

import java.util.List;

/**
 * One row of the activity table: an object with its barcodes and user defined fields.
 */
public class ActivityTableDTO {

    private ObjectDetailsDTO objectDetailsDTO;
    private List<ObjectBarcodeDTO> barcodeDTOS;
    private List<ObjectUdfDataDTO> udfDataDTOS;

    public ObjectDetailsDTO getObjectDetailsDTO() {
        return objectDetailsDTO;
    }

    public void setObjectDetailsDTO(ObjectDetailsDTO objectDetailsDTO) {
        this.objectDetailsDTO = objectDetailsDTO;
    }

    public List<ObjectBarcodeDTO> getBarcodeDTOS() {
        return barcodeDTOS;
    }

    public void setBarcodeDTOS(List<ObjectBarcodeDTO> barcodeDTOS) {
        this.barcodeDTOS = barcodeDTOS;
    }

    public List<ObjectUdfDataDTO> getUdfDataDTOS() {
        return udfDataDTOS;
    }

    public void setUdfDataDTOS(List<ObjectUdfDataDTO> udfDataDTOS) {
        this.udfDataDTOS = udfDataDTOS;
    }
}
