/*
 * Builds the store-list request URL for the device's country and turns the JSON reply into a list
 * of lists of string maps, with caching turned off.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.model.Store;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;

import java.util.ArrayList;
import java.util.HashMap;

public class StoresUrlTask extends ApiVersionedTask<ArrayList<ArrayList<HashMap<String, String>>>> {

    public StoresUrlTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        // The country code is looked up from the context on each call rather than stored in the
        // task.
        return Request_URLs.REQUEST_URL_STORE(Store.getCountryCode(getContext()));
    }

    @Override
    public ArrayList<ArrayList<HashMap<String, String>>> processResponse(String response) throws Exception {
        return JSON.loadJSON(response);
    }

    @Override
    public boolean getCache() {
        return false;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
