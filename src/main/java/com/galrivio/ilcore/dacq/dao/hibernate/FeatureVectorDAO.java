/*
 * Lists every FeatureVector row through the inherited getAll. It returns an empty list when there
 * is no current Hibernate session or the query throws a HibernateException.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.ilcore.dacq.dao.IFeatureVectorDAO;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.FeatureVector;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class FeatureVectorDAO extends BaseRepository<FeatureVector> implements IFeatureVectorDAO {

    private static final Logger LOGGER = LoggerFactory.getLogger(FeatureVectorDAO.class);

    @Override
    public List<FeatureVector> getAll() {
        final List<FeatureVector> result = new ArrayList<FeatureVector>();
        final Session session = getCurrentSession();
        if (session != null) {
            try {
                result.addAll(super.getAll(FeatureVector.class));
                LOGGER.debug("Retrieved {} records.", result.size());
            } catch (HibernateException he) {
                // The exception with its stack trace goes to the error log only when that level is
                // enabled, while the warning after it is written regardless of that check.
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("FeatureVectorDAO#getAll() error: ", he);
                }
                LOGGER.warn("FeatureVectorDAO#getAll() error. Can't execute query.");
            }
        }
        return result;
    }

}
