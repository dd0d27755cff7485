/*
 * Inserts one SystemRawData record.
 */
package com.galrivio.ilcore.dacq.service;

import com.galrivio.ilcore.dacq.model.SystemRawData;

public interface ISystemRawDataService {
    
    void insertSystemRawData(SystemRawData systemRawData);
}
