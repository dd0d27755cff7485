/*
 * Builds XML object data telegrams for the NORCA tests, each carrying one valid barcode with a
 * NORCA element of its own. The public-facing variant also adds the reading device's NORCA, and
 * the read-list variant leaves device NORCA out. Both delegate to one private builder that fills
 * every other element with fixed values. Counters and the barcode text come from a single
 * System.nanoTime() reading.
 */
package com.galrivio.ilcore.dacq.controller;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Builds an {@code <objectdata>} telegram (the shape of model.Objectdata) holding one valid barcode with its
 * NORCA and the NORCA of the device that read it.
 */
final class NorcaTelegram {

    private NorcaTelegram() {
    }

    /**
     * The read list is the hex of one set bit, 1 << (deviceNumber - 1). Device 1 gives "1" and
     * device 3 gives "4". The device NORCA is sent with rq 70, which sets it apart from the
     * barcode's own rq 80.
     */
    static String objectdata(String system, String barcodeTypeId, long barcodeFeatureVector, int deviceNumber,
            long deviceFeatureVector) {
        return objectdata(system, barcodeTypeId, barcodeFeatureVector, Integer.toHexString(1 << (deviceNumber - 1)),
                "<devices><device dn=\"" + deviceNumber + "\"><norca fee=\"1\" vee=\"0\" rq=\"70\" fv=\""
                        + deviceFeatureVector + "\"/></device></devices>");
    }

    /**
     * The same without NORCA of the devices: only the read list (hex bit mask of the devices) names them.
     */
    static String objectdataReadList(String system, String barcodeTypeId, long barcodeFeatureVector, String readList) {
        // Passing an empty devices string leaves the codevalid element with no devices child, so
        // only the read list ties the barcode to devices.
        return objectdata(system, barcodeTypeId, barcodeFeatureVector, readList, "");
    }

    private static String objectdata(String system, String barcodeTypeId, long barcodeFeatureVector, String readList,
            String devices) {
        // One nanoTime value feeds the token id, the barcode text "NORCA-" + n, seqnb and oi (both
        // n % 100000) and on (n % 30000). Repeated calls therefore give different barcodes as long
        // as the clock has moved.
        long n = System.nanoTime();
        // Instant.toString is in UTC. Truncating to seconds drops the fraction, and removing "Z"
        // leaves a timestamp with no zone letter.
        String time = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString().replace("Z", "");
        // The devices fragment is placed after the barcode's norca element and inside codevalid.
        // The test code reads it there as the device NORCA of that barcode.
        return "<objectdata version=\"1.0\"><devicename>" + system + "</devicename><deviceid>1</deviceid>"
                + "<tokenid>N" + n + "</tokenid><seqnb>" + (n % 100000) + "</seqnb><timestamp>" + time + "</timestamp>"
                + "<condition>Good</condition>"
                + "<general oi=\"" + (n % 100000) + "\" on=\"" + (n % 30000) + "\" ox=\"0\" oc=\"1\" is=\"0\" ie=\"0\""
                + " lftf=\"\" lfts=\"0\" iostate=\"0\" errornb=\"0\"><otl unit=\"mm\"><value>300</value></otl>"
                + "<tt unit=\"ms\"><value>10</value></tt><oga unit=\"mm\"><value>50</value></oga>"
                + "<timestamp>" + time + "</timestamp><devicelist>1</devicelist></general>"
                + "<barcode cc=\"1\"><codevalid id=\"" + barcodeTypeId + "\"><bc>NORCA-" + n + "</bc>"
                + "<condition>Good</condition><position unit=\"mm\" x=\"1\" y=\"2\" z=\"3\" xmin=\"0\" xmax=\"5\"/>"
                + "<readlist>" + readList + "</readlist>"
                + "<norca fee=\"1\" vee=\"0\" rq=\"80\" fv=\"" + barcodeFeatureVector + "\"/>"
                + devices + "</codevalid></barcode>"
                + "<sortstate sortname=\"S1\"/><sorterstate state=\"run\"><speed unit=\"mm/sec\"><value>2000</value>"
                + "</speed></sorterstate></objectdata>";
    }
}
