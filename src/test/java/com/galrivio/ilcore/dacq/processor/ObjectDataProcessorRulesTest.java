package com.galrivio.ilcore.dacq.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.galrivio.il.commons.exception.SearchParamException;
import com.galrivio.il.commons.model.global.GroupSystemInfoDTO;
import com.galrivio.il.commons.model.global.search.SearchCrossModuleDTO;
import com.galrivio.il.commons.objects.BarCode;
import com.galrivio.il.commons.objects.CodeValid;
import com.galrivio.il.commons.objects.dto.ObjectDataDTO;
import com.galrivio.ilcore.dacq.cache.ICacheService;
import com.galrivio.ilcore.dacq.model.DACQSystemGroupDTO;
import com.galrivio.ilcore.dacq.service.ISearchObjectDataService;

import java.util.List;
import java.util.Map;
import java.util.Set;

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
    }
}
