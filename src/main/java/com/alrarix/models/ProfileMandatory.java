/*
 * Holds four Gson-mapped flags telling which profile fields (email, first name, last name and
 * social id) are required, each JSON key feeding one boolean with a plain getter and setter.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class ProfileMandatory {
    /**
     * A key absent from the JSON leaves its flag at the Java default false, so that field reads as
     * not mandatory.
     */
    @SerializedName("email")
    private boolean isEmailMandatory;
    @SerializedName("first_name")
    private boolean isFirstNameMandatory;
    @SerializedName("last_name")
    private boolean isLastNameMandatory;
    @SerializedName(value = "social_id")
    private boolean isSocialIdMandatory;

    public boolean isEmailMandatory() {
        return isEmailMandatory;
    }

    public void setEmailMandatory(boolean emailMandatory) {
        isEmailMandatory = emailMandatory;
    }

    public boolean isFirstNameMandatory() {
        return isFirstNameMandatory;
    }

    public void setFirstNameMandatory(boolean firstNameMandatory) {
        isFirstNameMandatory = firstNameMandatory;
    }

    public boolean isLastNameMandatory() {
        return isLastNameMandatory;
    }

    public void setLastNameMandatory(boolean lastNameMandatory) {
        isLastNameMandatory = lastNameMandatory;
    }

    public boolean isSocialIdMandatory() {
        return isSocialIdMandatory;
    }

    public void setSocialIdMandatory(boolean socialIdMandatory) {
        isSocialIdMandatory = socialIdMandatory;
    }
}
