/*
 * Holds one NORCA result: two Integer switches, a Float quality and a list of feature vectors, all
 * nullable references. It can be filled through the setters or through the nested builder, which
 * wraps a single instance and forwards each call to the matching setter. toString prints every
 * field, including the full featureVector list through the list's own toString.
 */
package com.galrivio.il.commons.objects;

import com.galrivio.as.models.common.v1.FeatureVectorDTO;

import java.util.List;

/**
 * NORCA (no read cause analysis) result of a barcode or of a device reading it.
 */
public class Norca {

    private Integer featureEnabled;
    private Float resultQuality;
    private Integer verifierEnabled;
    /**
     * Stored by reference; the getter returns the same list, so changes made by a caller show up
     * in this object.
     */
    private List<FeatureVectorDTO> featureVector;

    public Norca() {
    }

    /**
     * Each call starts a separate builder around a new, empty Norca.
     */
    public static NorcaBuilder builder() {
        return new NorcaBuilder();
    }

    public Integer getFeatureEnabled() {
        return featureEnabled;
    }

    public void setFeatureEnabled(Integer featureEnabled) {
        this.featureEnabled = featureEnabled;
    }

    public Float getResultQuality() {
        return resultQuality;
    }

    public void setResultQuality(Float resultQuality) {
        this.resultQuality = resultQuality;
    }

    public Integer getVerifierEnabled() {
        return verifierEnabled;
    }

    public void setVerifierEnabled(Integer verifierEnabled) {
        this.verifierEnabled = verifierEnabled;
    }

    public List<FeatureVectorDTO> getFeatureVector() {
        return featureVector;
    }

    public void setFeatureVector(List<FeatureVectorDTO> featureVector) {
        this.featureVector = featureVector;
    }

    @Override
    public String toString() {
        return "Norca [featureEnabled=" + featureEnabled + ", resultQuality=" + resultQuality + ", verifierEnabled="
                + verifierEnabled + ", featureVector=" + featureVector + "]";
    }

    /**
     * Every method except build calls the matching setter on the wrapped instance and returns this
     * builder, so calls chain. A second call for the same field overwrites the first value.
     */
    public static class NorcaBuilder {
        private final Norca data = new Norca();

        public NorcaBuilder featureEnabled(Integer featureEnabled) {
            data.setFeatureEnabled(featureEnabled);
            return this;
        }

        public NorcaBuilder resultQuality(Float resultQuality) {
            data.setResultQuality(resultQuality);
            return this;
        }

        public NorcaBuilder verifierEnabled(Integer verifierEnabled) {
            data.setVerifierEnabled(verifierEnabled);
            return this;
        }

        public NorcaBuilder featureVector(List<FeatureVectorDTO> featureVector) {
            data.setFeatureVector(featureVector);
            return this;
        }

        /**
         * Returns the wrapped instance itself with no checks, so fields never set stay null.
         * Calling build twice gives the same object, and builder calls made after build still
         * change it.
         */
        public Norca build() {
            return data;
        }
    }
}
