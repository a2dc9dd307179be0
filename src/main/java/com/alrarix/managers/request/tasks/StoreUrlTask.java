/*
 * Loads the list of store URLs for the current country from the CDN endpoint and parses the reply,
 * a JSON array, into StoreUrl objects with Gson. The country code override falls back to the
 * store's default country when the base task has none, and getUrl uses that override.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.StoreUrl;
import com.google.gson.reflect.TypeToken;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Store;

import java.lang.reflect.Type;
import java.util.List;

public class StoreUrlTask extends AbstractRequestTask<List<StoreUrl>> {

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getCDNEndPoint());
        builder.append("store/storesUrl");
        builder.append("/appId/");
        builder.append("00022b851d34aacd2f00ea5301d26c60");
        builder.append("/ct/");
        builder.append(getCountryCode());
        return builder.toString();
    }

    @Override
    public List<StoreUrl> processResponse(String response) throws Exception {
        // An anonymous TypeToken subclass keeps the generic element type that a plain List.class
        // would lose, so Gson builds StoreUrl items rather than maps.
        Type listType = new TypeToken<List<StoreUrl>>() {
        }.getType();
        return GsonSingleton.getInstanceGson().fromJson(response, listType);
    }

    public StoreUrlTask(Context context) {
        super(context);
    }

    @Override
    public String getCountryCode() {
        String ct = super.getCountryCode();
        return TextUtils.isEmpty(ct) ? Store.getDefaultCountryCode(getContext()) : ct;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
