/*
 * Searches stations on "/playlist.php" through SEARCH_REQUEST_URL_. The query is fixed at
 * construction, transformed by callSignQuery and sent as "q" with a "callback" of "json" on top of
 * the default parameters. The reply is parsed as one JSON object.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONObject;

public class MobzillaSearchStationsTask extends AbstractMobzillaTask<JSONObject> {

    private final String query;

    public MobzillaSearchStationsTask(Context mContext, @NonNull String query) {
        super(mContext);
        this.query = query;
    }


    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder("/playlist.php").append('?');
        HashMap<String, String> params = getDefaultParams();
        // callSignQuery shapes the query here, where the live search uses liveQuery on the same
        // path.
        params.put("q", callSignQuery(query));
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
}
