/*
 * Fetches a page of an artist's albums and turns the JSON array reply into AlbumVO objects with
 * Gson. The constructor fixes the artist id and paging window, getUrl builds the request from them
 * plus the country code, and processResponse parses the body into the list.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.AlbumVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.services.Request_URLs;

import java.lang.reflect.Type;
import java.util.List;

@Instrumented
public class ArtistAlbumsTask extends AbstractRequestTask<List<AlbumVO>> {
    private String artistId;
    private int start;
    private int size;

    public ArtistAlbumsTask(Context context, String artistId) {
        // Defaults to the first page: offset 0 with at most 50 entries.
        this(context, artistId, 0, 50);
    }

    public ArtistAlbumsTask(Context context, String artistId, int start, int size) {
        super(context);
        this.artistId = artistId;
        this.start = start;
        this.size = size;
    }

    @Override
    public List<AlbumVO> processResponse(String response) throws Exception {
        // The anonymous TypeToken subclass keeps the generic List<AlbumVO> type, so Gson builds
        // AlbumVO elements instead of plain maps.
        Type type = new TypeToken<List<AlbumVO>>() {}.getType();
        return GsonInstrumentation.fromJson(new Gson(), response, type);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_ARTIST_RELEASES(getCountryCode(), artistId, start, size);
    }
}
