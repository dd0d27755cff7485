/*
 * Contract for a FeatureVector cache looked up by Long value, exposing a code-to-value map and a
 * list lookup by value.
 */
package com.galrivio.ilcore.dacq.service;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.FeatureVector;

import java.util.List;
import java.util.Map;

public interface IFeatureVectorService {
    void refresh();

    FeatureVector getByValue(Long value);

    Map<String, Long> getFeatureVectorMap();

    List<FeatureVector> getFeatureVectorsByValue(Long value);
}
