/*
 * Loads one page of the account's favorite artists and parses the reply into a list of ArtistVO
 * with the shared Gson instance. The paging values, country and language are encoded as path
 * segments. A not-found error reply yields an empty list instead of a parse.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.ArtistVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to load favorites (artist) of an account.
 * <p>
 * If the account has no favorites it returns an empty list.
 */
@Deprecated
@Instrumented
public class FavoriteArtistsTask extends AbstractRequestTask<List<ArtistVO>> {

    /**
     * size is 2000 from the one-argument constructor or the caller's value from the other; start
     * is 0 until setStart is called, and both must be set before getUrl.
     */
    private int size;
    private int start = 0;

    public FavoriteArtistsTask(Context context) {
        super(context);
        this.size = 2000;
    }

    public FavoriteArtistsTask(Context context, int size) {
        super(context);
        this.size = size;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {

        return RequestMusicManager.getApiEndPoint() + "favorites/list_artist/start/" + start + "/size/" + size
                + "/appId/" + "YOUR_APP_ID" + "/appVersion/" + "YOUR_APP_ID" + "/ct/" + getCountryCode() + "/lang/" + getLanguage();
    }

    @Override
    public List<ArtistVO> processResponse(String response) throws Exception {

        // Substring test on the raw body: both words must appear; any other reply must be a JSON
        // array that matches ArtistVO, or Gson throws.
        if (response.contains("error") && response.contains("ARTIST_NOT_FOUND")) {
            return new ArrayList<>();
        } else {
            Type listType = new TypeToken<List<ArtistVO>>() {
            }.getType();
            Gson gson = GsonSingleton.getInstanceGson();
            return gson.fromJson(response, listType);
        }
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
