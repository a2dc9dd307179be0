/*
 * Holds one artist's display data as a mutable bean that callers fill through setters and read
 * through getters, with no logic linking the fields. Each string field starts as an empty string,
 * so its getter returns "" rather than null until a setter stores something else. The two list
 * fields start as null.
 */
package com.alrarix.models;

import java.util.List;

/**
 * Handle artist data to show.
 */
public class ArtistVO {
    private String artistId = "";
    private String artistName = "";
    private String artistPicture = "";
    private String artistUrl = "";
    /**
     * The getter is named isFavorite() and the setter setFavorite(), following the JavaBean
     * pattern for boolean properties rather than the field name.
     */
    private boolean isFavorite = false;
    /**
     * The int fields and the double price default to 0 until set.
     */
    private int orderId;
    private String picturePaths = "";
    private int type;
    private String simpleUrl = "";
    private double price;
    private String recordLabel = "";
    private String year = "";
    /**
     * Defaults to false when the object is created.
     */
    private boolean fromCache;
    /**
     * Null until setIdPhonograms is called, so readers must handle a null return.
     */
    private List<Integer> idPhonograms;
    /**
     * Null until setTrackList is called. The setter keeps the caller's list reference and the
     * getter hands it back, so changes made through either reference are seen by both.
     */
    private List<TrackVO> trackList;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistPicture() {
        return artistPicture;
    }

    public void setArtistPicture(String artistPicture) {
        this.artistPicture = artistPicture;
    }

    public String getArtistUrl() {
        return artistUrl;
    }

    public void setArtistUrl(String artistUrl) {
        this.artistUrl = artistUrl;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getPicturePaths() {
        return picturePaths;
    }

    public void setPicturePaths(String picturePaths) {
        this.picturePaths = picturePaths;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSimpleUrl() {
        return simpleUrl;
    }

    public void setSimpleUrl(String simpleUrl) {
        this.simpleUrl = simpleUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRecordLabel() {
        return recordLabel;
    }

    public void setRecordLabel(String recordLabel) {
        this.recordLabel = recordLabel;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public List<Integer> getIdPhonograms() {
        return idPhonograms;
    }

    public void setIdPhonograms(List<Integer> idPhonograms) {
        this.idPhonograms = idPhonograms;
    }

    public List<TrackVO> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<TrackVO> trackList) {
        this.trackList = trackList;
    }
}
