/*
 * Holds one radio station as a recently-played entity and as display metadata, storing the station
 * fields as plain strings that MetadataRadioParser fills. The MetaDatas getters reuse those
 * fields. Title and text return name, subtext returns the station name, image returns the album
 * image, and subtitle joins band and dial. Status is fixed as complete and the entity type as
 * radio, while the timestamp starts at construction time.
 */
package com.alrarix.profile.model;

import androidx.room.ColumnInfo;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.profile.contract.MetaDatas;

import java.util.Calendar;

/**
 * Unlike the playlist, it has no Details object, so the getters return raw field values, including
 * null when a field is unset.
 */
public class MetadataRadio extends EntityInfo implements MetaDatas {

    //metadata
    private String albumImg;
    /**
     * The parser sets this to the radio name.
     */
    private String apiCallsign;
    private String band;
    private String ciudad;
    private String ciudadId;
    private String country;
    private String dial;
    private String encoding;
    /**
     * The parser sets it to the same value as the entity id, and reverseMap sends it back as the
     * radio id string.
     */
    private String id;
    private String language;
    private String name;
    /**
     * Stream base address; reverseMap appends serverCallsign to it to form the stream URL.
     */
    private String server;
    private String serverCallsign;
    private String state;
    /**
     * Filled from the radio id string, as is stationType.
     */
    private String stationId;
    private String stationName;
    private String stationType;
    private String urlImgAppVersion;
    /**
     * The parser leaves this empty.
     */
    private String _type;
    private String streamCallsign;


    /**
     * Captures the construction time; setCalendar overrides the value that getCurrentTime returns.
     */
    private Calendar timestamp = Calendar.getInstance();

    public String getAlbumImg() {
        return albumImg;
    }

    public String getApiCallsign() {
        return apiCallsign;
    }

    public String getBand() {
        return band;
    }

    public String getCiudad() {
        return ciudad;
    }

    public String getCiudadId() {
        return ciudadId;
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

    @Override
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

    public String getServerCallsign() {
        return serverCallsign;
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

    public String getUrlImgAppVersion() {
        return urlImgAppVersion;
    }

    public String get_type() {
        return _type;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

    public void setApiCallsign(String apiCallsign) {
        this.apiCallsign = apiCallsign;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public void setCiudadId(String ciudadId) {
        this.ciudadId = ciudadId;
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

    public void setId(String id) {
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

    public void setServerCallsign(String serverCallsign) {
        this.serverCallsign = serverCallsign;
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

    public void setUrlImgAppVersion(String urlImgAppVersion) {
        this.urlImgAppVersion = urlImgAppVersion;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public String getStreamCallsign() {
        return streamCallsign;
    }

    public void setStreamCallsign(String streamCallsign) {
        this.streamCallsign = streamCallsign;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        // Joins band and dial with a space; for example, band FM and dial 101.5 give FM 101.5.
        return band + " " + dial;
    }

    @Override
    public Calendar getCurrentTime() {
        return timestamp;
    }

    public void setCalendar(Calendar calendar) {
        this.timestamp = calendar;
    }

    @Override
    public String getImage() {
        return albumImg;
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public String getSubText() {
        return stationName;
    }

    /**
     * Returns a constant, so a radio never reports incomplete, unlike a playlist.
     */
    @ColumnInfo(name = "status")
    @Override
    public String getStatus() {
        return "complete";
    }


    @Override
    public String getEntityType() {
        // Constant tag; playlists return playlist here instead.
        return "radio";
    }
}
