/*
 * Holds two configuration sections read from the JSON keys profile and user_placeholder; either
 * getter returns null when its key is missing.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class ApplicationBehaviour {

    @SerializedName("profile")
    private ProfileConfig profile;

    @SerializedName("user_placeholder")
    private UserPlaceHolder userPlaceHolder;

    public ProfileConfig getProfile() {
        return profile;
    }

    public UserPlaceHolder getUserPlaceHolder() {
        return userPlaceHolder;
    }

    /**
     * Despite its name, this setter replaces the whole profile section.
     */
    public void setProfileMandatoryFields(ProfileConfig profile) {
        this.profile = profile;
    }

    public void setUserPlaceHolder(UserPlaceHolder userPlaceHolder) {
        this.userPlaceHolder = userPlaceHolder;
    }
}
