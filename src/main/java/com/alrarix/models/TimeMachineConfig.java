/*
 * Gson-mapped settings whose isEnabled check compares a minimum version read from JSON with a
 * current version supplied locally.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class TimeMachineConfig {

    @SerializedName("carrousels_config")
    private String carrouselsConfig;
    /**
     * Transient, so Gson neither reads nor writes it; call setCurrentVersion before isEnabled,
     * otherwise it stays 0.
     */
    private transient int currentVersion;
    @SerializedName("min_version")
    private int minVersion;

    public String getCarrouselsConfig() {
        return carrouselsConfig;
    }

    public int getMinVersion() {
        return minVersion;
    }

    /**
     * A minVersion of -1 gives false whatever the current version; otherwise minVersion 3 with
     * currentVersion 5 gives true, and with currentVersion 2 gives false.
     */
    public boolean isEnabled() {
        return minVersion != -1 && currentVersion >= minVersion;
    }

    public void setCarrouselsConfig(String carrouselsConfig) {
        this.carrouselsConfig = carrouselsConfig;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }
}
