package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.GenreRadio;
import com.draralor.imk.services.Request_URLs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Loads the detail (its stations) of one genre radio.
 */
public class GenreRadioTask extends AbstractRequestTask<List<GenreRadio>> {

    private final String radioId;

    public GenreRadioTask(Context context, String radioId) {
        super(context);
        this.radioId = radioId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_RADIO_GENRE(getCountryCode(), radioId);
    }

    @Override
    public List<GenreRadio> processResponse(String response) throws Exception {
        return GsonSingleton.getInstanceGson().fromJson(response, new TypeToken<List<GenreRadio>>() {
        }.getType());
    }
}
