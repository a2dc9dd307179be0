/*
 * Fetches a page of an artist's tracks. The reply is parsed as CollectionsEntity items with the
 * shared Gson instance and then converted into TrackVO objects by CollectionsEntityMapper. The
 * artist id and paging window are fixed at construction and only feed getUrl.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.CollectionsEntity;
import com.alrarix.models.TrackVO;
import com.alrarix.models.mapper.CollectionsEntityMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.services.Request_URLs;

import java.lang.reflect.Type;
import java.util.List;

@Instrumented
public class ArtistTracksTask extends AbstractRequestTask<List<TrackVO>> {

    private final String artistId;
    private final int start;
    private final int size;

    public ArtistTracksTask(Context context, String artistId) {
        // First page by default: offset 0, at most 50 entries.
        this(context, artistId, 0, 50);
    }

    public ArtistTracksTask(Context context, String artistId, int start, int size) {
        super(context);
        this.artistId = artistId;
        this.start = start;
        this.size = size;
    }

    @Override
    public List<TrackVO> processResponse(String response) throws Exception {
        Type type = new TypeToken<List<CollectionsEntity>>() {}.getType();
        Gson gson = GsonSingleton.getInstanceGson();
        // The body is read as entity objects, and reverseMap then builds the TrackVO list. Changes
        // to the reply's JSON shape therefore belong in CollectionsEntity and its mapper, not in
        // TrackVO.
        List<CollectionsEntity> response1 = !(gson instanceof Gson) ? gson.fromJson(response, type) : GsonInstrumentation.fromJson(gson, response, type);
        return new CollectionsEntityMapper().reverseMap(response1);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_ARTIST_COLLECTIONS(getCountryCode(), artistId, start, size);
    }
}
