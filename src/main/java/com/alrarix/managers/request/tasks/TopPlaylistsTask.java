/*
 * Fetches one page of top playlists for a category from the CDN and converts them to PlaylistVO
 * objects. The start offset and page size sit in fields with setters, so a caller moves through
 * pages by setting start before each request, and getUrl writes both into the path.
 * processResponse pulls the "playlists" array out of the reply, parses it with Gson through an
 * instrumentation wrapper, and maps the entities with PlaylistEntityMapper.reverseMap.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.mapper.PlaylistEntityMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopPlaylistsTask extends AbstractRequestTask<List<PlaylistVO>> {

    public static final int PAGE_SIZE = 50;

    private final String category;
    /**
     * These are written into the /start/ and /size/ segments; the defaults give /start/0/size/100.
     */
    private int start = 0;
    private int limit = 100;

    public TopPlaylistsTask(Context context, @NonNull String category) {
        super(context);
        this.category = category;
    }

    @Override
    public String getUrl() {
        final StringBuilder sb = new StringBuilder(RequestMusicManager.getCDNEndPoint());
        sb.append("top/getPlaylistsTops");
        sb.append("/category/");
        sb.append(category);
        sb.append("/appId/");
        sb.append("00022b851d34aacd2f00ea5301d26c60");
        sb.append("/ct/");
        sb.append(getCountryCode());
        // The type and followers segments are fixed values and cannot be set per task.
        sb.append("/type/novidade");
        sb.append("/start/");
        sb.append(start);
        sb.append("/size/");
        sb.append(limit);
        sb.append("/lang/");
        sb.append(getLanguage());
        sb.append("/followers/0");
        return sb.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<PlaylistVO> processResponse(String response) throws Exception {
        JSONObject jObj = new JSONObject(response);
        // getJSONArray throws when "playlists" is missing or is not an array, so the call fails
        // rather than returning an empty list.
        JSONArray jsonArray = jObj.getJSONArray("playlists");
        // The array is turned back into JSON text, and Gson parses that text into PlaylistEntity
        // items using the generic list type.
        List<PlaylistEntity> lPl = GsonInstrumentation.fromJson(new Gson(), !(jsonArray instanceof JSONArray) ? jsonArray.toString() : JSONArrayInstrumentation.toString(jsonArray), new TypeToken<List<PlaylistEntity>>() {
        }.getType());
        return new PlaylistEntityMapper().reverseMap(lPl);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
