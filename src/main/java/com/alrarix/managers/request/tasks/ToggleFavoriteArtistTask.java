/*
 * Sends an artist id to the toggle-favorite URL for the current country and reports whether the
 * artist is now a favorite. The id travels as the "artistId" parameter, and the reply's "favorite"
 * field decides the Boolean.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ToggleFavoriteArtistTask extends AbstractRequestTask<Boolean> {

    private String artistId;

    public ToggleFavoriteArtistTask(Context context, String artistId) {
        super(context);
        this.artistId = artistId;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_TOGGLE_FAVORITE_ARTIST(getCountryCode());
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
        params.put("artistId", artistId);
        return params;
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        // Only the exact string "favorite" yields true, and any other value yields false. A
        // missing "favorite" field throws JSONException.
        JSONObject jsonFavoriteArtist = new JSONObject(response);
        String jsonAction = jsonFavoriteArtist.getString("favorite");
        return "favorite".equals(jsonAction);
    }

}
