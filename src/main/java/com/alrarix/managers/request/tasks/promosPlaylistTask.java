/*
 * Fetches the promotional playlists from the CDN host rather than the API host. The reply is
 * returned as a raw JSONObject for the caller to read.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;

import org.json.JSONObject;

public class promosPlaylistTask extends AbstractRequestTask<JSONObject> {


    public promosPlaylistTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return new StringBuilder(RequestMusicManager.getCDNEndPoint())
                .append("top/getPromoPlaylists")
                .append("/appId/").append("YOUR_APP_ID")
                .append("/appVersion/").append("YOUR_APP_ID")
                .append("/ct/").append(getCountryCode())
                .append("/lang/").append(getLanguage())
                .toString();
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        // The body must be a JSON object. A JSON array or any other non-object text throws a
        // JSONException here.
        return new JSONObject(response);
    }
}
