/*
 * POSTs to the partner login-by-access-token path, with the app id, the app version, the
 * instance's ct and getLanguage() as URL segments. It hands back the raw response string with
 * caching off.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.android.volley.Request.Method;

public class Claro360partnerLoginByAccessTokenTask extends AbstractRequestTask<String> {
    /**
     * ct belongs to each instance and is the value that instance uses when
     * building its URL.
     */
    public String ct;

    public Claro360partnerLoginByAccessTokenTask(Context context, String ct) {
        super(context);
        this.ct = ct;
    }
    @Override
    public String processResponse(@NonNull String response) throws Exception {
        return response;
    }

    @Override
    public String getUrl() {
        // ct is a public field, so whatever value it holds when getUrl runs is what reaches the
        // URL. Unlike the other two Claro360 tasks here, this one takes the language from the
        // inherited getLanguage().
        return RequestMusicManager.getApiEndPoint() +
                "claro360IntegrationServices/partnerLoginByAccessToken" +
                "/appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + ct +
                "/lang/" + getLanguage()
                ;
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public boolean getCache() {
        return false;
    }
}
