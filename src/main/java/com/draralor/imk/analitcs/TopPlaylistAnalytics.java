/*
 * Holds the analytics action string for the top playlist.
 */
package com.draralor.imk.analitcs;

public class TopPlaylistAnalytics {
    public static class Actions {
        public static String topPlaylist = "ANALYTICS_ACTION_TOP_PLAYLIST";
    }
}
