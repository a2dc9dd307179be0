/*
 * Fetches info for one station. getUrl adds the station_id and a "callback" of "json" to the base
 * task's default parameters, encodes them after "/uberstationurl.php?" and passes that path to
 * REQUEST_URL_. The reply is parsed as a single JSON object.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONObject;

public class MobzillaInfoStationTask extends AbstractMobzillaTask<JSONObject> {

    String station_id;

    public MobzillaInfoStationTask(Context mContext, @NonNull String station_id) {
        super(mContext);
        this.station_id = station_id;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder("/uberstationurl.php").append('?');
        HashMap<String, String> params = getDefaultParams();
        // put overwrites any default entry that uses the same key.
        params.put("station_id", station_id);
        params.put("callback", "json");

        builder.append(httpBuildQuery(params));

        return REQUEST_URL_(builder);
    }

    @Override
    public JSONObject processResponse(String responseString) throws Exception {
        // A body that is not a JSON object throws JSONException out of processResponse.
        return new JSONObject(responseString);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
