/*
 * Turns a profile JSON reply into a ProfileResponse by unwrapping its "response" object, turning
 * that back into text and having Gson bind it with dates read as day-month-year. The bound object
 * then has filterForStreamingSubscriptions called on it before it is returned.
 */
package com.alrarix.parsers;

import com.alrarix.models.ProfileResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ProfileResponseParser extends AbstractParser<ProfileResponse> {
    @Override
    public ProfileResponse parse(String json) throws JSONException {
        JSONObject jResponse = JSONObjectInstrumentation.init(json);
        // A missing "response" key, or one that is not an object, throws JSONException out to the
        // caller.
        JSONObject jsonResponse = jResponse.getJSONObject("response");

        // Date fields in the payload are bound with this day, month, year pattern joined by
        // dashes.
        Gson gson = new GsonBuilder().setDateFormat("dd-MM-yyyy").create();

        String jsonString;
        if (!(jsonResponse instanceof JSONObject)) {
            jsonString = jsonResponse.toString();
        } else {
            jsonString = JSONObjectInstrumentation.toString((JSONObject) jsonResponse);
        }

        ProfileResponse profileResponse;
        if (!(gson instanceof Gson)) {
            profileResponse = gson.fromJson(jsonString, ProfileResponse.class);
        } else {
            profileResponse = GsonInstrumentation.fromJson((Gson) gson, jsonString, ProfileResponse.class);
        }

        // Called on the bound object before it is returned, so callers receive it already
        // filtered.
        profileResponse.filterForStreamingSubscriptions();

        return profileResponse;
    }
}
