/*
 * Asks whether a promotion is available, choosing the anonymous or the regular path from the
 * stored login state. It returns the whole parsed JSON body without checking any key.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import org.json.JSONObject;

public class PromotionAvailableTask extends AbstractRequestTask<JSONObject> {
    public PromotionAvailableTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        final boolean isAnonymous = LoginRegisterReq.isAnonymous(mContext);
        String path = "promotion";
        // Example: an anonymous user gets "promotion/availableAnonymous", and everyone else gets
        // "promotion/available".
        path += isAnonymous ? "/availableAnonymous" : "/available";
        return  RequestMusicManager.getApiEndPoint() +  path
                + "/appId/" + "00022b851d34aacd2f00ea5301d26c60"
                + "/appVersion/" + "00022b851d34aacd2f00ea5301d26c60"
                + "/ct/" + getCountryCode()
                + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Override
    public JSONObject processResponse(String jsonResponse) throws Exception {
        // A body that is not a JSON object makes the constructor throw JSONException.
        JSONObject jObject = new JSONObject(jsonResponse);
        return jObject;
    }

}
