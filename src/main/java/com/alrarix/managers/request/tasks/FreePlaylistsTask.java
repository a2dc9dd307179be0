/*
 * Loads the free playlists for one category. The URL is taken from a TopGetAppTopsTask set to the
 * same category. The reply's "playlistsFree" array is parsed into PlaylistEntity objects with a
 * new default Gson and mapped to PlaylistVO.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.mapper.PlaylistEntityMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class FreePlaylistsTask extends AbstractRequestTask<List<PlaylistVO>> {

    private final String category;

    public FreePlaylistsTask(Context context, String category) {
        super(context);
        this.category = category;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<PlaylistVO> processResponse(String response) throws Exception {

        JSONObject json = new JSONObject(response);
        // Throws JSONException if the body is not an object or has no "playlistsFree" array.
        JSONArray arr = json.getJSONArray("playlistsFree");

        List<PlaylistEntity> playlistEntity = new Gson().fromJson(arr.toString(), new TypeToken<List<PlaylistEntity>>() {
        }.getType());

        return new PlaylistEntityMapper().reverseMap(playlistEntity);
    }

    @Override
    public String getUrl() {
        // A new TopGetAppTopsTask is created on every call, only to reuse its URL for this
        // category.
        return new TopGetAppTopsTask(mContext).setCategory(category).getUrl();
    }
}
