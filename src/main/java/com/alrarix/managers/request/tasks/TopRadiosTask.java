/*
 * Loads featured radio stations for a country from the radio endpoint and parses the reply array
 * into TopRadios objects with Gson. Unlike the other tasks here, it extends AbstractMobzillaTask.
 * The country id passes through Store.getCountryCodeNum before it goes into the query string.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.TopRadios;
import com.google.gson.reflect.TypeToken;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Store;

import java.lang.reflect.Type;
import java.util.List;

public class TopRadiosTask extends AbstractMobzillaTask<List<TopRadios>> {

    private final String mCountryId;

    public TopRadiosTask(Context context, String countryId) {
        super(context);
        mCountryId = countryId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The parameters go in as a query string, unlike the path segments the other tasks use.
        // The partner_token value is fixed in the code.
        return RequestMusicManager.getRadioEndPoint() + "/api/FeaturedStations" +
                "?partner_token=" + "YOUR_PARTNER_TOKEN" + "&id=" + Store.getCountryCodeNum(mCountryId);
    }

    @Override
    public List<TopRadios> processResponse(String response) throws Exception {
        Type listType = new TypeToken<List<TopRadios>>() {
        }.getType();
        return GsonSingleton.getInstanceGson().fromJson(response, listType);
    }
}
