/*
 * Removes an element from a user playlist by posting the playlist id and the element id to the
 * playlist remove-item URL for the current country, and returns the server's success flag.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemovePlaylistItemTask extends AbstractRequestTask<Boolean> {

    private final String playlistId;
    private final String playlistItem;

    public RemovePlaylistItemTask(Context context, String playlistId, String playlistItem) {
        super(context);
        this.playlistId = playlistId;
        this.playlistItem = playlistItem;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("idPlaylist", playlistId);
        postParams.put("idPlaylistElement", playlistItem);
        return postParams;
    }

    @Override
    public Boolean processResponse(String s) throws Exception {
        // Nothing is caught here: a body that is not a JSON object, or that lacks a boolean
        // success key, throws JSONException to the caller instead of yielding false.
        JSONObject jsonObject = new JSONObject(s);
        return jsonObject.getBoolean("success");
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_USER_PLAYLIST_REMOVE_ITEM(getCountryCode());
    }
}
