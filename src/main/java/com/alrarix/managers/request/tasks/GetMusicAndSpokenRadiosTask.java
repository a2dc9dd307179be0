/*
 * Fetches music and spoken radios filtered by country, state and city, which are fixed at
 * construction, and maps the reply's stations value to a MusicSpokenRadiosResponse. When the
 * stations key is missing, or a JSONException is raised, an empty response is returned instead of
 * null.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.MusicSpokenRadiosResponse;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.services.RequestMobzillaURLs;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class GetMusicAndSpokenRadiosTask extends AbstractRequestTask<MusicSpokenRadiosResponse> {
    private final String STATIONS_KEY = "stations";

    private final String country, state, city;

    public GetMusicAndSpokenRadiosTask(Context context, String country, String state, String city) {
        super(context);
        this.country = country;
        this.state = state;
        this.city = city;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public boolean getCache() {
        return false;
    }

    @Override
    public String getUrl() {
        return RequestMobzillaURLs.REQUEST_URL_GEO_FILTER(country, state, city);
    }

    @Override
    public MusicSpokenRadiosResponse processResponse(String response) throws Exception {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has(STATIONS_KEY)) {
                Gson gson = new Gson();
                // getString returns the stations value as JSON text even when it is an object or
                // array, so Gson can parse it as the response body.
                String stations = jsonObject.getString(STATIONS_KEY);
                return !(gson instanceof Gson) ? gson.fromJson(stations, MusicSpokenRadiosResponse.class) : GsonInstrumentation.fromJson((Gson) gson, stations, MusicSpokenRadiosResponse.class);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; a Gson parse error is a runtime exception of
            // another type and still reaches the caller.
            GeneralLog.e(e);
        }
        return new MusicSpokenRadiosResponse();
    }
}
