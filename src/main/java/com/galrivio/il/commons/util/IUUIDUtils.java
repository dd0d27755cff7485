package com.galrivio.il.commons.util;

import java.util.UUID;

public interface IUUIDUtils {

    /**
     * @return a new version 1 (time-based) UUID
     */
    UUID generateTimeBasedUUID();
}
