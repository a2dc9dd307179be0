/*
 * Loads a page of social playlists, optionally for one user, and converts them to PlaylistVO
 * objects. Callers may set the user id, start and size before the request, and getUrl reads those
 * fields to build the path. processResponse pulls the playlists array, deserializes it into
 * PlaylistEntity objects with Gson and maps them through PlaylistEntityMapper.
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

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class SocialPlaylistsTask extends AbstractRequestTask<List<PlaylistVO>> {

    //region members

    private String idUser = null;
    private int start = 0;
    /**
     * With defaults of start 0 and size 100, the paging segment is sent even when no setter is
     * called.
     */
    private int size = 100;
    //endregion

    //region constructors

    public SocialPlaylistsTask(Context context) {
        super(context);
    }

    //endregion

    //region @Override

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder(RequestMusicManager.getApiEndPoint());
        url.append("social/user_playlists");

        // A null or blank id leaves the request without a user segment.
        if (idUser != null && idUser.trim().length() > 0) {
            url.append("/id_user/");
            url.append(idUser);
        }

        // Paging is sent only when size is positive and start is not negative, so setSize(0) drops
        // both. Example: start 20 and size 10 append /start/20/size/10.
        if (size > 0 && start >= 0) {
            url.append("/start/");
            url.append(start);
            url.append("/size/");
            url.append(size);
        }

        url.append("/ct/");
        url.append(getCountryCode());
        return url.toString();
    }

    @Override
    public List<PlaylistVO> processResponse(String s) throws Exception {
        JSONObject jsonObject = new JSONObject(s);
        // getJSONArray throws JSONException when playlists is missing or not an array.
        JSONArray jsonArrayPlaylist = jsonObject.getJSONArray("playlists");
        Type type = new TypeToken<List<PlaylistEntity>>() {
        }.getType();
        List<PlaylistEntity> playlistEntityList = new Gson().fromJson(jsonArrayPlaylist.toString(), type);
        return new PlaylistEntityMapper().reverseMap(playlistEntityList);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    //endregion

    //region getters/setters

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }

    //endregion
}
