package com.galrivio.ilcore.dacq.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.il.commons.util.IUUIDUtils;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.parser.IParser;
import com.galrivio.ilcore.dacq.parser.ObjectDataParserTest;
import com.galrivio.ilcore.dacq.service.IObjectDataService;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;

class ObjectDataTcpTest extends DacqIntegrationTest {

    /** Lists the barcode's device a second time, which makes the save of its parts fail. */
    private static final String[] DEVICE_LISTED_TWICE = {"</devices>", "<device dn=\"1\"><dcs>90</dcs></device></devices>"};

    @Autowired
    private DataSource dataSource;

    @Autowired
    private IObjectDataService objectDataService;

    @Autowired
    @Qualifier("objectDataParser")
    private IParser<Objectdata> objectDataParser;

    @Autowired
    private IUUIDUtils uuidUtils;

    /**
     * An {@code <objectdata>} telegram with every part Objectdata binds: barcodes (one valid with NORCA and a
     * device, one invalid), object conditions, UDI/UDF/UDS, an image and a size.
     */
    static String objectdata(String token, String hostMessage, String barcode) {
        String time = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        return "<objectdata version=\"1.0\"><devicename>Line1</devicename><deviceid>7</deviceid><tokenid>" + token
                + "</tokenid><seqnb>11</seqnb><timestamp>" + time + "</timestamp><incr>5</incr>"
                + "<condition>NoRead,TooBig</condition><hostmessage>" + hostMessage + "</hostmessage>"
                + "<general oi=\"77\" on=\"123\" ox=\"SEC\" oc=\"9\" is=\"1\" ie=\"2\" lftf=\"Y\" lfts=\"0\" iostate=\"00\""
                + " errornb=\"0\"><otl unit=\"mm\"><value>500</value></otl><tt unit=\"ms\"><value>120</value></tt>"
                + "<oga unit=\"mm\"><value>300</value></oga><timestamp>" + time + "</timestamp><devicelist>1,2</devicelist>"
                + "<udi udi1=\"42\" udi2=\"3\"/><udf udf1=\"1.5\"/><uds uds1=\"hello\"/></general>"
                + "<images name=\"img_" + token + ".jpg\"><img type=\"jpg\" devnb=\"1\" name=\"img_" + token + "_d1.jpg\"/></images>"
                + "<barcode cc=\"2\" vcc=\"1\"><codevalid id=\"j\"><st>1</st><cs>100</cs><wud>0</wud><bdn>1</bdn><cl>10</cl>"
                + "<bc>" + barcode + "</bc><condition>Good</condition>"
                + "<position unit=\"mm\" x=\"10\" y=\"20\" z=\"30\" xmin=\"5\" xmax=\"15\"/><readlist>80000000</readlist>"
                + "<norca fee=\"1\" vee=\"1\" rq=\"90\" fv=\"4\"><verifyvalues vvd=\"1\" vgd=\"4\" vvs=\"2\" vgs=\"4\" vvr=\"3\""
                + " vgr=\"4\" vve=\"4\" vge=\"4\" vvm=\"5\" vgm=\"4\" vvde=\"6\" vgde=\"4\" vvda=\"7\" vgda=\"4\" vgo=\"4\"/></norca>"
                + "<devices><device dn=\"1\"><dcs>100</dcs><position unit=\"mm\" x=\"1\" y=\"2\" z=\"3\"/></device></devices>"
                + "</codevalid><codeinvalid id=\"b\"><st>0</st><bc>BAD-" + barcode + "</bc><condition>Bad</condition>"
                + "<position unit=\"mm\" x=\"1\" y=\"1\" z=\"1\" xmin=\"0\" xmax=\"2\"/><readlist>80000000</readlist>"
                + "</codeinvalid></barcode><volumetric oms1=\"0\" oms2=\"0\" oms3=\"0\">"
                + "<size unit=\"mm\" ole=\"400\" owi=\"300\" ohe=\"200\"/><oa unit=\"degree\"><value>12</value></oa>"
                + "<orv unit=\"cm3\"><value>20000</value></orv><obv unit=\"cm3\"><value>24000</value></obv>"
                + "<otve unit=\"mm/sec\"><value>2000</value></otve></volumetric>"
                + "<scaledata ows=\"0\"><owe unit=\"lb\"><value>2.5</value></owe></scaledata>"
                + "<sortstate sortname=\"S1\"/><sorterstate state=\"run\"><speed unit=\"mm/sec\"><value>2000</value></speed>"
                + "</sorterstate><custom><data>cust</data></custom></objectdata>";
    }

    @Test
    void objectDataXmlIsStoredWithAllItsParts() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        String token = "ODX" + System.nanoTime();
        sendTelegram(objectdata(token, "HM-" + token, "BC" + token));

        String objectQuery = "SELECT id, system_name, object_id, object_length, object_weight_unit, file_name, custom"
                + " FROM system_objectdata WHERE token_id = ?";
        assertTrue(waitFor(() -> !jdbc.queryForList(objectQuery, token).isEmpty()));
        Map<String, Object> object = jdbc.queryForMap(objectQuery, token);
        assertEquals("Line1", object.get("system_name"));
        assertEquals(123, object.get("object_id"));
        assertEquals(400f, ((Number) object.get("object_length")).floatValue());
        assertEquals("lbs", object.get("object_weight_unit"));
        assertEquals("img_" + token, object.get("file_name"));
        assertEquals("cust", object.get("custom"));
        Object id = object.get("id");

        // the barcode parts are written after the object: wait for the last of them
        assertTrue(waitFor(() -> count(jdbc, "system_barcode_device", id) == 1));
        assertEquals(List.of("BAD-BC" + token, "BC" + token), jdbc.queryForList("SELECT barcode_content FROM"
                + " system_barcodedata WHERE system_objectdata_id = ? ORDER BY barcode_content", String.class, id));
        assertEquals(2, count(jdbc, "system_barcode_position", id));
        assertEquals(4L, jdbc.queryForObject("SELECT feature_vector FROM system_barcode_norca"
                + " WHERE system_objectdata_id = ?", Long.class, id));
        assertEquals(List.of("NoRead", "TooBig"), jdbc.queryForList("SELECT c.condition_name FROM system_object_condition o"
                + " JOIN conditions c ON c.id = o.condition_id WHERE o.system_objectdata_id = ? ORDER BY c.condition_name",
                String.class, id));
        // Line1 is configured with UDS 1 only, so the other UDFs are not kept
        assertEquals(List.of("uds1=hello"), jdbc.queryForList("SELECT CONCAT(udf_key, '=', udf_value)"
                + " FROM system_object_udf WHERE system_objectdata_id = ?", String.class, id));
        assertEquals("img_" + token + "_d1", jdbc.queryForObject("SELECT file_name FROM system_object_images"
                + " WHERE system_objectdata_id = ?", String.class, id));
        Map<String, Object> overMax = jdbc.queryForMap("SELECT error_code, object_longest_side, object_girth"
                + " FROM system_object_overmax WHERE id = ?", id);
        assertEquals("42", overMax.get("error_code"));
        assertEquals(400f, ((Number) overMax.get("object_longest_side")).floatValue());
        assertEquals(1400f, ((Number) overMax.get("object_girth")).floatValue());
    }

    @Test
    void ttalJsonTelegramIsStoredInObjectdataUnits() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        String token = "ODT" + System.nanoTime();
        sendTelegram(ObjectDataParserTest.ttal("Line1", token));

        String objectQuery = "SELECT system_name, object_id, object_length, object_dimensions_unit, object_weight_unit,"
                + " real_volume_value FROM system_objectdata WHERE object_secondary_id = ?";
        assertTrue(waitFor(() -> !jdbc.queryForList(objectQuery, token).isEmpty()));
        Map<String, Object> object = jdbc.queryForMap(objectQuery, token);
        assertEquals("Line1", object.get("system_name"));
        assertEquals(55, object.get("object_id"));
        assertEquals(40f, ((Number) object.get("object_length")).floatValue(), 0.001f);
        assertEquals("cm", object.get("object_dimensions_unit"));
        assertEquals("lbs", object.get("object_weight_unit"));
        assertEquals(20000, object.get("real_volume_value"));
    }

    /**
     * A barcode whose parts cannot be saved (a device listed twice, a NORCA without its fee flag) fails the save
     * of its object, and nothing of that object is kept.
     */
    @Test
    void objectWhoseBarcodesCannotBeSavedIsNotStoredAndItsSaveFails() {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        String[][] changes = {DEVICE_LISTED_TWICE, {"fee=\"1\" ", ""}};
        for (String[] change : changes) {
            String token = "ODF" + System.nanoTime();
            Objectdata object = parse(objectdata(token, "HM", "BC" + token).replace(change[0], change[1]));

            assertThrows(RuntimeException.class, () -> objectDataService.insertObjectData("01", object), change[1]);
            assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM system_objectdata WHERE token_id = ?",
                    Integer.class, token), change[1]);
        }
    }

    /**
     * A condition first met by an object whose save fails stays stored, so a later object with it keeps it.
     */
    @Test
    void conditionFirstMetInAFailedSaveIsKeptForTheNextObject() {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        String condition = "Cond" + System.nanoTime();
        String failed = objectdata("ODC" + System.nanoTime(), "HM", "BC1").replace("NoRead,TooBig", condition);
        assertThrows(RuntimeException.class, () -> objectDataService.insertObjectData("01",
                parse(failed.replace(DEVICE_LISTED_TWICE[0], DEVICE_LISTED_TWICE[1]))));

        String token = "ODC" + System.nanoTime();
        objectDataService.insertObjectData("01", parse(objectdata(token, "HM", "BC" + token)
                .replace("NoRead,TooBig", condition)));
        assertEquals(List.of(condition), jdbc.queryForList("SELECT c.condition_name FROM system_objectdata s"
                + " JOIN system_object_condition o ON o.system_objectdata_id = s.id JOIN conditions c"
                + " ON c.id = o.condition_id WHERE s.token_id = ?", String.class, token));
    }

    private Objectdata parse(String telegram) {
        Objectdata object = objectDataParser.parse(telegram);
        object.setId(uuidUtils.generateTimeBasedUUID().toString());
        object.setAcquiredTime(new Date());
        object.setObjectScanTime(object.getAcquiredTime());
        return object;
    }

    private static int count(JdbcTemplate jdbc, String table, Object id) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE system_objectdata_id = ?", Integer.class, id);
    }
}
