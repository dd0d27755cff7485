package com.galrivio.il.commons.dao.entity.config;

/**
 * Configuration of a system or system group, as served by the Services application.
 */
public interface IBaseConfiguration {

    String getConfigId();
}
