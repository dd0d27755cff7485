package com.galrivio.ilcore.dacq.dao;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.Condition;

import java.util.List;

/**
 * Conditions Fetching for Condition Based Search
 *
 */
public interface IConditionDao {

    /**
     * Get all the Conditions
     *
     * @return List<Conditions>
     */
    List<Condition> getAll();

    /**
     * Saving values for Conditions
     *
     * @param condition
     */
    void insertData(Condition condition);

    /**
     * Get Condition value using key as a string
     *
     * @param key
     * @return Condition
     */
    Condition get(String key);

}
