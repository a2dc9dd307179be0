/*
 * Requests the app tops of one category from the CDN, "general" by default, and returns the reply
 * as an unparsed JSONObject for the caller to read.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Store;

import org.json.JSONObject;

public class TopGetAppTopsTask extends AbstractRequestTask<JSONObject> {

    private String category = "general";

    public TopGetAppTopsTask(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained right after the constructor, as in new
     * TopGetAppTopsTask(ctx).setCategory(...).
     */
    public TopGetAppTopsTask setCategory(String category) {
        this.category = category;
        return this;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // Country and language are read directly from Store and DiskUtility rather than from the
        // base task. The country is lower-cased and the language upper-cased, so BR and pt give
        // /ct/br/lang/PT.
        return RequestMusicManager.getCDNEndPoint() + "top/getAppTops/category/" + category + "/type/novidade" + "/appId/"
                + "00022b851d34aacd2f00ea5301d26c60"
                + "/ct/" + Store.getCountryCode(mContext).toLowerCase()
                + "/lang/" + DiskUtility.getInstance().getLanguage().toUpperCase();
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        return new JSONObject(response);
    }
}
