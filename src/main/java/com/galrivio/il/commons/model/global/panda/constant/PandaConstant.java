package com.galrivio.il.commons.model.global.panda.constant;

/**
 * Constants of the PANDA feature.
 */
public final class PandaConstant {

    /** Influx tag holding the PANDA system name, and the value of the LEVEL tag for system level points. */
    public static final String SYSTEM_TAG = "SYSTEM";

    /** Value of the LEVEL tag for applicator level points. */
    public static final String APPLICATOR_TAG = "APPLICATOR";

    /** PANDA settings file (heartbeat.time.outOfSync.margin). */
    public static final String PANDA_PROPERTIES = "./lda-properties/panda_config.properties";

    /** File holding the names of the PANDA systems (panda.system.name). */
    public static final String PANDA_SYSTEM_PROPERTIES = "./lda-properties/panda_config.properties";

    private PandaConstant() {
    }
}
