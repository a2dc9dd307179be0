/*
 * Endpoint and attribution window read from JSON, gated by "min_version" against a version
 * supplied at runtime.
 */
package com.alrarix.models.config;

import com.google.gson.annotations.SerializedName;

public class LinkfireConfig {

    private String endpoint;

    @SerializedName("attribution_window")
    private long validTime;

    @SerializedName("min_version")
    private int minVersion;
    /**
     * Transient, so JSON never sets it; call setCurrentVersion before isEnabled, e.g. min 3 with
     * current 2 gives false.
     */
    private transient int currentVersion;

    public String getEndpoint() {
        return endpoint;
    }

    public long getValidTime() {
        return validTime;
    }

    public boolean isEnabled() {
        return minVersion != -1 && currentVersion >= minVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public LinkfireConfig setMinVersion(int minVersion) {
        this.minVersion = minVersion;
        return this;
    }
}
