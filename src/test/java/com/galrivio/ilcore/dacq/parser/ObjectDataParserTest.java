/*
 * Checks that XMLParser turns the XML and JSON forms of one object into equal Objectdata, and that
 * it converts the TTAL form, with its different units, into Objectdata units. One parser class is
 * built for Objectdata and decides the form from the text itself. A truncated telegram gives null,
 * and a unit it does not know gives a null unit instead of failing.
 */
package com.galrivio.ilcore.dacq.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galrivio.ilcore.dacq.model.CodeType;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.model.enums.AngleUnitType;
import com.galrivio.ilcore.dacq.model.enums.DistanceUnitType;
import com.galrivio.ilcore.dacq.model.enums.SpeedUnitType;
import com.galrivio.ilcore.dacq.model.enums.VolumeUnitType;
import com.galrivio.ilcore.dacq.model.enums.WeightUnitType;

import java.math.BigInteger;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * XMLParser on the three forms of object data a scanner sends: XML, the same as JSON (root key "objectdata"),
 * and the TTAL JSON form read by TTALParser.
 */
public class ObjectDataParserTest {

    /**
     * A unit attribute is given on each measured element so that each value's unit enum can be
     * checked, such as inch, cm, inch3 and ft/min.
     */
    private static final String XML = "<objectdata version=\"1.0\"><devicename>Line1</devicename><tokenid>T1</tokenid>"
            + "<timestamp>2026-01-02T03:04:05</timestamp><condition>NoRead</condition><general on=\"12\" oi=\"3\">"
            + "<otl unit=\"inch\"><value>20</value></otl><timestamp>2026-01-02T03:04:05</timestamp><udi udi1=\"42\"/></general>"
            + "<barcode cc=\"1\" vcc=\"1\"><codevalid id=\"j\"><bc>ABC</bc><position unit=\"cm\" x=\"1\" y=\"2\" z=\"3\""
            + " xmin=\"0\" xmax=\"4\"/><norca fee=\"1\" vee=\"0\" rq=\"90\" fv=\"4\"/><devices><device dn=\"2\"/></devices>"
            + "</codevalid></barcode><volumetric><size unit=\"mm\" ole=\"400\" owi=\"300\" ohe=\"200\"/>"
            + "<orv unit=\"inch3\"><value>7</value></orv><otve unit=\"ft/min\"><value>60</value></otve></volumetric>"
            + "<scaledata ows=\"0\"><owe unit=\"kg\"><value>2.5</value></owe></scaledata></objectdata>";

    /**
     * Holds the same content as XML with the same units, so one loop of assertions can check both
     * forms.
     */
    private static final String JSON = "{\"objectdata\":{\"version\":\"1.0\",\"devicename\":\"Line1\",\"tokenid\":\"T1\","
            + "\"timestamp\":\"2026-01-02T03:04:05\",\"condition\":\"NoRead\",\"general\":{\"on\":12,\"oi\":3,"
            + "\"otl\":{\"unit\":\"inch\",\"value\":20},\"timestamp\":\"2026-01-02T03:04:05\",\"udi\":{\"udi1\":42}},"
            + "\"barcode\":{\"cc\":1,\"vcc\":1,\"codevalid\":[{\"id\":\"j\",\"bc\":\"ABC\",\"position\":{\"unit\":\"cm\","
            + "\"x\":1,\"y\":2,\"z\":3,\"xmin\":0,\"xmax\":4},\"norca\":{\"fee\":1,\"vee\":0,\"rq\":90,\"fv\":4},"
            + "\"devices\":{\"device\":[{\"dn\":2}]}}]},\"volumetric\":{\"size\":{\"unit\":\"mm\",\"ole\":400,\"owi\":300,"
            + "\"ohe\":200},\"orv\":{\"unit\":\"inch3\",\"value\":7},\"otve\":{\"unit\":\"ft/min\",\"value\":60}},"
            + "\"scaledata\":{\"ows\":0,\"owe\":{\"unit\":\"kg\",\"value\":2.5}}}}";

    /**
     * A TTAL telegram for the system: object id 55, idString (the secondary id) = token, one valid and one invalid
     * code with their analytics, size 0.4 x 0.3 x 0.2 m, weight 2.5 lb, rotation in deg.
     */
    public static String ttal(String system, String token) {
        // %1$s is the system name and %2$s is the token, which is reused in hostMessage, idString,
        // the image path and both code contents. %3$s is the current time in milliseconds,
        // multiplied by one million and written in hex, so each call gets a new objectID
        // timestamp.
        return """
            {"system":"%1$s","target":{"object":{"additionalInformation":{"hostMessage":"HM-%2$s"},
              "identification":{"objectID":{"timestamp":"%3$s"},"evaluationConditions":{"NoRead":true,"TooBig":false,"MultiRead":true},
                "internalID":55,"idNumber":9,"idString":"%2$s","carrierNumber":3,"imageFilePath":"ttal_%2$s","validCodes":1},
              "trackingData":{"triggerLength":{"value":0.5,"unit":"m"},"objectGap":{"value":300,"unit":"mm"},"triggerSpeed":{"value":2,"unit":"m/s"}},
              "attributes":{"rotation":{"value":12,"unit":"deg"},"objectCorners":[{"x":0,"y":0,"z":0,"unit":"m"},{"x":0.4,"y":0,"z":0,"unit":"m"}]}},
             "results":{"legalForTrade":{"legalForTradeFlag":"Y","legalForTradeStatus":0},
              "codes":[{"codeConditions":{"condition":"Good"},"readList":"80000000","length":10,"content":"BC-%2$s","position":{"x":1,"y":2,"z":3,"minX":0,"maxX":4},"codeType":"C128","analytics":{"deviceID":1},"codeSecurity":100,"isValid":true},
                       {"codeConditions":{"condition":"Bad"},"readList":"80000000","length":5,"content":"BAD-%2$s","position":{"x":1,"y":2,"z":3,"minX":0,"maxX":4},"codeType":"C39","analytics":{"deviceID":1},"codeSecurity":0,"isValid":false}],
              "analytics":[{"featureVector":"QFV1D_LOW_CONTRAST","deviceID":1,"symbolContrast":{"value":50,"grade":3}},
                           {"featureVector":"QFV1D_PARTIAL_CODE","deviceID":2,"symbolContrast":{"value":10,"grade":1}}],
              "dimensions":[{"measurementStatus":["0","1","2"],"realVolume":{"value":0.02,"unit":"m^3"},"boxVolume":{"value":24,"unit":"dm^3"},
                             "length":{"value":0.4,"unit":"m"},"width":{"value":0.3,"unit":"m"},"height":{"value":0.2,"unit":"m"}}],
              "weight":{"measurementStatus":0,"weight":{"value":2.5,"unit":"lb"}}}}}
            """.formatted(system, token, Long.toHexString(System.currentTimeMillis() * 1_000_000L));
    }

    @Test
    void xmlAndJsonFormsGiveTheSameObject() throws Exception {
        // The same parser instance reads both forms, with no hint of which form a telegram is in.
        XMLParser<Objectdata> parser = new XMLParser<>(Objectdata.class);
        for (String telegram : List.of(XML, JSON)) {
            Objectdata data = parser.parse(telegram);
            assertEquals("Line1", data.getDevicename());
            assertEquals("NoRead", data.getCondition());
            assertEquals((short) 12, data.getGeneral().getOn());
            assertEquals(DistanceUnitType.INCH, data.getGeneral().getOtl().getUnit());
            assertEquals(42, data.getGeneral().getUdi().getUdi1());
            CodeType code = data.getBarcode().getCodevalid().get(0);
            assertEquals("ABC", code.getBc());
            assertEquals(DistanceUnitType.CM, code.getPosition().getUnit());
            assertEquals(BigInteger.valueOf(4), code.getNorca().getFv());
            assertEquals(2L, code.getDevices().getDevice().get(0).getDn());
            assertEquals(DistanceUnitType.MM, data.getVolumetric().getSize().getUnit());
            assertEquals(VolumeUnitType.INCH_3, data.getVolumetric().getOrv().getUnit());
            assertEquals(SpeedUnitType.FT_MIN, data.getVolumetric().getOtve().getUnit());
            assertEquals(WeightUnitType.KG, data.getScaledata().getOwe().getUnit());
            assertEquals(2.5f, data.getScaledata().getOwe().getValue());
        }
    }

    @Test
    void ttalFormIsConvertedToObjectdataUnits() throws Exception {
        Objectdata data = new XMLParser<>(Objectdata.class).parse(ttal("Line2", "X1"));

        assertEquals("Line2", data.getDevicename());
        // ox comes from idString, which ttal sets to the token.
        assertEquals("X1", data.getGeneral().getOx());
        // Only the evaluation conditions that are true are joined, in order, with a comma. TooBig
        // is false, so it is left out.
        assertEquals("NoRead,MultiRead", data.getCondition());
        assertEquals(List.of("BC-X1"), data.getBarcode().getCodevalid().stream().map(CodeType::getBc).collect(Collectors.toList()));
        assertEquals(List.of("BAD-X1"), data.getBarcode().getCodeinvalid().stream().map(CodeType::getBc).collect(Collectors.toList()));
        // The test expects the valid code's id to be "j", as in the XML form.
        assertEquals("j", data.getBarcode().getCodevalid().get(0).getId());
        // each analytics entry goes to the code at its place, valid or not
        assertEquals(BigInteger.valueOf(1048576), data.getBarcode().getCodevalid().get(0).getNorca().getFv());
        // The invalid code takes its device number 2 from the second analytics entry.
        assertEquals(2, data.getBarcode().getCodeinvalid().get(0).getBdn());
        // m -> cm, m^3 -> cm3, dm^3 -> cm3, m/s -> mm/sec, lb -> lbs, deg -> degree
        assertEquals(DistanceUnitType.CM, data.getVolumetric().getSize().getUnit());
        // 0.4 m times 100 gives 40 cm.
        assertEquals(40.0, data.getVolumetric().getSize().getOle().doubleValue(), 1e-9);
        // The trigger length of 0.5 m becomes 50 in getOtl.
        assertEquals(50.0, data.getGeneral().getOtl().getValue().doubleValue(), 1e-9);
        // The real volume of 0.02 m^3 times 1,000,000 gives 20000 cm3.
        assertEquals(20000, data.getVolumetric().getOrv().getValue());
        // The box volume of 24 dm^3 times 1000 gives 24000 cm3.
        assertEquals(24000, data.getVolumetric().getObv().getValue());
        assertEquals(SpeedUnitType.MM_SEC, data.getVolumetric().getOtve().getUnit());
        // The trigger speed of 2 m/s times 1000 gives 2000 mm/sec.
        assertEquals(2000f, data.getVolumetric().getOtve().getValue());
        assertEquals(WeightUnitType.LBS, data.getScaledata().getOwe().getUnit());
        assertEquals(AngleUnitType.DEGREE, data.getVolumetric().getOa().getUnit());
        // oms3 takes the third measurementStatus entry, "2".
        assertEquals("2", data.getVolumetric().getOms3());
    }

    @Test
    void telegramThatIsNoObjectDataGivesNull() throws Exception {
        XMLParser<Objectdata> parser = new XMLParser<>(Objectdata.class);
        // Cut-off XML makes parse return null instead of throwing.
        assertNull(parser.parse("<objectdata><devicename>Line1</devicename>"));
        // The unit "pound" is not known, so the unit comes out null while the rest of the object
        // is still read.
        assertNull(parser.parse("<objectdata><scaledata ows=\"0\"><owe unit=\"pound\"><value>1</value></owe></scaledata></objectdata>")
                .getScaledata().getOwe().getUnit());
    }
}
