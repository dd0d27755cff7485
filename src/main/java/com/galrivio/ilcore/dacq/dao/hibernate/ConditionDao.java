/*
 * Gives access to Condition rows: list them all, fetch one by its conditionName property, or
 * insert one, each through helpers inherited from BaseRepository. Listing checks for a current
 * session first and turns Hibernate failures into an empty result.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.ilcore.dacq.dao.IConditionDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.Condition;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class ConditionDao extends BaseRepository<Condition> implements IConditionDao {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConditionDao.class);

    @Override
    public List<Condition> getAll() {
        final List<Condition> result = new ArrayList<Condition>();
        final Session session = getCurrentSession();
        if (session != null) {
            try {
                // Rows are copied into a fresh list, so the caller gets an empty list, never null,
                // when there is no session or the query fails.
                result.addAll(super.getAll(Condition.class));
                LOGGER.debug("Retrieved {} records.", result.size());
            } catch (HibernateException he) {
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("ConditionDao#getAll() error: ", he);
                }
                LOGGER.warn("ConditionDao#getAll() error. Can't execute query.");
            }
        }
        return result;
    }

    @Override
    public Condition get(String name) {
        // conditionName is the entity property name given as a string, so renaming that property
        // without changing this literal breaks the lookup.
        return super.getByUniqueField(Condition.class, "conditionName", name);
    }

    @Override
    public void insertData(Condition con) {
        insert(con);
    }
}
