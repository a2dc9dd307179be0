/*
 * Holds one item's album, artist, duration, availability, track-count and catalogue id fields. It
 * has no logic: each getter returns its field as stored and each setter replaces it, so the values
 * are only as valid as what was put in. Unset object fields read as null, the ints as 0 and
 * isAvailable as false.
 */
package com.alrarix.models;

import java.util.List;

public class FetchInfoEntity {
    private String albumCover;
    private String albumId;
    private String albumName;
    /**
     * Artist data comes as three separate lists. Nothing here keeps their lengths or order in
     * step, so check their sizes before using one list's index to read another.
     */
    private List<String> artistId;

    private List<String> artistName;
    private List<String> artistPicture;

    /**
     * duration is text, not a number. numTracks and recorderId are ints, while phonogramId is a
     * String.
     */
    private String duration;

    private boolean isAvailable;

    private String name;
    private int numTracks;

    private String phonogramId;
    private int recorderId;

    public String getAlbumCover() {
        return albumCover;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * The list getters return the stored list itself, so adding to it changes this entity. They
     * return null until a setter or reflection fills the field.
     */
    public List<String> getArtistId() {
        return artistId;
    }

    public List<String> getArtistName() {
        return artistName;
    }

    public List<String> getArtistPicture() {
        return artistPicture;
    }

    public String getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public int getNumTracks() {
        return numTracks;
    }

    public String getPhonogramId() {
        return phonogramId;
    }

    public int getRecorderId() {
        return recorderId;
    }

    /**
     * The boolean getter is named isIsAvailable, and callers must use that exact name.
     */
    public boolean isIsAvailable() {
        return isAvailable;
    }


    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * The list setters store the caller's reference without copying it.
     */
    public void setArtistId(List<String> artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(List<String> artistName) {
        this.artistName = artistName;
    }

    public void setArtistPicture(List<String> artistPicture) {
        this.artistPicture = artistPicture;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumTracks(int numTracks) {
        this.numTracks = numTracks;
    }

    public void setPhonogramId(String phonogramId) {
        this.phonogramId = phonogramId;
    }

    public void setRecorderId(int recorderId) {
        this.recorderId = recorderId;
    }

}
