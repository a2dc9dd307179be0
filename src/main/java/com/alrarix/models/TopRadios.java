/*
 * Describes a radio station and exposes three of its fields through the WidgetInfo interface: the
 * station id as the widget id, the image URL as the image and the name as the title. Fields use
 * capitalized names, so Gson, with no annotation on them, expects JSON keys that match those names
 * exactly.
 */
package com.alrarix.models;

import com.alrarix.playermanager.interfaces.WidgetInfo;
import com.google.gson.annotations.SerializedName;

public class TopRadios implements WidgetInfo {
    /**
     * Without SerializedName, Gson reads and writes these under their field names, such as Band or
     * StreamingURL, and the matching is case sensitive.
     */
    private String Band;
    private String City;
    private String Country;
    private int CountryId;
    private String Description;
    private String Dial;
    private String Encoding;
    private String Genre;
    private int GroupId;
    /**
     * Id and StationId are separate fields; only StationId feeds the widget id.
     */
    private int Id;
    private String ImageUrl;
    private boolean IsActive;
    private String Name;
    private String State;
    private int StationId;
    private String StreamingURL;
    /**
     * Maps the lower-case encoding key, which Gson treats as a different key from Encoding, so a
     * payload may fill either field or both.
     */
    @SerializedName("encoding")
    private String encoding2;

    public String getBand() {
        return Band;
    }

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public int getCountryId() {
        return CountryId;
    }

    public String getDescription() {
        return Description;
    }

    public String getDial() {
        return Dial;
    }

    public String getEncoding() {
        return Encoding;
    }

    public String getEncoding2() {
        return encoding2;
    }

    public String getGenre() {
        return Genre;
    }

    public int getGroupId() {
        return GroupId;
    }

    public int getId() {
        return Id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getName() {
        return Name;
    }

    public String getState() {
        return State;
    }

    public int getStationId() {
        return StationId;
    }

    public String getStreamingURL() {
        return StreamingURL;
    }

    /**
     * Built from StationId rather than Id, so entries with the same station id give the same
     * widget id; a station id of 42 becomes "42".
     */
    @Override
    public String getWidgetId() {
        return String.valueOf(getStationId());
    }

    @Override
    public String getWidgetImage() {
        return getImageUrl();
    }

    @Override
    public String getWidgetTitle() {
        return getName();
    }

    /**
     * isActive and isIsActive read the same field, and setActive and setIsActive both write it, so
     * either pair can be used in place of the other.
     */
    public boolean isActive() {
        return IsActive;
    }

    public boolean isIsActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public void setBand(String band) {
        Band = band;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDial(String dial) {
        Dial = dial;
    }

    public void setEncoding(String encoding) {
        Encoding = encoding;
    }

    public void setEncoding2(String encoding2) {
        this.encoding2 = encoding2;
    }

    public void setGenre(String genre) {
        Genre = genre;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setIsActive(boolean active) {
        IsActive = active;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setState(String state) {
        State = state;
    }

    public void setStationId(int stationId) {
        StationId = stationId;
    }

    public void setStreamingURL(String streamingURL) {
        StreamingURL = streamingURL;
    }
}
