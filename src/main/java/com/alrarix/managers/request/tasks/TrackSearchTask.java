/*
 * Builds a track search request and turns its reply into a list of TrackSearch results. The paging
 * window is fixed at start 0 and size 100. Those two values go into the URL path from getUrl and
 * also into the headers from getRequestHeaders. The search text itself travels only as a header.
 * processResponse reads the body as a JSON array through the shared Gson instance.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.TrackSearch;
import com.alrarix.playermanager.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Instrumented
public class TrackSearchTask extends AbstractRequestTask<ArrayList<TrackSearch>> {

    private final String query;
    private final int start = 0;
    private final int size = 100;

    public TrackSearchTask(Context context, @NonNull String query) {
        super(context);

        this.query = query;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();

        // These headers are added to the map that the superclass returns, not to a new one. The
        // query is passed through Utils.urlEncodeParam before it is stored, and it never appears
        // in the URL.
        headers.put("token_wap", getTokenWap());
        headers.put("appId", "YOUR_APP_ID");
        headers.put("ct", getCountryCode());

        headers.put("start", String.valueOf(start));
        headers.put("size", String.valueOf(size));
        headers.put("query", Utils.urlEncodeParam(query));

        return headers;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() + "track/search/start/" + start + "/ct/" + getCountryCode() + "/" +
                "appId/" + "YOUR_APP_ID" + "/size/" + size + "/lang/" + getLanguage();
    }

    @Override
    public ArrayList<TrackSearch> processResponse(final String response) throws Exception {

        // A non-null Gson always passes the instanceof check, so parsing goes through the New
        // Relic GsonInstrumentation wrapper. The cast on return relies on Gson building an
        // ArrayList for a List type, which it does by default.
        Type listType = new TypeToken<List<TrackSearch>>() {
        }.getType();
        Gson gson = GsonSingleton.getInstanceGson();
        List<TrackSearch> trackSearches;

        if (gson instanceof Gson) {
            trackSearches = GsonInstrumentation.fromJson(gson, response, listType);
        } else {
            trackSearches = gson.fromJson(response, listType);
        }

        return (ArrayList<TrackSearch>) trackSearches;
    }
}
