/*
 * Fetches radio station data for one station id and decodes it into a Darstations object with the
 * shared Gson instance.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.Darstations;
import com.google.gson.Gson;
import com.draralor.imk.gson.GsonSingleton;

import java.util.HashMap;

/**
 * Task for get radio stations from the backend services
 *
 */
public class DarstationsTask extends AbstractMobzillaTask<Darstations> {
    private static final String TAG = "DarstationsTask";

    private String stationId;

    public DarstationsTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        // The query is the default parameters plus station_id, exact=1 and callback=json.
        // httpBuildQuery joins them after "/darstations.aspx?", and REQUEST_URL_ turns the result
        // into a full URL. station_id is null when neither the two-argument constructor nor
        // setStationId supplied it.
        StringBuilder path = new StringBuilder("/darstations.aspx").append('?');
        HashMap<String, String> params = getDefaultParams();
        params.put("station_id", stationId);
        params.put("exact", "1");
        params.put("callback", "json");
        return REQUEST_URL_(path.append(httpBuildQuery(params)));
    }

    public DarstationsTask(Context context, String stationId) {
        super(context);
        this.stationId = stationId;
    }

    @Override
    public Darstations processResponse(String response) throws Exception {
        // The raw reply is logged before parsing, so a body that Gson rejects still appears in the
        // log.
        GeneralLog.d(TAG, response);
        Gson gson = GsonSingleton.getInstanceGson();
        return gson.fromJson(response, Darstations.class);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
}
