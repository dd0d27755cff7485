/*
 * Keeps Conditions in a static map keyed by condition name, filled from the DAO by refresh and
 * read without locking by getByValue, exists and getConditionById. Writers synchronize on one
 * static lock. insertData checks the cache, then the database, before inserting, so a name already
 * cached or already stored is not inserted again.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.galrivio.ilcore.dacq.dao.IConditionDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.Condition;
import com.galrivio.ilcore.dacq.service.IConditionService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ConditionService implements IConditionService {
    private IConditionDao dao;

    /**
     * Static, so every ConditionService instance shares it; ConcurrentHashMap lets readers skip
     * LOCK.
     */
    private static final Map<String, Condition> CACHE = new ConcurrentHashMap<>();
    private static final Object LOCK = new Object();

    public void refresh() {
        synchronized (LOCK) {
            CACHE.clear();
            // Collectors.toMap throws IllegalStateException if two conditions share a name, and
            // CACHE has already been cleared by then.
            CACHE.putAll(dao.getAll().stream().collect(Collectors.toMap(Condition::getConditionName, Function.identity())));
        }
    }

    public Condition getByValue(String value) {
        if (value == null)
            return null;

        return CACHE.get(value);
    }

    public Boolean exists(String value) {
        return value != null && CACHE.get(value) != null;
    }

    @Override
    public void saveConditionInCache(Condition con) {
        synchronized (LOCK) {
            CACHE.put(con.getConditionName(), con);
        }
    }

    @Autowired
    public void setDao(IConditionDao dao) {
        this.dao = dao;
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void insertData(Condition con) {
        // A lock-free check, then a second one under LOCK, so concurrent callers in this JVM with
        // the same name do not both reach the DAO.
        if (!exists(con.getConditionName())) {
            synchronized (LOCK) {
                if (!exists(con.getConditionName())) {
                    Condition dbCondition = dao.get(con.getConditionName());

                    if (dbCondition == null) {
                        dao.insertData(con);
                        saveConditionInCache(con);
                    } else {
                        saveConditionInCache(dbCondition);
                    }
                }
            }
        }
    }

    /**
     * Linear scan comparing the shortValue of each cached id; returns null when nothing matches,
     * including before the first refresh.
     */
    public Condition getConditionById(short conditionId) {
        for (Condition con : CACHE.values()) {
            if (con.getId().shortValue() == conditionId) {
                return con;
            }
        }

        return null;
    }

}
