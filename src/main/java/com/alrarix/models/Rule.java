/*
 * Carries SDK and version thresholds read by Gson. The recommended version comes from the JSON key
 * spelled "minVersionRecommendated", and absent values stay 0.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Rule {

    private int minSDK;
    private int minVersionForced;
    @SerializedName("minVersionRecommendated")
    private int minVersionRecommended;

    public int getMinSDK() {
        return minSDK;
    }

    public int getMinVersionForced() {
        return minVersionForced;
    }

    public int getMinVersionRecommended() {
        return minVersionRecommended;
    }
}
