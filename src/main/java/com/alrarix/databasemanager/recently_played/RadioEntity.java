/*
 * Flat Room row of station fields keyed by a recently played entityId. Every column is a string
 * and, apart from id, may be null. Nothing here checks, trims or converts values, so even
 * numeric-looking ones such as dial or cityId are stored as text. Room maps each private field to
 * a column of the same name through its getter and setter.
 */
package com.alrarix.databasemanager.recently_played;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * Radio station metadata for a recently played entry; its id is the entityId of a recently_played
 * row, and deleting that row deletes this one.
 */
@Entity(tableName = "radio_metadata",
        foreignKeys = {
                @ForeignKey(entity = EntityInfo.class,
                        parentColumns = "entityId",
                        childColumns = "id",
                        onDelete = ForeignKey.CASCADE)
        })
public class RadioEntity {

    // Primary key and foreign key at once: one metadata row per recently played entry, removed
    // together with it.
    @NonNull
    @PrimaryKey
    private String id;
    // name and stationName are separate columns; neither is filled from the other here.
    private String name;
    private String stationName;
    // Also text, and separate from the row's id.
    private String stationId;
    private String server;
    private String serverCallSign;
    private String streamCallSign;
    private String apiCallSign;
    private String country;
    private String city;
    // city and cityId are independent columns; this class keeps no link between them.
    private String cityId;
    private String band;
    private String dial;
    private String albumImg;
    private String language;
    private String encoding;
    // type and stationType are two independent columns, each set only by its own setter.
    private String type;
    private String state;
    private String urlImgAppVersion;
    // Adding, renaming or removing a field changes the table, and Room refuses to open a database
    // whose schema changed without a higher version in AppDatabase.
    private String stationType;

    public String getAlbumImg() {
        return albumImg;
    }

    public String getApiCallSign() {
        return apiCallSign;
    }

    public String getBand() {
        return band;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountry() {
        return country;
    }

    public String getDial() {
        return dial;
    }

    public String getEncoding() {
        return encoding;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getServer() {
        return server;
    }

    public String getServerCallSign() {
        return serverCallSign;
    }

    public String getState() {
        return state;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationType() {
        return stationType;
    }

    public String getStreamCallSign() {
        return streamCallSign;
    }

    public String getType() {
        return type;
    }

    public String getUrlImgAppVersion() {
        return urlImgAppVersion;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

    public void setApiCallSign(String apiCallSign) {
        this.apiCallSign = apiCallSign;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDial(String dial) {
        this.dial = dial;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    // Must not be null, since Room writes it as the primary key.
    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setServerCallSign(String serverCallSign) {
        this.serverCallSign = serverCallSign;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public void setStreamCallSign(String streamCallSign) {
        this.streamCallSign = streamCallSign;
    }

    public void setType(String type) {
        this.type = type;
    }

    // With only the default constructor, Room fills every column through a setter such as this
    // one, so each field needs one.
    public void setUrlImgAppVersion(String urlImgAppVersion) {
        this.urlImgAppVersion = urlImgAppVersion;
    }
}
