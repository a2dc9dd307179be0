/*
 * Sends a POST to the partner login path, with the app id, the app version, the language from
 * DiskUtility and the country code fixed at construction as URL segments. The response body comes
 * back unchanged as a String, and caching is disabled.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.android.volley.Request.Method;
import com.draralor.imk.disk.DiskUtility;

public class Claro360LoginTask extends AbstractRequestTask<String> {

    private final String CountryCode;

    public Claro360LoginTask(Context context, String countryCode) {
        super(context);
        this.CountryCode = countryCode;
    }

    @Override
    public String processResponse(@NonNull String response) throws Exception {
        return response;
    }

    @Override
    public String getUrl() {
        // The language is read again on every getUrl call, while the country stays as given to the
        // constructor.
        return RequestMusicManager.getApiEndPoint() +
                "claro360IntegrationServices/partnerLogin" +
                "/appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/lang/" + DiskUtility.getInstance().getLanguage() +
                "/ct/" + CountryCode;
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
