/*
 * Lists a user's playlists one page at a time and maps them to PlaylistVO objects. getUrl reads
 * the optional user id, the sort settings and the start and size fields at call time, so the
 * setters must be called before the URL is built. An empty order or orderBy falls back to the
 * defaults in UserPlayListUtils. processErrorResponse replaces the failure with
 * UserDoesntHavePlaylistException when the server reports that the user has no playlists.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.exceptions.UserDoesntHavePlaylistException;
import com.alrarix.models.mapper.PlaylistEntityMapper;
import com.alrarix.utils.UserPlayListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.utils.Util;

import java.lang.reflect.Type;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONObject;

@Instrumented
public class UserPlaylistTask extends AbstractRequestTask<List<PlaylistVO>> {

    public static final int PAGING_SIZE = 100;
    /**
     * This works out to 500, which is five pages of PAGING_SIZE.
     */
    public static final int PAGING_MAX_CACHE_SIZE = PAGING_SIZE * 5;

    /**
     * When this is empty, the "/idUser/" segment is left out of the URL.
     */
    @Nullable
    private final String userId;
    private int start;
    private int size;
    private String orderBy;
    private String order;

    public UserPlaylistTask(Context context, @Nullable String userId) {
        super(context);

        this.userId = userId;
        this.start = 0;
        this.size = PAGING_SIZE;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        builder.append(getApi());
        // Example: with userId "u1", no order set and start 100, the path is
        // userplaylist/list/idUser/u1/orderBy/<default>/order/<default>/start/100/size/100
        // followed by the appId, appVersion, ct and lang segments.
        if (!Util.isEmpty(userId)) {
            builder.append("/idUser/");
            builder.append(userId);
        }

        if (Util.isEmpty(getOrderBy())) {
            builder.append("/orderBy/");
            builder.append(UserPlayListUtils.PLAYLIST_ORDER_TYPE);
        } else {
            builder.append("/orderBy/");
            builder.append(getOrderBy());
        }
        if (Util.isEmpty(getOrder())) {
            builder.append("/order/");
            builder.append(UserPlayListUtils.PLAYLIST_ORDER);
        }  else {
            builder.append("/order/");
            builder.append(getOrder());
        }

        builder.append("/start/");
        builder.append(start);
        builder.append("/size/");
        builder.append(size);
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
    public Throwable processErrorResponse(Throwable t, String response) throws Throwable {
        // The error body must be JSON, because a body that cannot be parsed throws a JSONException
        // out of this method. The original throwable is returned unchanged unless the "response"
        // field matches exactly.
        final JSONObject jsonResponse = new JSONObject(response);
        final String parsedResponse = "USER_DOSENT_HAVE_PLAYLIST";
        if (jsonResponse.has("response") && jsonResponse.getString("response").equals(parsedResponse)) {
            t = new UserDoesntHavePlaylistException();
        }
        return t;
    }

    @Override
    public List<PlaylistVO> processResponse(final String response) throws Exception {

        // This uses a fresh Gson rather than GsonSingleton, so any adapters registered on the
        // shared instance do not apply here. The JSON array is parsed into PlaylistEntity objects,
        // and PlaylistEntityMapper.reverseMap converts them to PlaylistVO.
        Gson gson = new Gson();
        List<PlaylistEntity> entities;

        Type listType = new TypeToken<List<PlaylistEntity>>() {
        }.getType();
        entities = GsonInstrumentation.fromJson(gson, response, listType);

        PlaylistEntityMapper mapper = new PlaylistEntityMapper();
        return mapper.reverseMap(entities);
    }

    @Override
    public String getApi() {
        // getUrl appends this path right after the API endpoint.
        return "userplaylist/" + "list";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
