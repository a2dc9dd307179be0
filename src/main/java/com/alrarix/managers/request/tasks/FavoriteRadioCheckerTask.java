/*
 * Toggles a station's follow state on the server: the favorite flag captured at construction picks
 * the unfollow or follow URL, and the response sets the opposite flag on the same Radio.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.Radio;
import com.draralor.imk.services.Request_URLs;

/**
 * Modifica el "estado favorito" de una estación en el servidor.
 */
public class FavoriteRadioCheckerTask extends AbstractRequestTask<Radio> {

    private final Radio selectedRadio;
    private final boolean isFavorite;
    private final String radioId;

    public FavoriteRadioCheckerTask(Context context, Radio selectedStation) {
        super(context);
        selectedRadio = selectedStation;
        // Read once, so later changes to the Radio's flag alter neither the URL nor the value
        // processResponse sets.
        isFavorite = selectedRadio.isFavorite();
        radioId = selectedRadio.getRadioIdString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return isFavorite ?
                Request_URLs.REQUEST_URL_UNFOLLOW_RADIO(getCountryCode(), radioId) :
                Request_URLs.REQUEST_URL_FOLLOW_RADIO(getCountryCode(), radioId);
    }

    @Override
    public Radio processResponse(String response) throws Exception {
        // The response body is ignored; a station captured as favorite (true) ends up false after
        // the unfollow request.
        selectedRadio.setFavorite(!isFavorite);
        return selectedRadio;
    }

    @Override
    public boolean getCache() {
        return false;
    }
}
