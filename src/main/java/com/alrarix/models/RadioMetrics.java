package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Metrics record for radio playback. The transient fields (device, ongoing, timestamp) are left
 * out of Gson output and Java serialization.
 */
public class RadioMetrics {

    /**
     * Represent the action during the capture of the metrics
     */
    @ActionType
    private int action;

    /**
     * Frequency band
     */
    private String band;

    /**
     * Time when the radio started playing
     */
    private String date;

    /**
     * Type of device
     */
    private transient int device;

    /**
     * Radio frequency
     */
    private String dial;

    /**
     * Time the user listened to the radio
     */
    private int duration;

    /**
     * Radio ID in the server
     */
    private String id;

    /**
     * Url from an image radio
     */
    private String image;

    /**
     * Radio Name
     */
    private String name;

    /**
     * Type of network during the metrics capture.
     */
    @SerializedName("net_type")
    private int netType;

    /**
     * Indicate if a registration is in progress but is still on air.
     */
    private transient boolean ongoing;

    /**
     * Stream media type of the radio.
     */
    @SerializedName("stream_type")
    private String streamType;

    /**
     * Creation time of the record in ms.
     */
    private transient long timestamp = System.currentTimeMillis();

    public int getAction() {
        return action;
    }

    public void setAction(final int action) {
        this.action = action;
    }

    public String getBand() {
        return band;
    }

    public void setBand(final String band) {
        // This setter and those for date, dial, image, name and streamType turn null into "".
        // setId does not, so id can stay null. Fields that are never set also remain null.
        this.band = band == null ? "" : band;
    }

    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        String myDate = date;
        if (myDate == null) {
            myDate = "";
        }
        this.date = myDate;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(final int device) {
        this.device = device;
    }

    public String getDial() {
        return dial;
    }

    public void setDial(final String dial) {
        this.dial = dial == null ? "" : dial;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(final String image) {
        this.image = image == null ? "" : image;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name == null ? "" : name;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(final int netType) {
        this.netType = netType;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public void setOngoing(final boolean ongoing) {
        this.ongoing = ongoing;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(final String streamType) {
        this.streamType = streamType == null ? "" : streamType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Allowed options for Metrics ActionType field
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
        int START = 1;
        int PAUSE = 2;
        int STOP = 3;
    }
}
