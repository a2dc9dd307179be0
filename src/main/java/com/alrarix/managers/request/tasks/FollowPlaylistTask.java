/*
 * Follows a playlist by posting its id with request method code 1 to social/followPlaylist on the
 * Request_URLs host. It takes the language from DiskUtility instead of getLanguage. The result is
 * the reply's "success" flag.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FollowPlaylistTask extends AbstractRequestTask<Boolean> {

    private final String playlistId;

    public FollowPlaylistTask(Context context, String playlistId) {
        super(context);
        this.playlistId = playlistId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {

        Map<String, String> params = new HashMap<>();
        params.put("playlistId", playlistId);
        return params;
    }

    @Override
    public String getUrl() {

        return Request_URLs.getUrlHostApi() + "social/followPlaylist" + "/appId/" + "YOUR_APP_ID" + "/ct/" + getCountryCode()
                + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        // getBoolean throws if "success" is missing or not a boolean, so such a reply ends in an
        // exception rather than false.
        return new JSONObject(response).getBoolean("success");
    }
}
