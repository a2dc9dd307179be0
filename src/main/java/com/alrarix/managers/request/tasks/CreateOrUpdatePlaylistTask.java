/*
 * Creates a playlist with a title, or updates one when a playlist id is set, and returns the
 * playlist id. getPostParams sends plId only when setPlaylistId gave a non-empty id, and
 * processResponse picks the id from the reply.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.exceptions.PlaylistAlreadyExistsException;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Task for create or update a playlist
 *
 */
public class CreateOrUpdatePlaylistTask extends AbstractRequestTask<String> {

    final private String title;
    private String playlistId;

    public CreateOrUpdatePlaylistTask(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        if (Util.isNotEmpty(playlistId)) {
            params.put("plId", playlistId);
        }
        return params;
    }


    @Override
    public String processResponse(String response) throws Exception {
        // These are plain substring tests on the whole reply, checked in order. The already-exists
        // marker throws first. A body holding both "status" and "ok" returns the id passed to
        // setPlaylistId, which may be null.
        if (response.contains("PLAYLIST_ALREADY_EXIST")) {
            throw new PlaylistAlreadyExistsException();
        } else {
            if (response.contains("status") && response.contains("ok")) {
                return playlistId;
            }
        }
        // Any other body must be a JSON array, and the id is the "Id" string of its first object;
        // for example, [{"Id":"42"}] yields "42".
        JSONArray array = new JSONArray(response);
        return array.getJSONObject(0).getString("Id");
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_USER_PLAYLIST_CREATE_OR_UPDATE(getCountryCode());
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }
}
