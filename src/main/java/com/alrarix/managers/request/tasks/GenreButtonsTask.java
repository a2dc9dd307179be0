/*
 * Fetches the genre button list for the user's country and language from the CDN endpoint and
 * turns the JSON array reply into GenreButton objects, filling in the URL, method and parsing
 * steps that AbstractRequestTask asks for.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.GenreButton;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Store;

import java.util.Arrays;
import java.util.List;

public class GenreButtonsTask extends AbstractRequestTask<List<GenreButton>> {

    public GenreButtonsTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getCDNEndPoint() + "genre/buttons/ct/" +
                Store.getCountryCode(mContext) + "/appId/APP_ID_PLACEHOLDER/appVersion/APP_VERSION_PLACEHOLDER/lang/" + getLanguage();
    }

    @Override
    public List<GenreButton> processResponse(String response) throws Exception {
        // Gson parses into an array first, and Arrays.asList wraps it in a fixed-size list, so
        // callers cannot add or remove items.
        return Arrays.asList(GsonSingleton.getInstanceGson().fromJson(response, GenreButton[].class));
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
