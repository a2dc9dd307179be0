/*
 * Fetches one album's detail from the CDN endpoint and parses the whole body into an AlbumVO with
 * Gson. A response of "album not found" is treated as an error.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.AlbumVO;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.model.Store;

import org.json.JSONObject;

@Instrumented
public class AlbumDetailTask extends AbstractRequestTask<AlbumVO> {

    private String albumId;

    public AlbumDetailTask(Context context) {
        super(context);
    }

    public AlbumDetailTask(Context context, String albumId) {
        super(context);
        this.albumId = albumId;
    }

    @Override
    public AlbumVO processResponse(String response) throws Exception {

        JSONObject object = new JSONObject(response);

        // Only an "album not found" message, in any case, throws. Any other response value, or
        // none, falls through to the Gson parse of the full body.
        if (object.has("response")) {

            String message = object.getString("response");

            if (message.equalsIgnoreCase("album not found")) {
                throw new Exception("Album not found");
            }

        }

        Gson gson = new Gson();

        AlbumVO result = GsonInstrumentation.fromJson(gson, response, AlbumVO.class);

        return result;

    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {

        // Example: albumId "123", country "mx" and language "es" give
        // <CDN>album/detail/albumId/123/appId/<APP_ID>/appVersion/<APP_ID>/ct/mx/lang/es. albumId
        // must be set by the constructor or setAlbumId before this runs, or "null" is inserted.
        return RequestMusicManager.getCDNEndPoint() + "album/detail/" +
                "albumId/" + albumId +
                "/" + "appId/" + APP_ID +
                "/" + "appVersion/" + APP_ID +
                "/" + "ct/" + Store.getCountryCode(mContext) +
                "/" + "lang/" + getLanguage();
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
