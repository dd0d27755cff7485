package com.galrivio.il.commons.util;

/**
 * Constants shared by the LDA modules.
 */
public final class CommonConstants {

    /** Properties file holding the DACQ log settings that can be changed at runtime. */
    public static final String DACQ_LOG_CONFIG_FILE = "lda-properties/dacq_log.properties";

    /** Days that object data is kept when the facility does not say otherwise. */
    public static final Integer SW_SETTING_DEFAULT_DATA_RETENTION = 30;

    /** Days of object data that the database holds when the facility does not say otherwise. */
    public static final Integer SW_SETTING_DEFAULT_DATABASE_USAGE = 30;

    /**
     * PKCS#8 PEM file with the RSA private key that encrypted passwords in the settings are decrypted with.
     * Without the file, passwords are read as plain text.
     */
    public static final String RSA_PRIVATE_KEY_FILE = "lda-properties/dacq_private_key.pem";

    private CommonConstants() {
    }
}
