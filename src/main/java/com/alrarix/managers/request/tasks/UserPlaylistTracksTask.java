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
public class UserPlaylistTracksTask extends AbstractRequestTask<List<TrackVO>> {

    private final String playlistId;
    private final int size;
    private final int start;
    private final String userId;

    public UserPlaylistTracksTask(Context context, String playlistId, String userId) {
        this(context, playlistId, userId, 0, 0);
    }

    /**
     * A start or size of zero or less drops that segment from the URL. The three-argument
     * constructor passes 0 and 0, so it requests the playlist with no paging segments.
     */
    public UserPlaylistTracksTask(Context context, String playlistId, String userId, int start, int size) {
        super(context);
        this.playlistId = playlistId;
        this.userId = userId;
        this.start = start;
        this.size = size;
    }

    @Override
    public String getUrl() {
        // Each optional segment appears only when it is set. Example: start 50, size 25 and a null
        // userId give userplaylist/tracks/index/50/size/25/plId/<id>/appId/... The start value
        // goes under "/index/" and the user id under "/id_user/", which are not the segment names
        // UserPlaylistTask uses.
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        builder.append("userplaylist/tracks");

        if (this.start > 0) {
            builder.append("/index/");
            builder.append(this.start);
        }
        if (this.size > 0) {
            builder.append("/size/");
            builder.append(this.size);
        }

        if (this.userId != null && !this.userId.isEmpty()) {
            builder.append("/id_user/");
            builder.append(this.userId);
        }

        // The playlist id is always appended, even when it is null, in which case it appears as
        // the text "null".
        builder.append("/plId/");
        builder.append(this.playlistId);
        builder.append("/appId/");
        builder.append("YOUR_APP_ID");
        builder.append("/appVersion/");
        builder.append("YOUR_APP_ID");
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());
        return builder.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<TrackVO> processResponse(String response) throws Exception {
        // The reply is parsed as a JSON array of CollectionsEntity through the New Relic wrapper,
        // which any non-null Gson reaches. CollectionsEntityMapper.reverseMap then turns the
        // entries into TrackVO.
        final Type listType = new TypeToken<List<CollectionsEntity>>() {}.getType();
        final Gson gson = GsonSingleton.getInstanceGson();
        final List<CollectionsEntity> trackVOS;
        if (gson instanceof Gson) {
            trackVOS = (List<CollectionsEntity>) GsonInstrumentation.fromJson(gson, response, listType);
        } else {
            trackVOS = gson.fromJson(response, listType);
        }
        final CollectionsEntityMapper collectionsEntityMapper = new CollectionsEntityMapper();
        return collectionsEntityMapper.reverseMap(trackVOS);
    }
}
