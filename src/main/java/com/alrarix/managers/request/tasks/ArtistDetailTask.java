/*
 * Requests one artist's detail record from the CDN endpoint and maps the JSON object onto
 * ArtistVO. The artist id comes from the two-argument constructor or from setArtistId. It must be
 * set before getUrl runs, because the URL path embeds it directly.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.ArtistVO;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Store;

@Instrumented
public class ArtistDetailTask  extends AbstractRequestTask<ArtistVO>{
    private String artistId;

    public ArtistDetailTask (Context context){
        super(context);
    }

    public ArtistDetailTask (Context context, String artistId){
        super(context);
        this.artistId = artistId;
    }

    @Override
    public ArtistVO processResponse(String content) throws Exception {
        Gson gson = new Gson();
        return GsonInstrumentation.fromJson(gson, content, ArtistVO.class);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The path is built from key/value segments. The country is the stored one for mContext
        // and the language comes from DiskUtility, so one artist id yields different URLs per
        // region and language. A null artistId is joined in as the text "null".
        String url = RequestMusicManager.getCDNEndPoint() + "artist/detail/artistId/"
                +artistId+"/appId/APP_ID_PLACEHOLDER/appVersion/"
                + "APP_ID_PLACEHOLDER/ct/"
                +Store.getCountryCode(mContext)+"/lang/"
                + DiskUtility.getInstance().getLanguage();
        return url;
    }

    /**
     * Despite the parameter name, this value becomes the artist id placed in the URL.
     */
    public void setArtistId(String playListId) {
        this.artistId = playListId;
    }
}
