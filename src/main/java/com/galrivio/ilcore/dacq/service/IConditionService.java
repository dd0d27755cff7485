/*
 * Contract for a cache of Condition entities looked up by value, with refresh, insert and lookup
 * by short id.
 */
package com.galrivio.ilcore.dacq.service;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.Condition;

public interface IConditionService {
    void refresh();

    Condition getByValue(String value);

    Boolean exists(String value);

    void saveConditionInCache(Condition con);

    void insertData(Condition con);

    public Condition getConditionById(short conditionId);
}
