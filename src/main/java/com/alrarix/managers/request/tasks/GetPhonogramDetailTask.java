/*
 * Asks Request_URLs for the detail URL of the phonogram id given at construction, scoped by the
 * user's country. It maps the JSON body straight onto PhonogramDetail with the shared Gson
 * instance.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.PhonogramDetail;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.services.Request_URLs;

/**
 * Loads the detail (composers, label, ...) of one phonogram.
 */
public class GetPhonogramDetailTask extends AbstractRequestTask<PhonogramDetail> {

    private final String phonogramId;

    public GetPhonogramDetailTask(Context context, String phonogramId) {
        super(context);
        this.phonogramId = phonogramId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_DETAIL_PHONOGRAM_BY_ID(phonogramId, getCountryCode());
    }

    @Override
    public PhonogramDetail processResponse(String response) throws Exception {
        // Fields missing from the body keep their default null or zero in the result.
        return GsonSingleton.getInstanceGson().fromJson(response, PhonogramDetail.class);
    }
}
