package com.alrarix.models.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is used to get the features list and if those features are free.
 * <p>
 * Each product id has its associated list of features in the json.
 */
public class PlansComparisonConfig {

    public static class Feature {

        @Expose
        @SerializedName("feature")
        private String feature;

        @Expose
        @SerializedName("isFreeFeature")
        private boolean isFreeFeature;

        public String getFeature() {
            return feature;
        }

        public boolean isIsFreeFeature() {
            return isFreeFeature;
        }
    }

    /**
     * Keys are product ids as decimal strings, for example 42 becomes "42".
     */
    HashMap<String, List<Feature>> features;

    /**
     * Features must be set before calling. A missing key or a null list gives a new empty list
     * that is not stored. A present list is returned as is, so changes to it are shared.
     */
    public List<Feature> getFeaturesById(int productId) {
        String key = String.valueOf(productId);
        if (!this.features.containsKey(key) || this.features.get(key) == null) {
            return new ArrayList<>();
        } else {
            return this.features.get(key);
        }
    }

    public void setFeatures(HashMap<String, List<Feature>> features) {
        this.features = features;
    }
}
