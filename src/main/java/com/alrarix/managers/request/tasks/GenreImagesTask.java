/*
 * Fetches one JSON object per country from the static files host, with the country code as the
 * last path segment. It flattens that object into a map from each key to its string value.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the genre images from the static files host: a JSON object from genre alias to image URL.
 */
public class GenreImagesTask extends AbstractRequestTask<Map<String, String>> {

    public GenreImagesTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getStaticFilesHost(mContext) + "genres/images/ct/" + getCountryCode();
    }

    @Override
    public Map<String, String> processResponse(String response) throws Exception {
        JSONObject images = new JSONObject(response);
        Map<String, String> imageMap = new HashMap<>();
        // Copies every key of the object, and an empty object gives an empty map. The HashMap's
        // order need not follow the JSON's.
        for (Iterator<String> aliases = images.keys(); aliases.hasNext(); ) {
            String alias = aliases.next();
            imageMap.put(alias, images.getString(alias));
        }
        return imageMap;
    }
}
