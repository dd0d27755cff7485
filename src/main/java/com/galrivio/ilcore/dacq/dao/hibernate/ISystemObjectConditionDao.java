/*
 * Declares inserting a set of object conditions and reading back those for one object on the day
 * given by year and dayOfYear.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectCondition;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public interface ISystemObjectConditionDao {
    void insertSystemObjectCondition(Set<SystemObjectCondition> conditions);

    List<SystemObjectCondition> getSystemObjectConditionsByObjectId(int year, int dayOfYear, UUID objectId);
}
