/*
 * Maps the object under the JSON key "default", whose inner fields hold a new and a current
 * version string and a minimum app version number. The constructor pre-creates an empty
 * VersionConfig, so a fresh instance, or JSON without a "default" key, still returns a non-null
 * config.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class ApiVersionConfig {

    @SerializedName("default")
    private VersionConfig config;

    public ApiVersionConfig(){
        config = new VersionConfig();
    }

    public VersionConfig getConfig() {
        return config;
    }

    public void setConfig(VersionConfig config) {
        this.config = config;
    }

    /**
     * A non-static inner class, so creating one in code needs an outer instance, as the outer
     * constructor does.
     */
    public class VersionConfig{

        @SerializedName("new_br_version")
        private String newBrVersion;

        @SerializedName("current_br_version")
        private String currentBrVersion;

        /**
         * Primitive int, so an absent min_app_version key reads as 0.
         */
        @SerializedName("min_app_version")
        private int minAppVersion;

        public String getCurrentBrVersion() {
            return currentBrVersion;
        }

        public int getMinAppVersion() {
            return minAppVersion;
        }

        public String getNewBrVersion() {
            return newBrVersion;
        }

        public void setCurrentBrVersion(String currentBrVersion) {
            this.currentBrVersion = currentBrVersion;
        }

        public void setMinAppVersion(int minAppVersion) {
            this.minAppVersion = minAppVersion;
        }

        public void setNewBrVersion(String newBrVersion) {
            this.newBrVersion = newBrVersion;
        }
    }
}
