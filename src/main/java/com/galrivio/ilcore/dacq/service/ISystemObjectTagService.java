/*
 * Exposes a single no-argument updateDatabase call with no return value.
 */
package com.galrivio.ilcore.dacq.service;

public interface ISystemObjectTagService {
    void updateDatabase();
}
