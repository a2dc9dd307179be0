/*
 * Starts a radio from an artist or genre id. getUrl builds the request path from the music
 * manager's endpoint, a segment chosen by type, the app id, the country and the language.
 * processResponse rejects an empty JSON array, then turns the first inner list from JSON.loadJSON
 * into TrackVO objects through ParserTrack.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.ParserTrack;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

@Instrumented
public class RadioPredictiveTask extends AbstractRequestTask<ArrayList<TrackVO>> {

    public static final String REQUEST_TAG = "RadioPredictiveTask";
    /**
     * TYPE: TYPES ALLOWED FOR PREDICTIVE'S SEARCH
     * TYPE_ARTIST ------> ID Artist
     * TYPE_GENRE ----->  ID Genre
     */
    public @interface TypePrediction {
        int TYPE_ARTIST = 0;
        int TYPE_GENRE = 1;
    }

    /**
     * The id placed after /idArtist/ or /idGenre/, depending on type.
     */
    private String idPrediction;

    @TypePrediction
    private int type;

    public RadioPredictiveTask(Context context, @TypePrediction int type, String id) {
        super(context);
        this.type = type;
        this.idPrediction = id;
    }

    @Override
    public String getUrl() {
        // Example: with TYPE_GENRE and id "12", the path is the endpoint followed by
        // radio/startRadio/idGenre/12/appId/, then the app id, /ct/, the country, /lang/ and the
        // language.
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        builder.append("radio/startRadio");
        addTypeRequest(builder);
        builder.append("/appId/").append(APP_ID);
        builder.append("/ct/").append(getCountryCode());
        builder.append("/lang/").append(getLanguage());
        return builder.toString();
    }

    private void addTypeRequest(StringBuilder builder) {
        // A type other than the two constants appends nothing, so radio/startRadio is followed
        // directly by /appId/.
        switch (type){
            case TypePrediction.TYPE_ARTIST:
                builder.append("/idArtist/");
                builder.append(idPrediction);
               break;
            case TypePrediction.TYPE_GENRE:
                builder.append("/idGenre/");
                builder.append(idPrediction);
                break;

        }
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
    public ArrayList<TrackVO> processResponse(String response) throws Exception {
        JSONArray array = new JSONArray(response);
        // An empty array counts as a failure, and a bare Exception is thrown instead of returning
        // an empty list.
        if (array.length() <= 0) {
            throw new Exception();
        }

        ArrayList<TrackVO> songs = new ArrayList<TrackVO>();
        ParserTrack parserTrack = new ParserTrack();

        // Only the first inner list is read, and a null or empty result from loadJSON yields an
        // empty list.
        ArrayList<ArrayList<HashMap<String, String>>> list = JSON.loadJSON(response);
        if (list != null && list.size() > 0) {
            ArrayList<HashMap<String, String>> tempSongs = list.get(0);

            for (int i = 0, j = tempSongs.size(); i < j; i++) {
                TrackVO track = parserTrack
                        .parse(tempSongs.get(i));

                songs.add(track);
            }
        }
        return songs;
    }
}
