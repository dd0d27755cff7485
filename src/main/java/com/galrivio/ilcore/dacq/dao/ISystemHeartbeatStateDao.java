/*
 * Declares a single operation that stores one system heartbeat state record.
 */
package com.galrivio.ilcore.dacq.dao;

import com.galrivio.il.commons.dao.entity.ISystemHeartbeatStates;

public interface ISystemHeartbeatStateDao {

    void save(ISystemHeartbeatStates status);

}
