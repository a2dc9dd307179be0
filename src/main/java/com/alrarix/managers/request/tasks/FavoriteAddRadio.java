/*
 * Adds a radio station to the favorites with a request whose URL carries all the data as path
 * segments; the class does not override getPostParams. It reports whether the server answered
 * success.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;

import org.json.JSONObject;

/**
 * Task for add a radio station to the favorite stations list
 *
 */
public class FavoriteAddRadio extends AbstractRequestTask<Boolean> {

    private final String radioId;

    public FavoriteAddRadio(Context context, @NonNull String radioId) {
        super(context);
        this.radioId = radioId;
    }

    @Override
    public String getUrl() {
        // The station id goes in as the pair of segments station_id/<radioId>, followed by the
        // appId, ct and lang segments.
        return RequestMusicManager.getApiEndPoint()
                + "favorites/add_radio_favorite"
                + "/"
                + "station_id"
                + "/"
                + radioId
                + "/appId/"
                + "APP_ID_PLACEHOLDER"
                + "/ct/"
                + getCountryCode()
                + "/lang/"
                + getLanguage();
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        if (!jsonObject.has("response")) {
            throw new Exception();
        }
        // A missing response key throws. Otherwise the value is compared with equals, so only the
        // string "success" gives true, and any other value, including a non-string one, gives
        // false.
        return jsonObject.get("response").equals("success");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
