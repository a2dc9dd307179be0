/*
 * Checks whether one radio station is among the user's favorites, passing the station id, wap
 * token, country and language as path segments. processResponse reduces the reply to a single
 * Boolean, and the result is not cached.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Store;

import org.json.JSONObject;

@Instrumented
public class IsFavoriteRadioTask extends AbstractRequestTask<Boolean> {

    private int radioId;

    public IsFavoriteRadioTask(Context context,int radioId) {
        super(context);
        this.radioId = radioId;
    }

    @Override
    public String getUrl() {
       return new StringBuilder(RequestMusicManager.getApiEndPoint()).append("favorites/is_radio_favorite").
                append("/token_wap/").append(getTokenWap()).
                append("/station_id/").append(radioId).
                append("/ct/").append(Store.getCountryCode(getContext())).
                append("/lang/").append(DiskUtility.getInstance().getLanguage()).
                toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject jsonObject = JSONObjectInstrumentation.init(response);
        // A reply without isFavorite counts as false rather than as an error, so
        // {"isFavorite":true} gives true and {} gives false. A non-boolean value under the key
        // throws JSONException.
        return jsonObject.has("isFavorite") && jsonObject.getBoolean("isFavorite");
    }

    @Override
    public boolean getCache() {
        return false;
    }
}
