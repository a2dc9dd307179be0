/*
 * Asks the server to remove one element from a user playlist. It posts the playlist id and the
 * element id to the playlist remove-item URL for the current country, then reduces the JSON reply
 * to its success flag.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveItemFromPlaylist extends AbstractRequestTask<Boolean> {

    private final String playlistId;
    private final String playlistElementId;

    public RemoveItemFromPlaylist(Context context, String playlistId, String playlistElementId) {
        super(context);
        this.playlistId = playlistId;
        this.playlistElementId = playlistElementId;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("idPlaylist", playlistId);
        postParams.put("idPlaylistElement", playlistElementId);
        return postParams;
    }

    @Override
    public Boolean processResponse(String s) throws Exception {
        // Any JSONException is logged and turned into false. That covers a body that is not a JSON
        // object and a missing or non-boolean success key, so callers cannot tell a parse failure
        // from a refusal.
        try {
            JSONObject jsonObject = new JSONObject(s);
            return jsonObject.getBoolean("success");
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
        return false;
    }

    @Override
    public int getMethod() {
        // Returns 1, the same value every task here that supplies post parameters returns.
        return 1;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_USER_PLAYLIST_REMOVE_ITEM(getCountryCode());
    }
}
