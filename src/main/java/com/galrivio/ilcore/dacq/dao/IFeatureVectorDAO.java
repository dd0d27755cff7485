package com.galrivio.ilcore.dacq.dao;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.FeatureVector;

import java.util.List;

/**
 *
 * Feature Vectors fetching DAO Interface.
 *
 */
public interface IFeatureVectorDAO {

    /**
     * Fetches all the Feature Vectors available in DB.
     *
     * @return Feature Vectors stored in the database
     */
    List<FeatureVector> getAll();

}
