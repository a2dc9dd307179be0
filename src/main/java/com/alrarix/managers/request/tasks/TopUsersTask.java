/*
 * Fetches the top-users JSON file for the current country and returns it as an unparsed
 * JSONObject.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;

import org.json.JSONObject;

public class TopUsersTask extends AbstractRequestTask<JSONObject> {

    public TopUsersTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The URL joins two string resources with the upper-cased country code, so country br ends
        // the URL with BR-topUsers.json.
        return mContext.getString(R.string.landing_host) + mContext.getString(R.string.landing_menu) + Store.getCountryCode(mContext).toUpperCase() + "-topUsers.json";
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        return new JSONObject(response);
    }

}
