/*
 * Holds one station's now-playing data, with Gson mapping each JSON key named in SerializedName
 * onto its field. Every field is a String, including seconds_remaining and station_id, so callers
 * must parse any numbers themselves. The class is Serializable and has both a full constructor and
 * an empty one. Fields are public and also have getters and setters, so either route reads and
 * writes the same value.
 */
package com.draralor.imk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RadioDetail implements Serializable {
    @SerializedName("artist")
    public String artist;
    @SerializedName("callsign")
    public String callsign;
    @SerializedName("genre")
    public String genre;
    /**
     * This is kept as text exactly as received, and nothing in this class converts it to a number.
     */
    @SerializedName("seconds_remaining")
    public String seconds_remaining;
    @SerializedName("songstamp")
    public String songstamp;
    @SerializedName("station_id")
    public String station_id;
    @SerializedName("title")
    public String title;

    /**
     * Arguments are assigned in the order they are given, so callers must pass the seven strings
     * in this exact order.
     */
    public RadioDetail(String artist, String callsign, String genre, String seconds_remaining, String songstamp, String station_id, String title) {
        this.artist = artist;
        this.callsign = callsign;
        this.genre = genre;
        this.seconds_remaining = seconds_remaining;
        this.songstamp = songstamp;
        this.station_id = station_id;
        this.title = title;
    }

    /**
     * Leaves all seven fields null. Gson can use this constructor when building instances from
     * JSON.
     */
    public RadioDetail() {

    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getSeconds_remaining() {
        return seconds_remaining;
    }

    public void setSeconds_remaining(String seconds_remaining) {
        this.seconds_remaining = seconds_remaining;
    }

    public String getSongstamp() {
        return songstamp;
    }

    public void setSongstamp(String songstamp) {
        this.songstamp = songstamp;
    }

    public String getStation_id() {
        return station_id;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lists callsign, artist, title, genre, seconds_remaining and station_id. songstamp is not
     * included in the text.
     */
    @Override
    public String toString() {
        return "RadioDetail{" +
                ", callsign='" + callsign + "'" +
                "  " +
                "artist='" + artist + '\'' +
                ", title='" + title + '\'' +
                ", genre='" + genre + '\'' +
                ", seconds_remaining='" + seconds_remaining + '\'' +
                ", station_id='" + station_id + '\'' +
                '}';
    }
}
