/*
 * Requests predictive search results for one query string and parses them into
 * SearchPredictiveResults. getParams adds the query, the API version and a result cap for each
 * category to the base parameters, each cap sent as a decimal string. The setters change a cap
 * before the request is built. processResponse hands the nested response object to
 * SearchPredictiveParser and treats an empty result as a failure.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.alrarix.models.SearchPredictiveResults;
import com.alrarix.parsers.SearchPredictiveParser;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class SearchPredictiveTask extends MfwkRequestTask<SearchPredictiveResults> {

    private static final String VALUE_PARAM = "value";
    private static final String ALBUMS_PARAM = "albums";
    private static final String ARTISTS_PARAM = "artists";
    private static final String PLAYLISTS_PARAM = "playlists";
    private static final String TRACKS_PARAM = "tracks";
    private static final String RADIOS_PARAM = "radios";

    private static final String USERS_PARAM = "users";
    private static final String BEST_RESULT_PARAM = "bestresults";

    private static final String API_ENDPOINT = "/services/search/predictive";
    private static final String API_VERSION_VALUE = "v6";

    private String mValue;

    /**
     * Each category cap defaults to 4 and the best-results cap to 1, so a request with defaults
     * carries albums=4, tracks=4 and the other categories at 4, plus bestresults=1.
     */
    private int users = 4;
    private int radios = 4;
    private int albums = 4;
    private int tracks = 4;
    private int artists = 4;
    private int playlists = 4;
    private int bestResults = 1;

    public SearchPredictiveTask(Context context, Fragment fragment, String value) {
        super(context, fragment);
        mValue = value;
    }

    @Override
    public Map<String, String> getParams() {

        // The base map is kept in mGetParams and extended in place; the keys put here replace any
        // base entries with the same name.
        mGetParams = super.getParams();
        mGetParams.put("api_version", API_VERSION_VALUE);
        mGetParams.put(VALUE_PARAM, mValue);
        mGetParams.put(ALBUMS_PARAM, Integer.toString(albums));
        mGetParams.put(ARTISTS_PARAM, Integer.toString(artists));
        mGetParams.put(PLAYLISTS_PARAM, Integer.toString(playlists));
        mGetParams.put(RADIOS_PARAM, Integer.toString(radios));
        mGetParams.put(TRACKS_PARAM, Integer.toString(tracks));
        mGetParams.put(USERS_PARAM, Integer.toString(users));
        mGetParams.put(BEST_RESULT_PARAM, Integer.toString(bestResults));

        return mGetParams;
    }

    @Override
    protected String getApiEndpoint() {
        return API_ENDPOINT;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SearchPredictiveResults processResponse(String response) throws Exception {

        SearchPredictiveParser parser = new SearchPredictiveParser();
        JSONObject responseObject = JSONObjectInstrumentation.init(response);

        // getJSONObject throws when response is missing or is not an object, so such replies fail
        // before parsing.
        JSONObject resultsObject = responseObject.getJSONObject("response");

        // The nested object is turned back into text because the parser takes a string.
        SearchPredictiveResults results = parser.parse(JSONObjectInstrumentation.toString(resultsObject));

        // An empty result raises an exception, so a successful task only ever delivers non-empty
        // results.
        if (results.isEmpty()) {
            throw new Exception("Empty Results");
        }

        return results;
    }

    @Override
    public boolean getCache() {
        return false;
    }

    /**
     * Values are sent unchecked: setMaxResultsAlbums(10) makes the request carry albums=10, and
     * zero or negative values are sent exactly as given.
     */
    public void setMaxResultsAlbums(int max) {
        albums = max;
    }

    public void setMaxResultsArtist(int max) {
        artists = max;
    }

    public void setMaxResultsPlaylist(int max) {
        playlists = max;
    }

    public void setMaxResultsRadios(int max) {
        radios = max;
    }

    public void setMaxResultsTracks(int max) {
        tracks = max;
    }

    public void setMaxResultsUsers(int max) {
        users = max;
    }

    public void setMaxBestResults(int max) {
        bestResults = max;
    }

}
