/*
 * Adds image server devices to a configuration, as a set whose element type the caller picks.
 */
package com.galrivio.il.commons.dao.entity.config;

import java.util.Set;

public interface ISystemConfig extends IBaseConfiguration {

    <E extends IDeviceConfig> Set<E> getImageServerDevices();
}
