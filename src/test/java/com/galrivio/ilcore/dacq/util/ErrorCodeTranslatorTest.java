package com.galrivio.ilcore.dacq.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ErrorCodeTranslatorTest {

    @Test
    void errorIdIsTranslatedByItselfThenByItsGroup() {
        assertEquals("No error", ErrorCodeTranslator.getErrDescription("000"));
        assertEquals("Scanner communication error", ErrorCodeTranslator.getErrDescription("801"));
        assertTrue(ErrorCodeTranslator.getErrDescription("123").contains("123"));
    }
}
