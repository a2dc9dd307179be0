/*
 * Sends a GET with the playlist id in the URL path instead of in a POST body, and reuses the
 * parent's response parsing.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;

public class PlaylistByIdGetTask extends PlaylistByIdTask {
    public PlaylistByIdGetTask(Context context, String playlistId) {
        super(context, playlistId);
    }

    @Override
    public String getUrl() {
        // The id goes into the path as given, so it must be set first. A null id appears in the
        // URL as the text null.
        return RequestMusicManager.getCDNEndPoint()
                + "playlistapi/playlistById"
                + "/playlistids/"+ getPlaylistId()
                + "/appId/YOUR_APP_ID"
                + "/appVersion/YOUR_APP_ID"
                + "/ct/" + getCountryCode()
                + "/lang/" + getLanguage().toUpperCase();
    }

    @Override
    public int getMethod() {
        return 0; // GET
    }
}
