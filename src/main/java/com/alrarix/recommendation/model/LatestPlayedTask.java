/*
 * Request task that fetches a user's recently played tracks and turns the response into
 * TrackPlayed objects. getUrl builds the address from the country code, the user id and the limit.
 * processResponse parses the body as a JSON array. It keeps only the entries whose partner id
 * contains "cm".
 */
package com.alrarix.recommendation.model;

import android.content.Context;

import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.services.Request_URLs;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class LatestPlayedTask extends AbstractRequestTask<List<TrackPlayed>> {

    private final String idUser;
    private final int limit;

    public LatestPlayedTask(final Context context, final String idUser, final int limit) {
        super(context);
        this.idUser = idUser;
        this.limit = limit;
    }

    private List<TrackPlayed> getTrackListFromObject(JsonArray array) {
        final Gson gson = new Gson();
        final List<TrackPlayed> response = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            final JsonElement jsonObject = array.get(i);
            // Each element is deserialized twice, once for the partner check and once to take the
            // track. An element whose partner id lacks "cm" is skipped, so the list can be shorter
            // than the array and can be empty.
            if (GsonInstrumentation.fromJson(gson, jsonObject, LatestPlayed.class).getLatest().getPartner().getId().contains("cm")) {
                final TrackPlayed playedItem = GsonInstrumentation.fromJson(gson, jsonObject, LatestPlayed.class).getLatest().getTrackPlayed();
                response.add(playedItem);
            }
        }
        return response;
    }

    @Override
    public List<TrackPlayed> processResponse(String response) {
        // The body must be a top-level JSON array; an object or any other value makes
        // getAsJsonArray throw.
        final JsonArray jsonArray = new JsonParser().parse(response).getAsJsonArray();
        return getTrackListFromObject(jsonArray);
    }


    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_LATEST_PLAYED(this.getCountryCode(), this.idUser, this.limit);
    }



}
