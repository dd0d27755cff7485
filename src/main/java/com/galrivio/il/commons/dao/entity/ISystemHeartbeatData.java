/*
 * Declares no members; implementing it adds only a shared type.
 */
package com.galrivio.il.commons.dao.entity;

public interface ISystemHeartbeatData {
}
