/*
 * Plain holder for one listened-song record: a row id, a timestamp, phonogram and album
 * identifiers kept as strings, and a play time, each read and written through its own getter and
 * setter.
 */
package com.alrarix.dmca.db.model;

public class ListenedSong {

    private int id;
    private long timestamp;

    private String phonogramId;
    private String albumId;

    private int playTime;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhonogramId() {
        return phonogramId;
    }

    public void setPhonogramId(String phonogramId) {
        this.phonogramId = phonogramId;
    }

    public int getPlayTime() {
        return playTime;
    }

    /**
     * Writes only playTime; the timestamp field is set separately through setTimestamp.
     */
    public void setPlayTime(int timestamp) {
        this.playTime = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;

    }

}
