/*
 * Reads a flat JSON object into a MusicIdManagerConfig. Four string keys are required and two
 * integers are optional with defaults.
 */
package com.alrarix.parsers;

import com.alrarix.models.MusicIdManagerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicIdManagerConfigParser extends AbstractParser {

    public MusicIdManagerConfigParser() {
        super();
    }

    @Override
    public MusicIdManagerConfig parse(String jsonString) throws JSONException {

        JSONObject jsonTree = new JSONObject(jsonString);

        // getString throws JSONException if any of these four keys is missing, so the whole parse
        // fails.
        String apiKey = jsonTree.getString("apiKey");
        String imageLogo = jsonTree.getString("imageLogo");
        String imageIcon = jsonTree.getString("imageIcon");
        String serviceUrl = jsonTree.getString("serviceUrl");
        // Absent keys fall back to 3 and 2; a present but non-numeric value still throws.
        int maxRetries = jsonTree.has("maxRetries") ? jsonTree.getInt("maxRetries") : 3;
        int  idSecondsLength = jsonTree.has("idSecondsLength") ? jsonTree.getInt("idSecondsLength") : 2;

        // apiKey is passed fourth, after serviceUrl, not first as it was read.
        return new MusicIdManagerConfig(imageLogo, imageIcon, serviceUrl, apiKey, maxRetries, idSecondsLength);
    }

}
