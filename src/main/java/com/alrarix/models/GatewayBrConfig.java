/*
 * Holds the gateway BR settings read from min_version, token and expirationTime. The defaults of
 * -1, an empty token and 0 stay in place when those keys are missing.
 */
package com.alrarix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GatewayBrConfig {

    @SerializedName("min_version")
    @Expose
    private int minVersion;

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("expirationTime")
    @Expose
    private int expirationTime;

    public GatewayBrConfig() {
        minVersion = -1;
        this.token = "";
        expirationTime=0;
    }

    public int getExpirationTime(){ return expirationTime; }

    public int getMinVersion(){ return minVersion; }

    public String getToken(){ return token; }

    public void setExpirationTime(int expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setToken(String token) { this.token = token; }
}
