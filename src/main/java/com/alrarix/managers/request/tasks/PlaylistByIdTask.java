/*
 * Requests playlists by id from the CDN endpoint with a POST and maps the JSON reply into
 * PlaylistVO objects. The id comes from the constructor or from setPlaylistId and is sent as the
 * playlistids body field. PlaylistByIdGetTask reuses this parsing but moves the id into the URL.
 * Gson first reads the body as a list of PlaylistEntity items, and PlaylistEntityMapper.reverseMap
 * turns that list into the returned result.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.mapper.PlaylistEntityMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.utils.Util;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the request to get playlist by id
 */
@Instrumented
public class PlaylistByIdTask extends AbstractRequestTask<List<PlaylistVO>> {

    private String playlistId;

    public PlaylistByIdTask(Context context) {
        super(context);
    }

    public PlaylistByIdTask(Context context, String playlistId) {
        super(context);
        this.playlistId = playlistId;
    }


    @Override
    public Map<String, String> getPostParams() {

        Map<String,String> params = new HashMap<>();

        // When Util.isEmpty holds for the id, nothing is posted and the body map stays empty.
        if(!Util.isEmpty(this.playlistId)) {
            params.put("playlistids", playlistId);
        }

        return params;
    }

    @Override
    public int getMethod() {
        return 1; // POST
    }

    @Override
    public String getUrl() {
        // Unlike the GET variant, this URL has no appVersion or id segment. The language is
        // upper-cased here as well.
        return RequestMusicManager.getCDNEndPoint()
                + "playlistapi/playlistById"
                + "/appId/YOUR_APP_ID"
                + "/ct/" + getCountryCode()
                + "/lang/" + getLanguage().toUpperCase();
    }

    @Override
    public List<PlaylistVO> processResponse(String response) throws Exception {
        // A TypeToken subclass keeps the generic element type at runtime, so Gson builds
        // PlaylistEntity objects instead of untyped maps.
        Type playlistListType = new TypeToken<List<PlaylistEntity>>(){}.getType();
        Gson gson = GsonSingleton.getInstanceGson();
        List<PlaylistEntity> playlistEntities = gson.fromJson(response, playlistListType);

        PlaylistEntityMapper entityMapper = new PlaylistEntityMapper();
        return entityMapper.reverseMap(playlistEntities);
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }
}
