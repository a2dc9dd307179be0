/*
 * Holds the fields of one track found by a search: album, artists, pricing, duration text and
 * local flags. No method converts or validates anything; every getter returns the stored value and
 * every setter replaces it.
 */
package com.alrarix.models;

import java.util.List;

public class TrackSearch {

    private String albumCover;
    private String albumId;
    private String albumName;
    /**
     * artistId, artistName and artistPicture are lists, so one track can carry several artists;
     * their getters hand back the stored list itself rather than a copy, and return null until
     * set.
     */
    private List<String> artistId;
    private List<String> artistName;
    private List<String> artistPicture;
    private String artistaAlbumId;
    private boolean isDownloaded;
    private boolean isFavorite;
    /**
     * Kept as text, as are price, releaseDate and volumeNumber; nothing here parses them, so their
     * format is whatever the setter received.
     */
    private String leftTime;
    private String name;
    /**
     * Unset int fields such as numTracks, phonogramId and trackNumber read as 0, which cannot be
     * told apart from a real zero.
     */
    private int numTracks;
    private int phonogramId;
    private String playUrl;
    /**
     * A String here, while TrackVO stores price as a double, so moving a value between the two
     * models needs a conversion.
     */
    private String price;
    private String recorderName;
    private String releaseDate;
    private int trackNumber;
    private String volumeNumber;

    public String getAlbumCover() {
        return albumCover;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public List<String> getArtistId() {
        return artistId;
    }

    public List<String> getArtistName() {
        return artistName;
    }

    public List<String> getArtistPicture() {
        return artistPicture;
    }

    public String getArtistaAlbumId() {
        return artistaAlbumId;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public String getName() {
        return name;
    }

    public int getNumTracks() {
        return numTracks;
    }

    public int getPhonogramId() {
        return phonogramId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getRecorderName() {
        return recorderName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public String getVolumeNumber() {
        return volumeNumber;
    }

    /**
     * Named isIsDownloaded and isIsFavorite after the fields isDownloaded and isFavorite; their
     * setters are setIsDownloaded and setIsFavorite, and both flags start as false.
     */
    public boolean isIsDownloaded() {
        return isDownloaded;
    }

    public boolean isIsFavorite() {
        return isFavorite;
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

    public void setArtistId(List<String> artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(List<String> artistName) {
        this.artistName = artistName;
    }

    public void setArtistPicture(List<String> artistPicture) {
        this.artistPicture = artistPicture;
    }

    public void setArtistaAlbumId(String artistaAlbumId) {
        this.artistaAlbumId = artistaAlbumId;
    }

    public void setIsDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setIsFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumTracks(int numTracks) {
        this.numTracks = numTracks;
    }

    public void setPhonogramId(int phonogramId) {
        this.phonogramId = phonogramId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecorderName(String recorderName) {
        this.recorderName = recorderName;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setVolumeNumber(String volumeNumber) {
        this.volumeNumber = volumeNumber;
    }

}
