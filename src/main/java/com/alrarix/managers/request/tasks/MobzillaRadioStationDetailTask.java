/*
 * Fetches the detail of one station from "/playlist.php". getUrl encodes the station_id and a
 * "callback" of "json" on top of the default parameters, and builds the address with
 * SEARCH_REQUEST_URL_ rather than REQUEST_URL_. The reply is parsed as one JSON object.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONObject;

public class MobzillaRadioStationDetailTask extends AbstractMobzillaTask<JSONObject> {

    String station_id;

    public MobzillaRadioStationDetailTask(Context mContext, @NonNull String station_id) {
        super(mContext);
        this.station_id = station_id;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder("/playlist.php").append('?');
        HashMap<String, String> params = getDefaultParams();
        // Unlike the search tasks on the same path, this one sends station_id instead of "q".
        params.put("station_id", station_id);
        params.put("callback", "json");

        builder.append(httpBuildQuery(params));
        return SEARCH_REQUEST_URL_(builder);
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
