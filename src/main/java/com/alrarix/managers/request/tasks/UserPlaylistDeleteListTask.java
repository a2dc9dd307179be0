/*
 * Requests deletion of one user playlist. processResponse returns the reply's "status" string,
 * leaving its meaning to the caller.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

public class UserPlaylistDeleteListTask extends AbstractRequestTask<String> {

    private final String playlistID;

    public UserPlaylistDeleteListTask(Context context, String pId) {
        super(context);
        playlistID = pId;
    }

    @Override
    public String processResponse(String response) throws Exception {
        // The first test is a raw substring check. If the word "status" appears only inside a
        // value and not as a top-level key, the method returns an empty string instead of
        // throwing.
        String status = "";
        if (!response.contains("status")) {
            throw new Exception();
        } else {
            final JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.has("status")) {
                status = jsonResponse.getString("status");
            }
        }
        return status;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_USER_PLAYLIST_DELETE_LIST(getCountryCode(), playlistID);
    }
}
