/*
 * Looks up track details for a list of numeric phonogram ids, using request method code 1 and
 * posting the ids as indexed form fields. The reply is parsed into FetchInfoEntity objects with
 * the shared Gson instance and converted to TrackVO by FetchInfoMapper. The ids come from the
 * two-argument constructor or from setIdTracks, and each of these starts a new map, so earlier ids
 * are dropped.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.FetchInfoEntity;
import com.alrarix.models.TrackVO;
import com.alrarix.models.mapper.FetchInfoMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class FetchInfoTask extends AbstractRequestTask<ArrayList<TrackVO>> {

    public final static String REQUEST_TAG = "FetchInfoTask";

    /**
     * This map stays null until ids are supplied; with the one-argument constructor and no
     * setIdTracks call, getPostParams returns null.
     */
    private HashMap<String, String> tracks;

    public FetchInfoTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        return tracks;
    }

    /**
     * The map must already exist. Keys are numbered by position, e.g. [5, 9] becomes
     * phonogramIds[0]=5 and phonogramIds[1]=9; an empty list adds no fields.
     */
    private void setPostParams(@NonNull List<Integer> params) {

        int sizeList = params.size();

        for (int i = 0; i < sizeList; i++) {
            tracks.put("phonogramIds[" + i + "]", params.get(i) + "");
        }
    }

    @Override
    public String getUrl() {

        // Unlike the other tasks, this one upper-cases the language segment before appending it.
        return String.valueOf(new StringBuilder(RequestMusicManager.getApiEndPoint())
                .append("radio/fetchInfo")
                .append("/appId/").append("YOUR_APP_ID")
                .append("/ct/").append(getCountryCode()).append("/lang/").append(getLanguage().toUpperCase()));
    }

    public void setIdTracks(@NonNull List<Integer> idTracks) {

        // A new map replaces any previous ids instead of adding to them.
        tracks = new HashMap<>();

        setPostParams(idTracks);
    }

    public FetchInfoTask(Context context, @NonNull List<Integer> idTracks) {
        super(context);

        tracks = new HashMap<>();

        setPostParams(idTracks);
    }

    @Override
    public ArrayList<TrackVO> processResponse(String response) throws Exception {

        Type type = new TypeToken<List<FetchInfoEntity>>() {
        }.getType();
        Gson gsonSingleton = GsonSingleton.getInstanceGson();
        List<FetchInfoEntity> fetchInfoEntity = gsonSingleton.fromJson(response, type);
        // The cast requires the mapper to return an ArrayList; any other List type throws
        // ClassCastException here.
        return (ArrayList<TrackVO>) new FetchInfoMapper().reverseMap(fetchInfoEntity);
    }
}
