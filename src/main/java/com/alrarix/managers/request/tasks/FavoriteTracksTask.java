/*
 * Loads one page of favorite tracks. The reply is first parsed into CollectionsEntity objects with
 * the shared Gson instance. CollectionsEntityMapper.reverseMap then converts those objects into
 * TrackVO. Paging starts at 0 with a page size of 4000, and both can be changed through the
 * setters before getUrl runs.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.CollectionsEntity;
import com.alrarix.models.TrackVO;
import com.alrarix.models.mapper.CollectionsEntityMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to get the list of favorite songs.
 */
@Instrumented
public class FavoriteTracksTask extends AbstractRequestTask<List<TrackVO>> {

    private int start = 0;
    /**
     * The default page size here is 4000; FavoritesListMusicTask uses 2000 for the same list_music
     * endpoint.
     */
    private int size = 4000;

    public FavoriteTracksTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {

        return RequestMusicManager.getApiEndPoint() + "favorites/list_music/start/" + start + "/size/" + size
                + "/appId/" + "YOUR_APP_ID" + "/appVersion/" + "YOUR_APP_ID" + "/ct/" + getCountryCode() + "/lang/" + getLanguage();
    }

    @Override
    public List<TrackVO> processResponse(String response) throws Exception {

        // Substring test on the raw body: if both words appear, the method returns an empty list
        // without parsing.
        if (response.contains("error") && response.contains("PHONOGRAMS_NOT_FOUND")) {
            return new ArrayList<>();
        } else {
            Type listType = new TypeToken<List<CollectionsEntity>>() {
            }.getType();
            Gson gson = GsonSingleton.getInstanceGson();
            // The reply must be a JSON array of CollectionsEntity objects; the conversion to
            // tracks happens in the mapper, not here.
            List<CollectionsEntity> collectionsEntities = gson.fromJson(response, listType);


            return new CollectionsEntityMapper().reverseMap(collectionsEntities);
        }
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
