/*
 * Builds a share request for one playlist from the country code, the playlist id and facebook,
 * then turns the JSON reply into a Share through Gson.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.model.Share;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.services.Request_URLs;

@Instrumented
public class SharePlaylistTask extends AbstractRequestTask<Share> {

    //region members

    private String playlistId;

    //endregion

    //region constructor

    public SharePlaylistTask(Context context, String playlistId) {
        super(context);
        this.playlistId = playlistId;
    }
    //endregion

    //region @Override

    @Override
    public Share processResponse(String s) throws Exception {
        // A new Gson instance is made on each call; a reply that is not a JSON object shaped like
        // Share makes Gson throw.
        return new Gson().fromJson(s, Share.class);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_SHARE_PLAY_LIST(getCountryCode(), playlistId, "facebook");
    }

    //endregion
}
