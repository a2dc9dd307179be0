package com.draralor.imk.model.Reqs;

/**
 * One station of a radio genre (read by Gson): its id and call sign, where it streams from and what
 * it is playing now.
 */
public class GenreRadio {

    private String station_id;
    private String callsign;
    private Uberurl uberurl;
    private Playlist playlist;

    public String getStation_id() {
        return station_id;
    }

    public String getCallsign() {
        return callsign;
    }

    public Uberurl getUberurl() {
        return uberurl;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    /**
     * The station's stream: its URL, encoding and image.
     */
    public static class Uberurl {

        private String url;
        private String encoding;
        private String imageurl;

        public String getUrl() {
            return url;
        }

        public String getEncoding() {
            return encoding;
        }

        public String getImageurl() {
            return imageurl;
        }
    }

    /**
     * What the station is playing now.
     */
    public static class Playlist {

        private String artist;
        private String callsign;
        private String title;

        public String getArtist() {
            return artist;
        }

        public String getCallsign() {
            return callsign;
        }

        public String getTitle() {
            return title;
        }
    }
}
