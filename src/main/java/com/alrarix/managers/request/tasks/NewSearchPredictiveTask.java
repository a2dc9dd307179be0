/*
 * Builds a GET request for predictive search suggestions and turns the reply into
 * NewSearchPredictiveResults. getUrl takes the search host and then calls getParams. getParams
 * starts from the inherited parameters and adds the API version, the query and a result cap for
 * each category, so the setters only take effect if they are called before getUrl. processResponse
 * parses the body and treats an empty result as a failure.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.NewSearchPredictiveResults;
import com.alrarix.parsers.NewSearchPredictiveParser;

import java.util.Map;

/**
 * Handles the request for auto complete suggestions
 */
@Deprecated
public class NewSearchPredictiveTask extends MfwkRequestTask<NewSearchPredictiveResults> {

    private static final String API_VERSION_VALUE = "v6";

    private static final String VALUE_PARAM = "value";
    private static final String TRACKS_PARAM = "tracks";
    private static final String RADIOS_PARAM = "radios";
    private static final String PLAYLISTS_PARAM = "playlists";
    private static final String BEST_RESULT_PARAM = "bestresults";
    private static final String ALBUMS_PARAM = "albums";
    private static final String ARTISTS_PARAM = "artists";
    private static final String USERS_PARAM = "users";

    // Parameters
    private String query;
    /**
     * Each category cap defaults to four and best results defaults to one. Each is sent as a
     * decimal string, such as tracks=4. No range check is made, so a setter given 0 or a negative
     * number sends that value unchanged.
     */
    private int users = 4;
    private int radios = 4;
    private int albums = 4;
    private int tracks = 4;
    private int artists = 4;
    private int playlists = 4;
    private int bestResults = 1;

    public NewSearchPredictiveTask(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getParams() {
        // The map from the superclass is kept in mGetParams, and the search entries below replace
        // any keys of the same name it already holds.
        mGetParams = super.getParams();

        mGetParams.put("api_version", API_VERSION_VALUE);

        // The query goes in as set, so if setQuery was never called the value for this key is
        // null.
        mGetParams.put(VALUE_PARAM, query);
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
    public String getUrl() {
        String host = RequestMusicManager.getMfwkSearchHost(mContext);
        // The URL is the search host plus the query string built from getParams, so every
        // parameter travels in the URL rather than in a body.
        url = host;
        url = buildUrlWithParams(url, getParams());
        return url;
    }

    @Override
    public NewSearchPredictiveResults processResponse(String response) throws Exception {
        NewSearchPredictiveParser parser = new NewSearchPredictiveParser();
        NewSearchPredictiveResults result = parser.parse(response);
        // An empty parse result is raised as an exception, so the caller gets a failure instead of
        // an empty suggestion set.
        if (result.isEmpty()) {
            throw new Exception("Empty results");
        } else {
            return result;
        }
    }

    @Override
    public String getApiEndpoint() {
        // Returns an empty string because getUrl builds the whole address from the search host.
        return "";
    }

    @Override
    public int getMethod() {
        return 0; // GET
    }

    public void setMaxBestResults(int bestResult) {
        this.bestResults = bestResult;
    }

    public void setMaxResultsAlbums(int albums) {
        this.albums = albums;
    }

    public void setMaxResultsArtist(int artists) {
        this.artists = artists;
    }

    public void setMaxResultsPlaylist(int playlists) {
        this.playlists = playlists;
    }

    public void setMaxResultsRadios(int radios) {
        this.radios = radios;
    }

    public void setMaxResultsTracks(int tracks) {
        this.tracks = tracks;
    }

    public void setMaxResultsUsers(int users) {
        this.users = users;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
