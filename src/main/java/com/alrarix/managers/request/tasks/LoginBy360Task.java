/*
 * Reuses the email and password login, including its post params, error mapping and profile
 * saving, but sends it to a partner login path.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.disk.DiskUtility;

public class LoginBy360Task extends LoginByEmailTask {

    public LoginBy360Task(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
            // Unlike the parent URL, this one adds a language segment. country is the parent's
            // field, so setCountry still applies.
            String url = new StringBuilder(RequestMusicManager.getApiEndPoint()).
                    append("claro360IntegrationServices/partnerLogin").
                    append("/appId/").append(APP_ID).
                    append("/appVersion/").append(APP_VERSION).
                    append("/lang/").append(DiskUtility.getInstance().getLanguage()).
                    append("/ct/").append(country).toString();
            return url;
    }


}
