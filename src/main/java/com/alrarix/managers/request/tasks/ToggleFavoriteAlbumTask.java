/*
 * Sends an album id to the toggle-favorite URL for the current country and reports whether the
 * album is now a favorite. The id travels as the "albumId" parameter, and the reply's "favorite"
 * field decides the Boolean.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ToggleFavoriteAlbumTask extends AbstractRequestTask<Boolean> {

    private final String albumId;

    public ToggleFavoriteAlbumTask(Context context, String albumId) {
        super(context);
        this.albumId = albumId;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_TOGGLE_FAVORITE_ALBUM(getCountryCode());
    }

    @Override
    public int getMethod() {
        // Returns 1 here, where the read-only tasks return 0; this goes together with the
        // parameters supplied by getPostParams.
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("albumId", albumId);
        return params;
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        // Only the exact string "favorite" yields true, and any other value yields false. A
        // missing "favorite" field throws JSONException.
        JSONObject jsonFavoriteAlbum = new JSONObject(response);
        String jsonAction = jsonFavoriteAlbum.getString("favorite");
        return "favorite".equals(jsonAction);
    }
}
