/*
 * Inserts one Objectdata record for the named system.
 */
package com.galrivio.ilcore.dacq.service;

import com.galrivio.ilcore.dacq.model.Objectdata;

public interface IObjectDataService {
    void insertObjectData(String systemName, Objectdata objectData);
}
