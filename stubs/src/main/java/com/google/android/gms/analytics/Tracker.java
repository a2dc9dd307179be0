// Stand-in for Google Play services analytics (com.google.android.gms.analytics.Tracker), which no registry
// serves: keeps the tracker's fields and merges them into each hit; hits are handed to no service.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();
    private Map<String, String> nextHitCampaign;

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        fields.put("&ate", enabled ? "1" : "0");
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setCampaignParamsOnNextHit(Uri uri) {
        nextHitCampaign = HitBuilders.campaignParams(uri == null ? null : uri.toString());
    }

    /** Builds the hit as the tracker would send it; no analytics service is reachable here. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        if (nextHitCampaign != null) {
            hit.putAll(nextHitCampaign);
            nextHitCampaign = null;
        }
        if (params != null) {
            hit.putAll(params);
        }
    }
}
