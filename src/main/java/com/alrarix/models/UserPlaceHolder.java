/*
 * Gson-mapped single flag read from the character_image_enabled key; it is false when the key is
 * absent.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class UserPlaceHolder {

        @SerializedName("character_image_enabled")
        private boolean characterImageEnabled;

        public boolean isCharacterImageEnabled() {
                return characterImageEnabled;
        }

        public void setCharacterImageEnabled(boolean characterImageEnabled) {
                this.characterImageEnabled = characterImageEnabled;
        }
}
