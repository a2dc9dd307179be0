package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

/**
 * One station of the "Music" or "Talk" station lists, read by RadioStationsDeserializer from the
 * same keys as {@link Darstations.ResultBean.Station}.
 */
public class StationModel {

    @SerializedName("station_id")
    private int stationId;
    @SerializedName("callsign")
    private String callSign;
    private String dial;
    private String band;
    @SerializedName("imageurl")
    private String imageUrl;
    private String streamingUrl;
    private String encoding;

    public int getStationId() {
        return stationId;
    }

    public String getCallSign() {
        return callSign;
    }

    public String getDial() {
        return dial;
    }

    public String getBand() {
        return band;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public String getEncoding() {
        return encoding;
    }
}
