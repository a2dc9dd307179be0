/*
 * Holds one int read from the key expiration_time.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class DeeplinkConfig {

    /**
     * The 86400 initializer runs in the implicit no-argument constructor, so Gson keeps it when
     * the key is missing.
     */
    @SerializedName("expiration_time")
    private int expirationTime = 86400;

    public int getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(int expirationTime) {
        this.expirationTime = expirationTime;
    }

}
