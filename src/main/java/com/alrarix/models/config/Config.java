/*
 * Version gate where minVersion, read from "min_version", and currentVersion both start at -1
 * until set.
 */
package com.alrarix.models.config;

import com.google.gson.annotations.SerializedName;

public class Config {

    @SerializedName("min_version")
    private int minVersion = -1;

    private int currentVersion = -1;

    public int getCurrentVersion() {
        return currentVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    /**
     * A min_version of -1 turns it off; otherwise e.g. min 5 with current 7 gives true and current
     * 4 gives false.
     */
    public boolean isEnabled() {
        return minVersion != -1 && currentVersion >= minVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }
}
