package com.draralor.imk.analitcs;

import android.content.Context;

import com.alrarix.managers.AnalyticsManager;

/**
 * Plain-text action and category names. The fields are not final.
 */
public class PlayerAnalitcs {
    public static String ACTION_PLAY = "Play";
    public static String CATEGORY_PLAYER = "Player";
    private static String ACTION_COMPLETE = "Completo +30seg";

    /**
     * Sends the start of a track: "origin.//*originName.//*track/artist". Nothing is sent without
     * the track, artist and album.
     */
    public static void actionPlay(Context context, String origin, String originName, String artist, String album, String track) {
        if (track != null && artist != null && album != null) {
            track = track.replace(",", "-");
            String label = originLabel(origin, originName).append(track).append("/").append(artist).toString();
            AnalyticsManager.getInstance(context).sendEvent(CATEGORY_PLAYER, ACTION_PLAY, label);
        }
    }

    /**
     * Sends a track heard past its first 30 seconds: "origin.//*originName.//*artist/album" with the
     * track straight after the album.
     * Nothing is sent without the artist, album and track.
     */
    public static void actionComplete(Context context, String origin, String originName, String artist, String album, String track) {
        if (artist != null && album != null && track != null) {
            artist = artist.replace(",", "-");
            String label = originLabel(origin, originName).append(artist).append("/").append(album).append(track).toString();
            AnalyticsManager.getInstance(context).sendEvent(CATEGORY_PLAYER, ACTION_COMPLETE, label);
        }
    }

    /**
     * The origin prefix, only for a non-empty origin.
     */
    private static StringBuilder originLabel(String origin, String originName) {
        StringBuilder sb = new StringBuilder();
        if (origin != null && !origin.isEmpty()) {
            sb.append(origin).append(".//*").append(originName).append(".//*");
        }
        return sb;
    }
}
