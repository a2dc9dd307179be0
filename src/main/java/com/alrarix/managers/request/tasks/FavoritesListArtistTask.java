/*
 * Builds the favorite-artists URL for one page and returns the response body unchanged. Any
 * parsing is left to the caller, unlike FavoriteArtistsTask, which parses the same endpoint into
 * models.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;

/**
 * Used to load favorites (artist) of an account.
 * <p>
 * The raw response is returned as is.
 */
public class FavoritesListArtistTask extends AbstractRequestTask<String> {

    /**
     * Defaults are 2000 items from offset 0; the setters must run before getUrl to take effect.
     */
    private int size = 2000;
    private int start = 0;

    public FavoritesListArtistTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {

        return RequestMusicManager.getApiEndPoint() + "favorites/list_artist/start/" + start + "/size/" + size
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
