/*
 * Caches FeatureVectors by value in a volatile HashMap that refresh rebuilds from the DAO and
 * swaps in whole. After a refresh, value 0 maps to a fixed NONE entry. Misses return placeholder
 * vectors with negative ids instead of null.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.galrivio.ilcore.dacq.dao.IFeatureVectorDAO;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.FeatureVector;
import com.galrivio.ilcore.dacq.service.IFeatureVectorService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class FeatureVectorService implements IFeatureVectorService {
    private IFeatureVectorDAO dao;
    private volatile Map<Long, FeatureVector> cache;
    private final FeatureVector featureVectorForZero =  new FeatureVector(Integer.valueOf(-1), Long.valueOf(0l), "NONE");
    private final String UNKNOWN_FEATURE_VECTOR = "UNKNOWN_FEATURE_VECTOR";

    @PostConstruct
    void init() {
        // Starts empty, so before any refresh getByValue returns the placeholder and
        // getFeatureVectorMap triggers a refresh.
        cache = new HashMap<>();
    }

    @Override
    public void refresh() {
        Map<Long, FeatureVector> refreshed = new HashMap<>(dao.getAll().stream().collect(Collectors.toMap(FeatureVector::getValue, Function.identity())));
        // Put after the DAO entries, so it replaces any stored vector with value 0.
        refreshed.put(0L, featureVectorForZero);
        cache = refreshed;
    }

    @Override
    public FeatureVector getByValue(Long value) {
        if (!cache.containsKey(value)) {
            // Built fresh on each miss and never cached; id -2 sets it apart from the zero entry's
            // -1.
            return new FeatureVector(Integer.valueOf(-2), value, UNKNOWN_FEATURE_VECTOR);
        }
        return cache.get(value);
    }

    @Autowired
    public void setDao(IFeatureVectorDAO dao) {
        this.dao = dao;
    }

    @Override
    public Map<String, Long> getFeatureVectorMap() {
        if(cache.isEmpty()) {
            refresh();
        }
       // toMap throws IllegalStateException if two vectors share a code; the result includes NONE
       // mapped to 0.
       return cache.values().stream().collect(Collectors.toMap(FeatureVector::getCode, FeatureVector::getValue));
    }

    @Override
    public List<FeatureVector> getFeatureVectorsByValue(Long value) {
        List<FeatureVector> featureVectors = new ArrayList<>();
        cache.forEach((key, featureVector) -> {
            if (key != null && value !=null){
                // Any shared bit selects a vector: value 5 (binary 101) matches keys 1 and 4 but
                // not 2, while value 0 matches only key 0.
                if ((key & value) != 0 || (key == 0 && value == 0 ) ) {
                    featureVectors.add(featureVector);
                }
                if (value != null && value == 0L) {
                    return;
                }
            }
        });
        // No match, or a null value, yields one placeholder with id -1 that carries the requested
        // value.
        if (featureVectors.size() == 0) {
            featureVectors.add(new FeatureVector(Integer.valueOf(-1), value, UNKNOWN_FEATURE_VECTOR));
        }
        return featureVectors;
    }
}
