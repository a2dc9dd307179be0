/*
 * Asks whether one radio station is a favorite and writes the answer onto the Radio object passed
 * to the constructor. The URL comes from Request_URLs using the country code and the station id.
 * processResponse returns that same Radio instance.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.Radio;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteRadioTask extends AbstractRequestTask<Radio> {

    private static final String IS_FAVORITE_KEY = "isFavorite";
    private final Radio selectedStation;
    private final String radioId;

    public FavoriteRadioTask(Context context, Radio station) {
        super(context);
        selectedStation = station;
        // The id is read once here, so a later change to the station's id does not change the URL.
        radioId = station.getRadioIdString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Radio processResponse(String response) throws Exception {

        try {

            JSONObject json = new JSONObject(response);

            // If the key is missing, the body is not JSON, or the value is not a boolean, the flag
            // keeps its old value; JSONException is logged rather than thrown, so the caller still
            // gets the station back.
            if (json.has(IS_FAVORITE_KEY)) {

                boolean isFavorite = json.getBoolean(IS_FAVORITE_KEY);
                selectedStation.setFavorite(isFavorite);
            }

        } catch (JSONException e) {
            GeneralLog.e(e);
        }

        return selectedStation;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_IS_FAVORITE_RADIO(getCountryCode(), radioId);
    }
}
