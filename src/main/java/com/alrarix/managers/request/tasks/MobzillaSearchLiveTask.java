/*
 * Searches "/playlist.php" on the search address built by SEARCH_REQUEST_URL_. The raw query is
 * passed through liveQuery and sent as "q" with a "callback" of "json", on top of the default
 * parameters, and the reply is parsed as one JSON object.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONObject;

public class MobzillaSearchLiveTask extends AbstractMobzillaTask<JSONObject> {

    private String query;

    public MobzillaSearchLiveTask(Context mContext, @NonNull String query) {
        super(mContext);
        this.query = query;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder("/playlist.php").append('?');
        HashMap<String, String> params = getDefaultParams();
        // The query is transformed by liveQuery each time getUrl runs, so a value changed through
        // setQuery is picked up by the next URL built.
        params.put("q", liveQuery(query));
        params.put("callback", "json");

        builder.append(httpBuildQuery(params));
        return SEARCH_REQUEST_URL_(builder);
    }

    @Override
    public JSONObject processResponse(String responseString) throws Exception {
        return new JSONObject(responseString);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Returns this so a query change can be chained into starting the task.
     */
    public MobzillaSearchLiveTask setQuery(@NonNull String query) {
        this.query = query;
        return this;
    }
}
