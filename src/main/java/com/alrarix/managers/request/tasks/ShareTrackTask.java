/*
 * Requests share data for one track on the share-music URL and parses the reply into a Share with
 * Gson. The social network is chosen by the caller, or defaults to facebook through the
 * two-argument constructor.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.model.Share;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.services.Request_URLs;

@Instrumented
public class ShareTrackTask extends AbstractRequestTask<Share> {

    //region members

    private String trackId;
    private String socialNetwork;

    //endregion

    //region constructor

    public ShareTrackTask(Context context, String trackId, String socialNetwork) {
        super(context);
        this.trackId = trackId;
        this.socialNetwork = socialNetwork;
    }

    public ShareTrackTask(Context context, String trackId){
       // Delegates so the default network lives in one place; both constructors leave the same
       // fields set.
       this(context, trackId, "facebook");
    }

    //endregion

    //region @Override

    @Override
    public Share processResponse(String s) throws Exception {
        return new Gson().fromJson(s, Share.class);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // socialNetwork is passed through unchanged, so a null given to the three-argument
        // constructor reaches the URL builder as null.
        return Request_URLs.REQUEST_URL_SHARE_MUSIC(getCountryCode(), trackId, socialNetwork);
    }
    //endregion
}
