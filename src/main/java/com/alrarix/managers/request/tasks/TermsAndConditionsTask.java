/*
 * Retrieves the store terms text for a language and country and returns the "terms" value as a
 * string. Language and country are captured from the base task in the constructor. Later locale
 * changes reach getUrl only through setLang or setCountry, and in offline mode the request is
 * forced to cache.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.services.Connectivity;

import org.json.JSONObject;

public class TermsAndConditionsTask extends AbstractRequestTask<String> {

    private String lang;
    private String country;

    public TermsAndConditionsTask(Context context) {
        super(context);
        // Read once here, so the URL keeps these values even if the base task would later report
        // different ones.
        country = getCountryCode();
        lang = getLanguage();
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        builder.append("store/terms");
        builder.append("/appId/");
        builder.append("00022b851d34aacd2f00ea5301d26c60");
        builder.append("/lang/");
        builder.append(lang);
        builder.append("/ct/");
        builder.append(country);
        return builder.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String processResponse(String response) throws Exception {
        String message;
        JSONObject jObj = new JSONObject(response);
        if (jObj.has("terms")) {
            // get followed by toString also accepts a non-string value; an object, for example,
            // comes back as its JSON text. A missing key throws a bare Exception, so the caller
            // gets an error rather than null.
            message = jObj.get("terms").toString();
        } else {
            throw new Exception();
        }
        return message;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    @Override
    public boolean isForceCache() {
        return Connectivity.isOfflineMode(getContext());
    }
}
