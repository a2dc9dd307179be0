/*
 * Builds a CDN playlistapi path from the artist id given at construction plus the app id, country
 * and language. It reads the answer in two passes: org.json pulls out the playlists array, then
 * Gson maps that array's text to PlaylistByArtist items.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.PlaylistByArtist;
import com.draralor.imk.gson.GsonSingleton;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads the playlists in which an artist appears.
 */
public class PlaylistByArtistTask extends AbstractRequestTask<List<PlaylistByArtist>> {

    /**
     * Placed into the URL path as is, with no encoding.
     */
    private final String artistId;

    public PlaylistByArtistTask(Context context, String artistId) {
        super(context);
        this.artistId = artistId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getCDNEndPoint() + "playlistapi/playlistByArtist/artistId/" + artistId
                + "/appId/" + APP_ID
                + "/appVersion/" + APP_ID
                + "/ct/" + getCountryCode()
                + "/lang/" + getLanguage();
    }

    @Override
    public List<PlaylistByArtist> processResponse(String response) throws Exception {
        // A response without a "playlists" array throws JSONException.
        String playlists = new JSONObject(response).getJSONArray("playlists").toString();
        // Re-serializing the array lets Gson parse just that part, and an empty array gives an
        // empty list.
        return GsonSingleton.getInstanceGson().fromJson(playlists, new TypeToken<List<PlaylistByArtist>>() {
        }.getType());
    }
}
