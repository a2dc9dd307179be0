/*
 * Builds the DJ list for the device's country, which it reads from Store through the application
 * context. The country passed to the base constructor is not used. Each array entry supplies a
 * name, user id, photo and follower count. Its "songs" string goes to DjSongParser together with
 * the DJ's user id. A missing field throws a JSONException.
 */
package com.alrarix.parsers;

import com.alrarix.models.DJ;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse Dj data response.
 */
public class DjParser extends AbstractParser<List<DJ>> {

    @Override
    public List<DJ> parse(String response) throws JSONException {

        JSONObject json = new JSONObject(response);
        String country = Store.getCountryCode(MyApplication.getAppContext());

        JSONArray jArray;
        // Falls back to the "default" array. If that is also absent, getJSONArray throws.
        if (json.has(country)) {
            jArray = json.getJSONArray(country);
        } else {
            jArray = json.getJSONArray(DEFAULT);
        }

        List<DJ> djs = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            DJ dj = new DJ();
            dj.setName(jArray.getJSONObject(i).getString("name"));
            dj.setUserId(jArray.getJSONObject(i).getString("user_id"));
            dj.setShortUserPhoto(jArray.getJSONObject(i).getString("short_user_photo"));
            // getUserId is read here, so the user id must be set above before the songs are
            // parsed.
            dj.setSongList(DjSongParser.parse(jArray.getJSONObject(i).getString("songs"),
                    dj.getUserId()));
            dj.setNumFollowers(jArray.getJSONObject(i).getInt("num_followers"));
            djs.add(dj);
        }
        return djs;
    }
}
