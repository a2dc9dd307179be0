/*
 * Holds four integer settings read from JSON: min_version and min_sdk decide isAvailable, while
 * reminderTime and useTime are only stored and returned.
 */
package com.alrarix.models;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class RateUsConfig {

    @SerializedName("min_version")
    int minVersion;

    @SerializedName("min_sdk")
    int minSdk;

    int reminderTime;

    int useTime;


    public int getMinSdk() {
        return minSdk;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public int getReminderTime() {
        return reminderTime;
    }

    public int getUseTime() {
        return useTime;
    }

    /**
     * A missing min_version leaves 0 and makes it false. With min_version 1500 and min_sdk 21 on
     * SDK 30 it is true, and min_version 1600 makes it false.
     */
    public boolean isAvailable() {
        // 1539 is the app's version code
        return minVersion > 0 && 1539 >= minVersion && Build.VERSION.SDK_INT >= minSdk;
    }

    public void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setReminderTime(int reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
