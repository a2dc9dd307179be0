/*
 * Asks the server to unfollow one playlist and reports whether it succeeded. The playlist id is
 * sent as a post parameter rather than in the URL. processResponse returns the "success" flag from
 * the JSON reply.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnfollowPlaylistTask extends AbstractRequestTask<Boolean> {

    private final String playlistId;

    public UnfollowPlaylistTask(final Context context, final String playlistId) {
        super(context);
        this.playlistId = playlistId;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("playlistId", playlistId);
        return params;
    }

    @Override
    public String getUrl() {
        // This URL takes its host from Request_URLs and its language from DiskUtility, not from
        // getRequestMusicManager or getLanguage as most sibling tasks do.
        return Request_URLs.getUrlHostApi() +
                "social/unfollowPlaylist/appId/YOUR_APP_ID/ct/"+
                getCountryCode()+
                "/lang/"+DiskUtility.getInstance().getLanguage();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Boolean processResponse(final String response) throws Exception {
        // This throws a JSONException if the body is not a JSON object or has no boolean "success"
        // key.
        return new JSONObject(response).getBoolean("success");
    }
}
