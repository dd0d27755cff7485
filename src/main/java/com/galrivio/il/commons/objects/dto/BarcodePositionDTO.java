package com.galrivio.il.commons.objects.dto;

import com.galrivio.as.models.common.v1.BarcodePosition;

/**
 * Barcode position read back from stored (JSON) barcode position rows, whose coordinates are whole numbers.
 */
public class BarcodePositionDTO extends BarcodePosition {

    public void setXmin(long xmin) {
        super.setXmin((float) xmin);
    }

    public void setXmax(long xmax) {
        super.setXmax((float) xmax);
    }

    public void setX(long x) {
        super.setX((float) x);
    }

    public void setY(long y) {
        super.setY((float) y);
    }

    public void setZ(long z) {
        super.setZ((float) z);
    }
}
