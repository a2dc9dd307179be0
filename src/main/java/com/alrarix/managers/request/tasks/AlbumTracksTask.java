/*
 * Loads an album's tracks from the CDN. The URL embeds the album id as the query, with a fixed
 * sortName of albumId. The reply, a JSON array of CollectionsEntity, is mapped to TrackVO objects
 * by CollectionsEntityMapper.reverseMap.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.CollectionsEntity;
import com.alrarix.models.TrackVO;
import com.alrarix.models.mapper.CollectionsEntityMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.util.List;

@Instrumented
public class AlbumTracksTask extends AbstractRequestTask<List<TrackVO>> {

    private final String albumId;

    public AlbumTracksTask(Context context, String albumId) {
        super(context);
        this.albumId = albumId;
    }

    @Override
    public String getUrl() {
        // Example: album "77", country "br" and language "pt" give
        // <CDN>album/tracks/query/77/sortName/albumId/appId/<APP_ID>/appVersion/<APP_ID>/ct/br/lang/pt.
        return RequestMusicManager.getCDNEndPoint() + "album/tracks/" +
                "query/" + albumId +
                "/sortName/" + "albumId" +
                "/appId/" + APP_ID +
                "/appVersion/" + APP_ID +
                "/ct/" + getCountryCode() +
                "/lang/" + getLanguage();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<TrackVO> processResponse(String response) throws Exception {
        List<TrackVO> trackVOList = null;

        Gson gson = GsonSingleton.getInstanceGson();
        // The anonymous TypeToken subclass keeps the generic List<CollectionsEntity> type, so Gson
        // builds entity objects rather than untyped maps.
        Type dataListType = new TypeToken<List<CollectionsEntity>>() {
        }.getType();
        List<CollectionsEntity> collectionsEntityList = GsonInstrumentation.fromJson(gson, response, dataListType);
        trackVOList = new CollectionsEntityMapper().reverseMap(collectionsEntityList);

        return trackVOList;
    }
}
