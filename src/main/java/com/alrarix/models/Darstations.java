/*
 * Maps a station listing into nested holders. The root keeps one ResultBean under the key
 * stations, which splits into a Music group and a Talk group, and each group keeps a list of
 * Station records. The @SerializedName annotations suit Gson, which fills the fields by
 * reflection; any key missing from the input leaves its field null. So every level from
 * getStations down to getStation may return null, and callers walk stations, then a group, then
 * its list, checking for null at each step before they read Station fields.
 */
package com.alrarix.models;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Root holder with no setter, so stations is set only by reflective filling or else stays null.
 */
public class Darstations {

    private ResultBean stations;

    public ResultBean getStations() {
        return stations;
    }

    /**
     * Groups the two categories. Both inner lists hold the same Station type, so code that lists
     * stations can treat music and talk alike.
     */
    public static class ResultBean {

        /**
         * Bound to the capitalised key Music. A lower-case music key would not match, and the
         * field would stay null.
         */
        @SerializedName("Music")
        private ResultMusic music;

        /**
         * Bound to Talk, with the same case-sensitive match as Music.
         */
        @SerializedName("Talk")
        private ResultTalk talk;

        /**
         * Null when the input had no Music object. ResultBean has no setters, so the group cannot
         * be swapped after parsing.
         */
        @Nullable
        public ResultMusic getMusic() {
            return music;
        }

        /**
         * Has the same shape as ResultTalk, but they are two separate types, so a change to one
         * does not carry over to the other.
         */
        public static class ResultMusic {

            /**
             * Filled from the key station, which holds an array of objects. It is null, not an
             * empty list, when that key is absent.
             */
            private ArrayList<Station> station;

            @Nullable
            public ArrayList<Station> getStation() {
                return station;
            }

            /**
             * Replaces the whole list with the given reference. The list is stored as passed, so
             * later changes the caller makes to it show through here.
             */
            public void setStation(ArrayList<Station> station) {
                this.station = station;
            }
        }

        @Nullable
        public ResultTalk getTalk() {
            return talk;
        }

        /**
         * Talk counterpart of ResultMusic, with the same station key and the same null rules.
         */
        public static class ResultTalk {

            private ArrayList<Station> station;

            @Nullable
            public ArrayList<Station> getStation() {
                return station;
            }

            public void setStation(ArrayList<Station> station) {
                this.station = station;
            }
        }

        /**
         * One station entry. Every field is a String, so values such as dial, bitrate or zipcode
         * stay as text, and any numeric use needs parsing.
         */
        public static class Station {

            /**
             * Only this field has a renamed key, station_id. Every other field binds to the key
             * spelled exactly like its name, including lower-case forms such as imageurl,
             * websiteurl and stateName.
             */
            @SerializedName("station_id")
            private String stationId;
            private String callsign;
            private String dial;
            private String band;
            private String state;
            private String city;
            private String country;
            private String imageurl;
            private String streamingUrl;
            private String slogan;

            private String email;

            private String phone;

            private String genre;

            private String description;

            private String zipcode;

            private String bitrate;

            private String encoding;

            private String language;

            private String status;

            private String websiteurl;

            /**
             * stateName sits beside state, and each is read from its own key; nothing here derives
             * one from the other.
             */
            private String stateName;


            /**
             * The getters below only return their fields, with no checks, trimming or defaults, so
             * any of them may return null.
             */
            public String getBand() {
                return band;
            }

            public String getBitrate() {
                return bitrate;
            }

            public String getCallsign() {
                return callsign;
            }

            public String getCity() {
                return city;
            }

            public String getCountry() {
                return country;
            }

            public String getDescription() {
                return description;
            }

            public String getDial() {
                return dial;
            }

            public String getEmail() {
                return email;
            }

            public String getEncoding() {
                return encoding;
            }

            public String getGenre() {
                return genre;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getLanguage() {
                return language;
            }

            public String getPhone() {
                return phone;
            }

            public String getSlogan() {
                return slogan;
            }

            public String getState() {
                return state;
            }

            public String getStateName() {
                return stateName;
            }

            public String getStationId() {
                return stationId;
            }

            public String getStatus() {
                return status;
            }

            public String getStreamingUrl() {
                return streamingUrl;
            }

            public String getWebsiteurl() {
                return websiteurl;
            }

            public String getZipcode() {
                return zipcode;
            }

            /**
             * The setters let code build or edit a Station without parsing. They accept null and
             * overwrite the field without validation.
             */
            public void setBand(String band) {
                this.band = band;
            }

            public void setBitrate(String bitrate) {
                this.bitrate = bitrate;
            }

            public void setCallsign(String callsign) {
                this.callsign = callsign;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDial(String dial) {
                this.dial = dial;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setEncoding(String encoding) {
                this.encoding = encoding;
            }

            public void setGenre(String genre) {
                this.genre = genre;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setSlogan(String slogan) {
                this.slogan = slogan;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setStateName(String stateName) {
                this.stateName = stateName;
            }

            public void setStationId(String stationId) {
                this.stationId = stationId;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStreamingUrl(String streamingUrl) {
                this.streamingUrl = streamingUrl;
            }

            public void setWebsiteurl(String websiteurl) {
                this.websiteurl = websiteurl;
            }

            public void setZipcode(String zipcode) {
                this.zipcode = zipcode;
            }
        }
    }
}
