/*
 * Sends two Waze-related analytics events through AnalyticsManager: a playlist click labelled with
 * the playlist name, and a change event whose values are all fixed.
 */
package com.draralor.imk.analitcs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.AnalyticsManager;

public class WazeAnalitics {
    public static final String TAG_CATEGORY_PLAYLIST_WAZE = "Playlist Waze";
    public static final String TAG_CATEGORY_CHANGE = "Cambio";
    public static final String TAG_ACTION_CM_WAZE = "CM a Waze";
    public static final String TAG_LABEL_SUCCESS = "Exitoso";


    /**
     * @param context   contexto de analytics
     * @param namePlaylist labels
     */
    public static void playlistClick(@NonNull Context context, @NonNull String namePlaylist){
        AnalyticsManager manager = AnalyticsManager.getInstance(context);
        // The action is a literal key, not one of the TAG_ constants; the label is the playlist
        // name exactly as given.
        manager.sendEvent(TAG_CATEGORY_PLAYLIST_WAZE,"ANALYTICS_KEY_TAG_ACTION_CLICK",namePlaylist);
    }

    /**
     *
     * @param context  contexto de analytics
     */
    public static void changeWaze(@NonNull Context context){
        AnalyticsManager manager = AnalyticsManager.getInstance(context);
        // Category, action and label are all fixed TAG_ constants, so every call sends the same
        // event.
        manager.sendEvent(TAG_CATEGORY_CHANGE,TAG_ACTION_CM_WAZE,TAG_LABEL_SUCCESS);
    }
}
