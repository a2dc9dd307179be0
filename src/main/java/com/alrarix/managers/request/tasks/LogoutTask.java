/*
 * Logs the user out with a request that sends no params to the profile logout URL. The URL embeds
 * the stored country code and the current language. The reply's "response" field is returned as
 * text, and the task reports the request as necessary unconditionally.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.model.Store;

import org.json.JSONObject;

public class LogoutTask extends AbstractRequestTask<String> {

    @Override
    public String getUrl() {
        return new StringBuilder(RequestMusicManager.getApiEndPoint()).append("profile/logout/appId/")
                .append("YOUR_APP_ID")
                .append("/appVersion/")
                .append("YOUR_APP_ID")
                .append("/ct/")
                .append(Store.getCountryCode(mContext))
                .append("/lang/")
                .append(getLanguage())
                .toString();
    }

    @Override
    public String processResponse(final String responseString) throws Exception {
        JSONObject jsonObject = new JSONObject(responseString);
        // optString returns an empty string instead of throwing when "response" is missing, so
        // callers must treat "" as no answer.
        return jsonObject.optString("response");
    }

    public LogoutTask(Context ctx) {
        super(ctx);
    }

    @Override
    public int getMethod() {
        return 0;
    }
    @Override
    public boolean isNecessaryMakeRequest() {
        return true;
    }
}
