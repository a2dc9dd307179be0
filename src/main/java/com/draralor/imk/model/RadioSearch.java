/*
 * Holds one station search result and turns it into other forms. fromMap builds it from string
 * key/value pairs, toRadio converts it into a Radio, and getRadioURL and getRadioImgsURL build
 * request addresses from its station id. The id is stored as text and parsed on each numeric read,
 * returning -1 when parsing fails. A boolean flag starts false and records, through an overloaded
 * setter, whether images have been requested; nothing else in the class reads it.
 */
package com.draralor.imk.model;

import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.utils.Util;

import java.util.Map;

public class RadioSearch {
    public String callsign;
    public String genre;
    public String artist;
    public String title;
    public String songstamp;
    public String stationId;
    public String imgUrl;
    public String encoding;

    private boolean requestedImgDarstations;

    public RadioSearch(String callsign, String genre, String artist, String title, String songstamp, String stationId) {
        this.callsign = callsign;
        this.genre = genre;
        this.artist = artist;
        this.title = title;
        this.songstamp = songstamp;
        this.stationId = stationId;
        // imgUrl starts as an empty string rather than null, so getImgUrl returns "" unless
        // fromMap finds an image key or setImgUrl runs. encoding is not set here and stays null.
        this.imgUrl = "";
        requestedImgDarstations = false;
    }

    public boolean hasRequestedImgDarstations() {
        return requestedImgDarstations;
    }

    public void hasRequestedImgDarstations(boolean value) {
        this.requestedImgDarstations = value;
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

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSongstamp() {
        return songstamp;
    }

    public void setSongstamp(String songstamp) {
        this.songstamp = songstamp;
    }

    public int getStationId() {
        // Example: "123" yields 123, while "abc" or null makes Integer.valueOf throw and the -1
        // default is returned.
        int stationId = -1;
        try {
            stationId = Integer.valueOf(this.stationId);
        } catch (Exception ignored) {

        }
        return stationId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String url) {
        this.imgUrl = url;
    }

    public static RadioSearch fromMap(Map<String, String> map) {
        RadioSearch radioSearch = new RadioSearch(
                map.get("callsign"),
                map.get("genre"),
                map.get("artist"),
                map.get("title"),
                map.get("songstamp"),
                map.get("station_id")
        );

        // The image key is optional, and without it imgUrl keeps the constructor's empty string.
        // Any other missing key just leaves that field null.
        if (map.containsKey("image"))
            radioSearch.setImgUrl(map.get("image"));

        return radioSearch;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Example: a genre of "Talk Radio" or "talk" gives 4, and anything else gives 5, because the
     * match is by substring and ignores case.
     */
    public int getType() {
        return Util.containsIgnoreCase(genre, "Talk") ? 4 : 5;
    }

    public Radio toRadio() {
        GeneralLog.d("Radioprint", toString());
        // Passes the raw stationId string, not the parsed int, and passes encoding as null unless
        // setEncoding was called.
        return new Radio(stationId, callsign, getType(), getImgUrl(), getEncoding());
    }

    public String getRadioURL() {
        // Uses the parsed id, so an unparsable station id puts "-1" into the request address; the
        // same holds for getRadioImgsURL.
        return RequestMobzillaURLs.REQUEST_URL_INFO_STATION(String.valueOf(getStationId()));
    }

    public String getRadioImgsURL() {
        return RequestMobzillaURLs.REQUEST_URL_IMGS_STATION(String.valueOf(getStationId()));
    }

    @Override
    public String toString() {
        return "RadioSearch{" +
                "callsign='" + callsign + '\'' +
                ", " +
                "genre='" + genre + '\'' +
                ", artist='" + artist + '\'' +
                ", title='" + title + '\'' +
                ", songstamp='" + songstamp + '\'' +
                ", station_id='" + stationId + '\'' +
                '}';
    }
}
