package com.draralor.imk.services.responseClasses;

import com.google.gson.annotations.SerializedName;

public class StatusSinglePlay {

    /**
     * Values the playingDevice field is expected to hold; when the JSON lacks that key, Gson
     * leaves it null.
     */
    public static final String PLAYING_DEVICE_WEB = "web";
    public static final String PLAYING_DEVICE_MOBILE = "mobile";

    @SerializedName("status")
    private boolean status;

    @SerializedName("playingDevice")
    private String playingDevice;

    /**
     * Obtiene el dispositivo dende se esta reproduciendo el audio
     *
     * @return web, mobile, null
     */
    public String getPlayingDevice() {
        return playingDevice;
    }

    public boolean isStatus() {
        return status;
    }
}
