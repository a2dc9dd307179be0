/*
 * Turns a response that lists the ids the user has favourited (phonograms, albums, artists, radios
 * under "isFavorite") and follows (playlists, users under "isFollowing") into integer sets on a
 * HasUserInteractionsModel. Each category is expected to be an array whose first element is the
 * array of ids. parseNestedArray extracts that array and returns an empty set for absent or empty
 * categories. An "error" at the top level aborts parsing with a JSONException, while an error
 * object in place of a category is only logged.
 */
package com.alrarix.parsers;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.HasUserInteractionsModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class HasUserInteractionsParser extends AbstractParser<HasUserInteractionsModel> {

    @NonNull
    private static Set<Integer> parseNestedArray(JSONObject jsonObject, String key) throws JSONException {
        if(jsonObject.has(key)) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray(key);

                if(jsonArray.length() > 0) {
                    JSONArray innerArray = jsonArray.getJSONArray(0);
                    Type type = new TypeToken<Set<Integer>>() {}.getType();
                    return GsonInstrumentation.fromJson(new Gson(), JSONArrayInstrumentation.toString(innerArray), type);
                }
            } catch (JSONException jsonException) {
                JSONObject errorStatus = jsonObject.getJSONObject(key);
                if(errorStatus.has("error")) {
                    GeneralLog.e(new JSONException(errorStatus.get("error").toString()));
                }
            }
        }

        return new HashSet<>();
    }

    @Override
    public HasUserInteractionsModel parse(String json) throws JSONException {
        HasUserInteractionsModel hasUserInteractionsModel = new HasUserInteractionsModel();

        // Only the exact text "[]" is treated as no interactions; any other array form reaches the
        // JSONObject constructor and throws.
        if (json.equals("[]")) {
            return hasUserInteractionsModel;
        }

        JSONObject jsonObject = new JSONObject(json);

        // A top-level error turns the whole response into a failure rather than a partly filled
        // model.
        if (jsonObject.has("error")) {
            throw new JSONException(jsonObject.get("error").toString());
        }

        // When a group is absent its setters are not called, so those fields keep the model's own
        // defaults.
        if (jsonObject.has("isFavorite")) {
            JSONObject isFavoriteObject = jsonObject.getJSONObject("isFavorite");
            hasUserInteractionsModel.setPhonograms(parseNestedArray(isFavoriteObject, "phonograms"));
            hasUserInteractionsModel.setAlbums(parseNestedArray(isFavoriteObject, "albums"));
            hasUserInteractionsModel.setArtists(parseNestedArray(isFavoriteObject, "artists"));

            hasUserInteractionsModel.setRadios(parseNestedArray(isFavoriteObject, "radios"));
        }

        if (jsonObject.has("isFollowing")) {
            JSONObject isFollowingObject = jsonObject.getJSONObject("isFollowing");
            hasUserInteractionsModel.setPlaylists(parseNestedArray(isFollowingObject, "playlists"));
            hasUserInteractionsModel.setUsers(parseNestedArray(isFollowingObject, "users"));
        }

        return hasUserInteractionsModel;
    }
}
