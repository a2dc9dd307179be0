/*
 * Removes a radio station from the favorites by placing its id in the URL path, using request
 * method code 0, and reports success as a Boolean.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;

import org.json.JSONObject;

public class FavoriteRemoveRadio extends AbstractRequestTask<Boolean> {

    private final String radioId;

    public FavoriteRemoveRadio(Context context, @NonNull String radioId) {
        super(context);
        this.radioId = radioId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        // A reply without "response" throws; otherwise the result is true only when the value
        // equals the string "success", and any other value gives false rather than an error.
        if (!json.has("response")) {
            throw new Exception();
        }
        return json.get("response").equals("success");
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() + "favorites/remove_radio_favorite"
                + "/station_id/" + radioId
                + "/appId/" + "YOUR_APP_ID"
                + "/ct/" + getCountryCode()
                + "/lang/" + getLanguage();
    }
}
