/*
 * Fetches the list of store URLs with a GET to the CDN endpoint and returns it as an ArrayList of
 * StoreUrl parsed by the shared Gson instance.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.StoreUrl;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handles the request for the ordered store URLs
 */
@Instrumented
public class OrderedStoresUrlTask extends ApiVersionedTask<ArrayList<StoreUrl>> {

    public OrderedStoresUrlTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0; // GET
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getCDNEndPoint());

        builder.append("store/orderedStoresUrl");
        builder.append("/appId/").append("YOUR_APP_ID");

        String countryCode = getCountryCode();
        // The country segment is optional: a null or empty code gives a URL that ends at the appId
        // segment.
        if (countryCode != null && !countryCode.isEmpty()) {
            builder.append("/ct/").append(countryCode);
        }

        return builder.toString();
    }

    @Override
    public ArrayList<StoreUrl> processResponse(String response) throws Exception {
        Gson gson = GsonSingleton.getInstanceGson();
        StoreUrl[] store = gson.fromJson(response, StoreUrl[].class);
        // Arrays.asList gives a fixed-size view of the array, so it is copied into a new ArrayList
        // to match the return type and allow later resizing.
        return new ArrayList<>(Arrays.asList(store));
    }

}
