/*
 * Turns driving mode on by comparing a minimum version from play_from_search_min_version with a
 * current version set in code.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class DrivingModeConfig {

    @SerializedName("play_from_search_min_version")
    private int minVersion;

    /**
     * This field is transient, so Gson never reads or writes it. setCurrentVersion must run before
     * isEnabled, or the value stays 0.
     */
    private transient int currentVersion;

    public DrivingModeConfig() {
        minVersion = -1;
    }

    public int getMinVersion() {
        return minVersion;
    }

    /**
     * A minVersion of -1 means off. For example, min 1500 with current 1539 gives true, and
     * current 1400 gives false.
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
