/*
 * Collects the details of one podcast episode play. The non-transient fields are what Gson writes
 * and reads, under the keys set by @SerializedName or else under the field names. The transient
 * fields hold local bookkeeping that Gson leaves out. Values are stored and returned unchanged,
 * with no checks.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class PodcastMetrics {
    /**
     * Four fields use short JSON keys: date, name, net_type and stream_type; nameEpisode and the
     * others use their own names as keys.
     */
    @SerializedName("date")
    private String datePodcast;
    @SerializedName("name")
    private String namePodcast;
    private String nameEpisode;
    private String categoryPodcast;
    @SerializedName("net_type")
    private int netType;
    private String idPodcast;
    private String idEpisode;
    private int playedEpisode;
    @SerializedName("stream_type")
    private String streamType;
    private long id;
    /**
     * Gson skips transient fields in both directions, so a parsed object has them at their initial
     * values and JSON produced from it omits them.
     */
    private transient int durationPodcast;
    private transient boolean ongoing;
    /**
     * Set to the current epoch milliseconds when the object is constructed, including when Gson
     * builds it, so a parsed object carries its parse time until setTimestamp overwrites it.
     */
    private transient long timestamp = System.currentTimeMillis();
    private transient int device;

    public String getCategoryPodcast() {
        return categoryPodcast;
    }

    public String getDatePodcast() {
        return datePodcast;
    }

    public int getDevice() {
        return device;
    }

    public int getDurationPodcast() {
        return durationPodcast;
    }

    public long getId() {
        return id;
    }

    public String getIdEpisode() {
        return idEpisode;
    }

    public String getIdPodcast() {
        return idPodcast;
    }

    public String getNameEpisode() {
        return nameEpisode;
    }

    public String getNamePodcast() {
        return namePodcast;
    }

    public int getNetType() {
        return netType;
    }

    public int getPlayedEpisode() {
        return playedEpisode;
    }

    public String getStreamType() {
        return streamType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public void setCategoryPodcast(String categoryPodcast) {
        this.categoryPodcast = categoryPodcast;
    }

    public void setDatePodcast(String datePodcast) {
        this.datePodcast = datePodcast;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    /**
     * Although the parameter is named podcast, it sets durationPodcast, which is transient and
     * never written to JSON.
     */
    public void setDurationPodcast(int podcast) {
        this.durationPodcast = podcast;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdEpisode(String idEpisode) {
        this.idEpisode = idEpisode;
    }

    public void setIdPodcast(String idPodcast) {
        this.idPodcast = idPodcast;
    }

    public void setNameEpisode(String nameEpisode) {
        this.nameEpisode = nameEpisode;
    }

    public void setNamePodcast(String namePodcast) {
        this.namePodcast = namePodcast;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public void setPlayedEpisode(int value) {
        this.playedEpisode = value;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
