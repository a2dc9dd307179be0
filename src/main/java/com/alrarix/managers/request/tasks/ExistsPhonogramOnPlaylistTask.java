/*
 * Asks whether a phonogram is already on a playlist. It posts both ids, as phonogram and playlist,
 * to a URL that Request_URLs builds for the current country.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Task to check if a specific phonogram is already on a playlist or not
 *
 */

public class ExistsPhonogramOnPlaylistTask extends AbstractRequestTask<Boolean> {

    private final String phonogramId;
    private final String playlistId;

    public ExistsPhonogramOnPlaylistTask(Context context, String phonogramId, String playlistId) {
        super(context);
        this.phonogramId = phonogramId;
        this.playlistId = playlistId;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("phonogram", phonogramId);
        params.put("playlist", playlistId);
        return params;
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        // The answer is the reply's success value. getBoolean throws a JSONException when the key
        // is missing or not readable as a boolean, so that case fails instead of returning false.
        return jsonObject.getBoolean("success");
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_PHONOGRAM_ON_PLAYLIST(getCountryCode());
    }
}
