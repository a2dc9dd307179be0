/*
 * Logs out through a GET whose path segments carry the app id, the app version, the country, the
 * language and the stored login token. It returns the raw response text without caching.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.android.volley.Request.Method;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;

public class Claro360LogoutTask extends AbstractRequestTask<String> {

    public Claro360LogoutTask(Context context) {
        super(context);
    }

    @Override
    public String processResponse(@NonNull String response) throws Exception {
        return response;
    }

    @Override
    public String getUrl() {
        // Country and token are looked up from mContext on every call rather than stored, so the
        // URL holds their values at request time, giving the shape
        // .../logout/appId/A/appVersion/V/ct/C/lang/L/token_wap/T.
        return RequestMusicManager.getApiEndPoint() +
                "claro360IntegrationServices/logout" +
                "/appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + Store.getCountryCode(mContext) +
                "/lang/" + DiskUtility.getInstance().getLanguage() +
                "/token_wap/" + LoginRegisterReq.getToken(mContext);
    }


    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public boolean getCache() {
        return false;
    }
}
