package com.galrivio.il.commons.dao.hibernate;

import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the Hibernate DAOs: access to the Session of the current transaction and the common writes and reads.
 *
 * @param <T> the entity type of the DAO
 */
public abstract class BaseRepository<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(BaseRepository.class);

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * @return the Session bound to the current transaction, null outside a transaction
     */
    protected Session getCurrentSession() {
        try {
            return entityManager.unwrap(Session.class);
        } catch (IllegalStateException e) {
            LOGGER.warn("No Hibernate session: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Inserts a new entity.
     */
    protected void insert(T entity) {
        entityManager.persist(entity);
    }

    /**
     * Inserts new entities.
     */
    protected void insert(Collection<T> entities) {
        entities.forEach(entityManager::persist);
    }

    /**
     * Inserts the entity, or updates it where a row with its key exists.
     */
    protected void store(T entity) {
        entityManager.merge(entity);
    }

    protected List<T> getAll(Class<T> type) {
        CriteriaQuery<T> query = entityManager.getCriteriaBuilder().createQuery(type);
        query.select(query.from(type));
        return entityManager.createQuery(query).getResultList();
    }

    /**
     * @return the entity whose field has the given value, null where there is none
     */
    protected T getByUniqueField(Class<T> type, String field, Object value) {
        CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        CriteriaQuery<T> query = builder.createQuery(type);
        Root<T> root = query.from(type);
        query.select(root).where(builder.equal(root.get(field), value));
        List<T> result = entityManager.createQuery(query).setMaxResults(1).getResultList();
        return result.isEmpty() ? null : result.get(0);
    }
}
