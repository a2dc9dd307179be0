/*
 * Holds two lists of media id strings, one for offline use and one for online use. The no-argument
 * constructor sets a default for each.
 */
package com.alrarix.models;

public class DrivingModeHomeConfig {

    /**
     * These fields are package-private, so code in this package can replace the arrays without
     * going through the setters.
     */
    String[] offline;
    String[] online;

    public DrivingModeHomeConfig(String[] offline, String[] online) {
        this.offline = offline;
        this.online = online;
    }

    public DrivingModeHomeConfig() {

        // The default offline ids cover only downloaded content: albums, playlists and podcasts.
        offline = new String[]{
                "MEDIA_ID_DOWNLOADED_ALBUMS",
                "MEDIA_ID_DOWNLOADED_PLAYLISTS",
                "MEDIA_ID_DOWNLOADED_PODCAST"
        };

        online = new String[]{
                "MEDIA_ID_HIGHLIGHTS",
                "MEDIA_ID_HINTS",
                "MEDIA_ID_MOODS",
                "MEDIA_ID_PLAYLISTS",
                "MEDIA_ID_RECENTLY_LISTENED",
                "MEDIA_ID_RELEASES",
                "MEDIA_ID_SINGLES",
                "MEDIA_ID_TOP_ALBUMS",
                "MEDIA_ID_DJS",
                "MEDIA_ID_TOP_PLAYLISTS",
                "MEDIA_ID_PODCAST",
                "MEDIA_ID_RADIOS",
                "MEDIA_ID_TOP_TRACKS"
        };
    }

    /**
     * Returns the stored array itself, so writing into it changes this config.
     */
    public String[] getOffline() {
        return offline;
    }

    public String[] getOnline() {
        return online;
    }

    public void setOffline(String[] offline) {
        this.offline = offline;
    }

    public void setOnline(String[] online) {
        this.online = online;
    }
}
