package com.draralor.imk.model.Reqs;

/**
 * One DJ station of a radio, as the radio's DJs list returns it (read by Gson).
 */
public class DjRadio {

    private String stationId;
    private String name;
    private String imageUrl;
    private String encoding;
    private String streamingURL;

    public String getStationId() {
        return stationId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getStreamingURL() {
        return streamingURL;
    }
}
