/*
 * Builds the favorite-tracks URL for one page and returns the body as is. No error check or
 * parsing is done, so even an error body reaches the caller as a plain string.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;

/**
 * Used to get the list of favorite songs.
 */
public class FavoritesListMusicTask extends AbstractRequestTask<String> {

    private int start = 0;
    /**
     * The default page size here is 2000, while FavoriteTracksTask requests 4000 from the same
     * endpoint.
     */
    private int size = 2000;

    public FavoritesListMusicTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {

        return RequestMusicManager.getApiEndPoint() + "favorites/list_music/start/" + start + "/size/" + size
                + "/appId/" + "YOUR_APP_ID" + "/appVersion/" + "YOUR_APP_ID" + "/ct/" + getCountryCode() + "/lang/" + getLanguage();
    }

    @Override
    public String processResponse(String response) throws Exception {
        return response;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
