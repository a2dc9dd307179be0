/*
 * Records one playback metric entry for JSON: duration, device, date, phonogram id (key
 * IdPhonogram), network type, streaming type and an Event. The transient fields status, id and
 * ongoing are skipped by Gson, so they serve only in-memory tracking and toString.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class MusicMetrics {
    private transient boolean status;
    private transient int id;
    private int duration;
    /**
     * Defaults to 1 until setDevice is called.
     */
    private int device = 1;
    private String date;
    @SerializedName("IdPhonogram")
    private int idPhonogram;
    @SerializedName("net_type")
    private int netType;
    /**
     * Boxed, unlike the other numbers, so it can be null; with Gson's default settings, a null
     * value drops the streaming_type key from the JSON.
     */
    @SerializedName("streaming_type")
    private Integer streamingType;
    private transient boolean ongoing;
    private Event event;

    public String getDate() {
        return this.date;
    }

    public int getDevice() {
        return this.device;
    }

    /**
     * Boxes the primitive field, so this never returns null; a duration that was never set reads
     * as 0.
     */
    public Integer getDuration() {
        return Integer.valueOf(this.duration);
    }

    public Event getEvent() {
        return this.event;
    }

    public Integer getId() {
        return Integer.valueOf(this.id);
    }

    public Integer getIdPhonogram() {
        return Integer.valueOf(this.idPhonogram);
    }

    public Integer getNetType() {
        return Integer.valueOf(this.netType);
    }

    public Integer getStreamingType() {
        return this.streamingType;
    }

    public boolean isOngoing() {
        return this.ongoing;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; setId and setNetType
     * behave the same way.
     */
    public void setDuration(Integer duration) {
        this.duration = duration.intValue();
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setId(Integer id) {
        this.id = id.intValue();
    }

    public void setIdPhonogram(int idPhonogram) {
        this.idPhonogram = idPhonogram;
    }

    public void setNetType(Integer netType) {
        this.netType = netType.intValue();
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public void setStreamingType(Integer streamingType) {
        this.streamingType = streamingType;
    }

    @Override
    public String toString() {
        return "MusicMetrics{status=" + this.status + ", id=" + this.id + ", duration=" + this.duration + ", device=" + this.device + ", date='" + this.date + '\'' + ", idPhonogram=" + this.idPhonogram + ", netType=" + this.netType + ", streamingType=" + this.streamingType + ", event=" + this.event + ", ongoing=" + this.ongoing + '}';
    }
}
