package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The metadata's audio-ad ("spot") settings for the current country, read by Gson: whether ads
 * play, the rules of when and how long ({@link AdRule}), and the ad's audio and image URLs.
 * Keys missing from the JSON leave ads off and the rest null.
 */
public class SpotConfig {

    private boolean enabled;

    @SerializedName("ad_rules")
    private List<AdRule> adRules;

    @SerializedName("ad_url")
    private String adUrl;

    @SerializedName("ad_img")
    private String adImg;

    public boolean isEnabled() {
        return enabled;
    }

    public List<AdRule> getAdRules() {
        return adRules;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAdImg() {
        return adImg;
    }
}
