/*
 * Fetches top collections from the CDN, optionally narrowed to one playlist id, and returns them
 * as TrackVO objects. getUrl builds the path from the playlist id, fixed app values, the country
 * and the upper-cased language. processResponse parses the reply as a list of CollectionsEntity
 * and converts it with CollectionsEntityMapper.reverseMap. The playlist id can be changed with its
 * setter before the request is built.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.CollectionsEntity;
import com.alrarix.models.TrackVO;
import com.alrarix.models.mapper.CollectionsEntityMapper;
import com.google.gson.reflect.TypeToken;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.utils.Util;

import java.lang.reflect.Type;
import java.util.List;

public class TopCollectionsTask extends AbstractRequestTask<List<TrackVO>> {

    private String playlistId;

    public TopCollectionsTask(Context context, String playlistId) {
        super(context);
        this.playlistId = playlistId;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getCDNEndPoint());
        builder.append("top/collection");
        // An empty or absent id drops the whole /plId/ segment rather than leaving it with nothing
        // after it; a null id, for example, gives top/collection/appId/... instead.
        if (!Util.isEmpty(this.playlistId)) {
            builder.append("/plId/");
            builder.append(this.playlistId);
        }
        builder.append("/appId/");
        builder.append("00022b851d34aacd2f00ea5301d26c60");
        builder.append("/appVersion/");
        builder.append("00022b851d34aacd2f00ea5301d26c60");
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        // The language is upper-cased only in this segment, so "pt" becomes "PT".
        builder.append(getLanguage().toUpperCase());
        return builder.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<TrackVO> processResponse(String response) throws Exception {
        Type listType = new TypeToken<List<CollectionsEntity>>() {
        }.getType();
        // Gson reads the raw body as a JSON array of CollectionsEntity, and the mapper then
        // converts those entities to TrackVO.
        List<CollectionsEntity> lCollections = GsonSingleton.getInstanceGson().fromJson(response, listType);
        return new CollectionsEntityMapper().reverseMap(lCollections);
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;

    }
}
