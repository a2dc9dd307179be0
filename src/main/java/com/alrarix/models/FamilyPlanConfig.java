/*
 * Holds family plan settings, defaulting to six members and five-digit zip codes. isEnabled is
 * true only when min_version is set and is not above the fixed version.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class FamilyPlanConfig {
    public static boolean DEFAULT_ENABLE;

    @SerializedName("max_members")
    private int maxMembers;

    @SerializedName("zipLength")
    private int zipLength;

    @SerializedName("min_version")
    private int min_version;

    public FamilyPlanConfig() {
            maxMembers = 6;
            zipLength = 5;
            min_version = -1;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public int getZipLength() {
        return zipLength;
    }

    /**
     * For example, min_version 1500 gives true, 1600 gives false, and the default -1 gives false.
     */
    public boolean isEnabled() {
        // 1539 is the app version this build compares against
        return min_version != -1 && 1539 >= min_version;
    }
}
