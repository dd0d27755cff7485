/*
 * Each getter returns the same instance created when the class loads, so setters called at
 * start-up are seen by every later reader; until then both settings are null, which
 * TcpDataAcquisitionServer checks.
 */
package com.galrivio.ap.dataacquisitionandcontrol.api.core.properties;

/**
 * Holds the connection and data acquisition settings, set at start-up.
 */
public final class PropertyLoader {

    private static final ConnectionProperties CONNECTION_PROPERTIES = new ConnectionProperties();
    private static final DataAcquisitionAndControlProperties DATA_ACQUISITION_AND_CONTROL_PROPERTIES =
            new DataAcquisitionAndControlProperties();

    private PropertyLoader() {
    }

    public static ConnectionProperties getConnectionProperties() {
        return CONNECTION_PROPERTIES;
    }

    public static DataAcquisitionAndControlProperties getDataAcquisitionAndControlProperties() {
        return DATA_ACQUISITION_AND_CONTROL_PROPERTIES;
    }
}
