/*
 * Maps a JSON object of the form {"mandatory": {...}} onto four boolean flags that say which
 * profile fields are required: first name, last name, email and social id.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class ProfileConfig {

    /**
     * Null when the JSON has no "mandatory" object, so callers must check for null before reading
     * the flags.
     */
    @SerializedName("mandatory")
    private Mandatory mandatory;

    public Mandatory getMandatory() {
        return mandatory;
    }

    public void setMandatory(Mandatory mandatory) {
        this.mandatory = mandatory;
    }

    public static class Mandatory {

        @SerializedName("first_name")
        private boolean isFirstNameMandatory;

        @SerializedName("last_name")
        private boolean isLastNameMandatory;

        @SerializedName("email")
        private boolean isEmailMandatory;

        @SerializedName("social_id")
        private boolean isSocialIdMandatory;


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

        public boolean isEmailMandatory() {
            return isEmailMandatory;
        }

        public void setEmailMandatory(boolean emailMandatory) {
            isEmailMandatory = emailMandatory;
        }

        public boolean isSocialIdMandatory() {
            return isSocialIdMandatory;
        }

        public void setSocialIdMandatory(boolean socialIdMandatory) {
            isSocialIdMandatory = socialIdMandatory;
        }
    }
}
