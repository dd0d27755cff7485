package com.galrivio.il.commons.dto.service;

/**
 * Service for heartbeat data transfer objects of type T.
 *
 * @param <T> the heartbeat data type
 */
public interface IHeartbeatDataDtoService<T> {
}
