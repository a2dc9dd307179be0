/*
 * Builds the request for a privacy text and returns the value under the response's "privacy" key
 * as a string. Country and language are taken from the base task at construction and can be
 * replaced with the setters before the URL is built.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.services.Connectivity;

import org.json.JSONObject;

public class PrivacyTask extends AbstractRequestTask<String> {

    /**
     * getUrl reads this field, so setCountry must be called before the URL is built for the new
     * value to take effect.
     */
    private String country;
    private String lang;

    public PrivacyTask(Context context) {
        super(context);
        country = getCountryCode();
        lang = getLanguage();
    }

    @Override
    public String getUrl() {

        final String DEVICE_ANDROID = "00022b851d34aacd2f00ea5301d26c60";
        StringBuilder baseHost = new StringBuilder(RequestMusicManager.getApiEndPoint());

        baseHost.append("store/privacy")

                    .append("/" + "appId"+ "/")
                    .append(DEVICE_ANDROID)

                .append("/" + "lang"+ "/")
                .append(lang)

                .append("/" + "ct"+ "/")
                .append(country);

        return String.valueOf(baseHost);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String processResponse(String jsonResponse) throws Exception {
        JSONObject jObj = new JSONObject(jsonResponse);
        // A body without the key fails with a bare Exception, whatever else it contains.
        if (!jObj.has("privacy")) throw new Exception();
        // toString gives the JSON text of a nested object or array, and the string itself for a
        // plain string.
        return jObj.get("privacy").toString();
    }

    @Override
    public boolean isForceCache() {
        // Returns true in offline mode so the cached response is used.
        return Connectivity.isOfflineMode(getContext());
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

}
