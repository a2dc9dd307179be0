/*
 * Tutorial step list plus a "min_version" gate compared with a version supplied at runtime;
 * setMinVersion and setSteps return this so they chain.
 */
package com.alrarix.models.config;

import com.google.gson.annotations.SerializedName;

public class TutorialConfig {

    @SerializedName("steps")
    private String[] steps;

    @SerializedName("min_version")
    private int minVersion;
    /**
     * Transient, so JSON never fills it; set it before isEnabled, e.g. min 2 with current 2 gives
     * true.
     */
    private transient int currentVersion;

    public String[] getSteps() {
        return steps;
    }

    public boolean isEnabled() {
        return minVersion != -1 && currentVersion >= minVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public TutorialConfig setMinVersion(int minVersion) {
        this.minVersion = minVersion;
        return this;
    }

    public TutorialConfig setSteps(String[] steps) {
        this.steps = steps;
        return this;
    }
}
