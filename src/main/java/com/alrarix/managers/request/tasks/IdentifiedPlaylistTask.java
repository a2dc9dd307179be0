package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

/**
 * Creates (or finds) the user's playlist of identified songs and answers its id.
 */
public class IdentifiedPlaylistTask extends AbstractRequestTask<IdentifiedPlaylistTask.IdentifiedPlaylist> {

    public IdentifiedPlaylistTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_IDENTIFIED_PLAYLIST();
    }

    @Override
    public IdentifiedPlaylist processResponse(String response) throws Exception {
        // A body without "playlistId" gives an empty id, which the caller reports as an error.
        return new IdentifiedPlaylist(new JSONObject(response).optString("playlistId"));
    }

    /**
     * The answer of the create call: the id of the identified songs playlist.
     */
    public static class IdentifiedPlaylist {
        private final String playlistId;

        public IdentifiedPlaylist(String playlistId) {
            this.playlistId = playlistId;
        }

        public String getPlaylistId() {
            return playlistId;
        }
    }
}
