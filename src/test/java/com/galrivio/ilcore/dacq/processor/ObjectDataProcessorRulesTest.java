package com.galrivio.ilcore.dacq.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.il.commons.exception.SearchParamException;
import com.galrivio.il.commons.model.global.GroupSystemInfoDTO;
import com.galrivio.il.commons.model.global.search.SearchCrossModuleDTO;
import com.galrivio.il.commons.objects.BarCode;
import com.galrivio.il.commons.objects.CodeValid;
import com.galrivio.il.commons.objects.dto.ObjectDataDTO;
import com.galrivio.il.commons.util.IUUIDUtils;
import com.galrivio.ilcore.dacq.cache.ICacheService;
import com.galrivio.ilcore.dacq.model.DACQSystemGroupDTO;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.model.SystemRawData;
import com.galrivio.ilcore.dacq.mqtt.DacqMqttClient;
import com.galrivio.ilcore.dacq.parser.IParser;
import com.galrivio.ilcore.dacq.service.IObjectDataService;
import com.galrivio.ilcore.dacq.service.ISearchObjectDataService;
import com.galrivio.ilcore.dacq.util.converters.ObjectDataConverter;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The rules ObjectDataProcessor applies to a received object before storing it.
 */
class ObjectDataProcessorRulesTest {

    private final ObjectDataProcessor processor = new ObjectDataProcessor();

    private static GroupSystemInfoDTO system(String id, String type) {
        GroupSystemInfoDTO info = new GroupSystemInfoDTO();
        info.setSystemId(id);
        info.setSystemType(type);
        return info;
    }

    private boolean dropped(DACQSystemGroupDTO group, String systemName) {
        return ReflectionTestUtils.invokeMethod(processor, "isNotAcceptForAPSystem", group, systemName);
    }

    @Test
    void passiveSystemIsBlockedAfterFiveObjectsWhileTheActiveOneScans() {
        String n = String.valueOf(System.nanoTime());
        DACQSystemGroupDTO group = new DACQSystemGroupDTO();
        group.setSystemGroupId("grp-" + n);
        group.setSystemType(Map.of("A" + n, system("sys-a-" + n, "Active"), "P" + n, system("sys-p-" + n, "Passive")));

        assertFalse(dropped(group, "A" + n));
        for (int i = 1; i <= ObjectDataProcessor.MAX_COUNTER_THRESHOLD; i++) {
            assertFalse(dropped(group, "P" + n), "passive object " + i);
        }
        assertTrue(dropped(group, "P" + n));
        assertTrue(dropped(group, "P" + n));
        assertEquals("P" + n, ObjectDataProcessor.getkBlockedSystem().get("sys-p-" + n));
        // the active system is never blocked
        for (int i = 0; i <= ObjectDataProcessor.MAX_COUNTER_THRESHOLD; i++) {
            assertFalse(dropped(group, "A" + n));
        }
        assertFalse(ObjectDataProcessor.getkBlockedSystem().containsKey("sys-a-" + n));
    }

    @Test
    void objectIsDuplicateWhenAGroupWithDuplicateCheckFoundItsBarcodes() throws Exception {
        ICacheService cache = mock(ICacheService.class);
        ISearchObjectDataService search = mock(ISearchObjectDataService.class);
        ReflectionTestUtils.setField(processor, "cacheservice", cache);
        ReflectionTestUtils.setField(processor, "objectDataService", search);
        DACQSystemGroupDTO group = new DACQSystemGroupDTO();
        group.setSystemsName(Set.of("Line1", "Line2"));
        group.setDuplicateCheck(true);
        when(cache.getSystemGroup("Line1")).thenReturn(Set.of(group));
        ObjectDataDTO object = new ObjectDataDTO();
        object.setDeviceName("Line1");
        CodeValid code = new CodeValid();
        code.setBc("DUP-1");
        object.setBarCodes(BarCode.builder().cc("1").vcc("1").codevalid(List.of(code)).build());
        SearchCrossModuleDTO found = new SearchCrossModuleDTO();
        found.setTotalCount(1L);
        SearchCrossModuleDTO none = new SearchCrossModuleDTO();
        none.setTotalCount(0L);

        when(search.search(eq("byBarcodeInGroup"), any(), eq("01"), any(), any(), eq(-1), eq(0), eq("date"), eq("asc"),
                any())).thenReturn(found, none).thenThrow(new SearchParamException("bad"));
        assertTrue(isDuplicate(object));
        assertFalse(isDuplicate(object));
        assertFalse(isDuplicate(object));

        object.setBarCodes(null);
        assertFalse(isDuplicate(object));
        group.setDuplicateCheck(false);
        object.setBarCodes(BarCode.builder().cc("1").vcc("1").codevalid(List.of(code)).build());
        assertFalse(isDuplicate(object));
    }

    @Test
    void saveLockIsReleasedWhenTheGroupLeavesTheCacheMeanwhile() throws Exception {
        ICacheService cache = mock(ICacheService.class);
        ISearchObjectDataService search = mock(ISearchObjectDataService.class);
        IParser<Objectdata> parser = mock(IParser.class);
        IUUIDUtils uuids = mock(IUUIDUtils.class);
        ObjectDataConverter converter = mock(ObjectDataConverter.class);
        IObjectDataService store = mock(IObjectDataService.class);
        ReflectionTestUtils.setField(processor, "cacheservice", cache);
        ReflectionTestUtils.setField(processor, "objectDataService", search);
        ReflectionTestUtils.setField(processor, "uuidUtils", uuids);
        ReflectionTestUtils.setField(processor, "dacqConfiguration", mock(DacqProperties.class));
        ReflectionTestUtils.setField(processor, "objectDataConverter", converter);
        ReflectionTestUtils.setField(processor, "objDataService", store);
        ReflectionTestUtils.setField(processor, "duplicateObjectScanTime", 5000L);
        processor.setObjectDataParser(parser);
        Objectdata object = new Objectdata();
        object.setDevicename("Line1");
        when(parser.parse("raw")).thenReturn(object);
        when(uuids.generateTimeBasedUUID()).thenReturn(UUID.randomUUID());
        ObjectDataDTO dto = new ObjectDataDTO();
        dto.setDeviceName("Line1");
        CodeValid code = new CodeValid();
        code.setBc("DUP-2");
        dto.setBarCodes(BarCode.builder().cc("1").vcc("1").codevalid(List.of(code)).build());
        when(converter.convertToObjectDataDTO(object)).thenReturn(dto);
        DACQSystemGroupDTO group = new DACQSystemGroupDTO();
        group.setSystemsName(Set.of("Line1", "Line2"));
        group.setDuplicateCheck(true);
        // the group is in the cache when the lock is taken and gone when it is to be released
        when(cache.getSystemGroup("Line1")).thenReturn(Set.of(group), Set.of(group), Set.of());
        SearchCrossModuleDTO found = new SearchCrossModuleDTO();
        found.setTotalCount(1L);
        when(search.search(any(), any(), any(), any(), any(), eq(-1), eq(0), any(), any(), any())).thenReturn(found);
        SystemRawData raw = new SystemRawData();
        raw.setMetaData("OBJECTDATA");
        raw.setRawData("raw");

        ReflectionTestUtils.invokeMethod(processor, "processSystemRawObjectData", raw, "127.0.0.1");

        verify(store).insertObjectData("01", object);
        assertFalse(((ReentrantLock) ReflectionTestUtils.getField(processor, "checkDuplicateAndSaveLock")).isLocked());
    }

    @Test
    void objectWithoutBarcodesIsPublishedOnTheMqttFeed() {
        DacqMqttClient mqtt = mock(DacqMqttClient.class);
        when(mqtt.getMqttEnabled()).thenReturn(true);
        ReflectionTestUtils.setField(processor, "mqttClient", mqtt);
        ReflectionTestUtils.setField(processor, "cacheservice", mock(ICacheService.class));
        Objectdata object = new Objectdata();
        object.setDevicename("Line1");
        object.setId("no-barcode");

        ReflectionTestUtils.invokeMethod(processor, "processForMqttFeed", object);

        verify(mqtt).publish(any(JSONObject.class), eq("object"));
    }

    private boolean isDuplicate(ObjectDataDTO object) {
        return ReflectionTestUtils.invokeMethod(processor, "isDuplicateObject", 5000L, object);
    }

    @Test
    void telegramIsMendedBeforeParsing() {
        String mended = ReflectionTestUtils.invokeMethod(ObjectDataProcessor.class, "correctHostMessage",
                "junk<objectdata><hostmessage>a<b</hostmessage><scaledata ows=\"1\" ows=\"2\"><owe unit=\"lb\"/>"
                        + "</scaledata><general><uds/><uds/></general><custom>x &#x1; y\u0001 &amp; z & w</custom></objectdata>junk");
        assertEquals("<objectdata><hostmessage>a&lt;b</hostmessage><scaledata  ows=\"2\"><owe unit=\"lbs\"/>"
                + "</scaledata><general></general><custom>x  y &amp; z &amp; w</custom></objectdata>", mended);
        // text holding no '<' is not XML and is not cut
        assertEquals("{\"devicename\":\"Line1\"}", BaseRawDataProcessor.cleanMessage("{\"devicename\":\"Line1\"}"));
    }
}
