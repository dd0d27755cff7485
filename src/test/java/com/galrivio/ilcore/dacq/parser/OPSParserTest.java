/*
 * Checks OPSParser on semicolon-split OPS telegrams. An object telegram becomes an Objectdata
 * holding its codes, a twelve-character telegram becomes HeartbeatData, debug text gives null, and
 * a too-short telegram gives a result that holds neither. The parser needs its Environment set
 * before parse, because a heartbeat error number is looked up as a property key to find its
 * description.
 */
package com.galrivio.ilcore.dacq.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galrivio.ilcore.dacq.model.CodeType;
import com.galrivio.ilcore.dacq.model.HeartbeatData;
import com.galrivio.ilcore.dacq.model.OPSObjectData;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.model.enums.SpeedUnitType;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.mock.env.MockEnvironment;

class OPSParserTest {

    /**
     * An OPS object telegram: device id, system, object id, index, trigger length, gap, speed; then three code
     * type parts, each code type id, length, read list, 4 reserved, best device, positions and checksum, the code,
     * and optionally a second position, checksum and code.
     */
    static final String OPS_OBJECT = "001L142000100100520"
            + ";j08000001RRRR01010020030005015100OPS12345006007008009010099SECOND"
            + ";"
            + ";b05000002RRRR02001001001000002050ABCDE";

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own parser.
     */
    private final OPSParser parser = new OPSParser();

    /**
     * Only error number 701 has a property here, so any other number, such as 123 below, falls
     * back to the parser's unknown-code description.
     */
    OPSParserTest() {
        parser.setEnv(new MockEnvironment().withProperty("701", "Scanner configuration error"));
    }

    @Test
    void objectTelegramGivesObjectWithItsCodes() {
        OPSObjectData result = parser.parse(OPS_OBJECT);

        assertNull(result.getHeartbeatData());
        Objectdata object = result.getObjectdata();
        assertEquals("L1", object.getDevicename());
        assertEquals((short) 42, object.getGeneral().getOn());
        assertEquals(1, object.getGeneral().getOi());
        assertEquals(5, object.getGeneral().getOga().getValue().intValue());
        // the speed field 20 is 2.0 m/s
        assertEquals(2000.0f, object.getSorterstate().getSpeed().getValue());
        assertEquals(SpeedUnitType.MM_SEC, object.getSorterstate().getSpeed().getUnit());
        assertNotNull(object.getTimestamp());
        assertNotNull(object.getGeneral().getTimestamp());
        List<CodeType> codes = object.getBarcode().getCodevalid();
        // The first part yields two codes, OPS12345 and the optional second code SECOND, and the
        // empty middle part adds none.
        assertEquals(List.of("OPS12345", "SECOND", "ABCDE"), codes.stream().map(CodeType::getBc).collect(Collectors.toList()));
        // A code's condition names the code type part it came from by its place. The third part
        // gives codeType3 even though the second part is empty.
        assertEquals(List.of("codeType1", "codeType1", "codeType3"),
                codes.stream().map(CodeType::getCondition).collect(Collectors.toList()));
        // 99 is the checksum that comes just before the optional second code in the first part.
        assertEquals(99, codes.get(1).getCs());
        assertEquals(2, codes.get(2).getBdn());
        assertEquals(20, codes.get(0).getPosition().getY().intValue());
    }

    @Test
    void emptyLastCodeTypePartsAreSkipped() {
        // The trailing ';;' leaves two empty parts after the first one, and parsing must skip them
        // instead of failing.
        Objectdata object = parser.parse("001L142000100100520;j08000001RRRR01010020030005015100OPS12345;;").getObjectdata();

        assertNotNull(object);
        assertEquals(List.of("OPS12345"), object.getBarcode().getCodevalid().stream().map(CodeType::getBc).collect(Collectors.toList()));
    }

    @Test
    void twelveCharacterTelegramIsHeartbeatAndDebugInfoIsIgnored() {
        // From '001L1 701 12' the test expects system L1, error number 701 and belt speed 12.0.
        HeartbeatData heartbeat = parser.parse("001L1 701 12").getHeartbeatData();
        assertEquals("L1", heartbeat.getSystemName());
        assertEquals("701", heartbeat.getSystemErrorNumber());
        assertEquals(12f, heartbeat.getBeltSpeed());
        assertEquals("Scanner configuration error", heartbeat.getError().get(0).getDescription());
        assertEquals("unkown error code: 123", parser.parse("001L1 123 12").getHeartbeatData().getError().get(0).getDescription());

        // Debug text gives null for the whole result, while the broken telegram below gives a
        // result whose two fields are null.
        assertNull(parser.parse("sSN LFPsaveRestore 1"));
        // a telegram that is too short for an object gives neither
        OPSObjectData broken = parser.parse("001L1");
        assertNull(broken.getObjectdata());
        assertNull(broken.getHeartbeatData());
    }
}
