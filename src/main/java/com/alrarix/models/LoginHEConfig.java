/*
 * Two feature flags, active and mergeAccountEnabled, with plain getters and setters; both are
 * false until set or filled from data.
 */
package com.alrarix.models;

public class LoginHEConfig {
    private boolean active;
    private boolean mergeAccountEnabled;

    public boolean isActive() {
        return this.active;
    }

    public boolean isMergeAccountEnabled() {
        return this.mergeAccountEnabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMergeAccountEnabled(boolean mergeAccountEnabled) {
        this.mergeAccountEnabled = mergeAccountEnabled;
    }
}
