/*
 * Requests the top genre list for the current country and language from the CDN endpoint and
 * parses the JSON array reply into Genre objects.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.Genre;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Store;

public class TopGenresTask extends AbstractRequestTask<Genre[]> {

    public TopGenresTask(Context context, boolean isFromHome) {
        super(context);
        this.isFromHome = isFromHome;
    }

    /**
     * Records the constructor's flag; nothing in this class reads it.
     */
    public boolean isFromHome;

    @Override
    public String getUrl() {
        return RequestMusicManager.getCDNEndPoint() + "top/listGenres/appId/APP_ID_PLACEHOLDER/appVersion/APP_VERSION_PLACEHOLDER/ct/" + Store.getCountryCode(mContext) + "/lang/" + getLanguage();
    }

    @Override
    public Genre[] processResponse(String response) throws Exception {
        // Returns the raw array, so an empty JSON array gives a zero-length array rather than
        // null.
        return GsonSingleton.getInstanceGson().fromJson(response, Genre[].class);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
