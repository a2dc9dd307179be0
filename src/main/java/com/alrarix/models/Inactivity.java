/*
 * Holds inactivity settings for two user tiers, free and unlimited, each kept as a Config. Both
 * fields start as separate default Config objects, so the getters return non-null values unless a
 * setter stores null.
 */
package com.alrarix.models;

public class Inactivity {
    private Config free = new Config();
    private Config unlimited = new Config();

    public Config getFree() {
        return this.free;
    }

    public Config getUnlimited() {
        return this.unlimited;
    }

    public void setFree(Config free) {
        this.free = free;
    }

    public void setUnlimited(Config unlimited) {
        this.unlimited = unlimited;
    }

    /**
     * Field initializers supply the defaults that hold until a setter runs: minVersion 1539,
     * inactivityTime 7 and a fixed utms string.
     */
    public static class Config {
        private int minVersion = 1539;
        private int inactivityTime = 7;
        private String utms = "utm_source%3Dinactivity%26utm_medium%3Dpushnotification%26utm_campaign%3Dinactivity";

        public int getInactivityTime() {
            return this.inactivityTime;
        }

        public int getMinVersion() {
            return this.minVersion;
        }

        public String getUtms() {
            return this.utms;
        }

        public void setInactivityTime(int inactivityTime) {
            this.inactivityTime = inactivityTime;
        }

        public void setMinVersion(int minVersion) {
            this.minVersion = minVersion;
        }

        public void setUtms(String utms) {
            this.utms = utms;
        }
    }
}
