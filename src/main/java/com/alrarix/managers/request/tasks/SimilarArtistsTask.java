/*
 * Fetches artists similar to the given one from the artist-similar URL for the current country and
 * returns them as a list of ArtistVO.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.ArtistVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.services.Request_URLs;

import java.lang.reflect.Type;
import java.util.List;

@Instrumented
public class SimilarArtistsTask extends AbstractRequestTask<List<ArtistVO>> {

    private final String artistId;

    public SimilarArtistsTask(Context context, String artistId){
        super(context);
        this.artistId = artistId;
    }

    @Override
    public List<ArtistVO> processResponse(String s) throws Exception {
        // The anonymous TypeToken subclass keeps the List<ArtistVO> element type past erasure;
        // without it Gson would build generic maps instead of ArtistVO objects. The body must be a
        // top-level JSON array.
        Type type = new TypeToken<List<ArtistVO>>(){}.getType();
        return new Gson().fromJson(s, type);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_ARTIST_SIMILAR(getCountryCode(), artistId);
    }
}
