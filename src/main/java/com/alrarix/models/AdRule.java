/*
 * Maps two integers from the JSON keys ad_duration and ad_time through Gson annotations. A key
 * missing from the JSON leaves its field at zero, and nothing here fixes the units.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class AdRule {

    @SerializedName("ad_duration")
    private int adDuration;

    @SerializedName("ad_time")
    private int adTime;

    public int getAdDuration() {
        return adDuration;
    }

    public int getAdTime() {
        return adTime;
    }

    public void setAdDuration(int adDuration) {
        this.adDuration = adDuration;
    }

    public void setAdTime(int adTime) {
        this.adTime = adTime;
    }
}
