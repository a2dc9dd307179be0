/*
 * Asks whether the social level modal should be shown for a user. The request URL carries the app
 * id, app version, country, user id and language, and the result is the reply's show flag.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;

import org.json.JSONObject;

public class SocialLevelModalTask extends AbstractRequestTask<Boolean> {

    //region members

    private String idUser;

    //endregion

    //region constructors

    public SocialLevelModalTask(Context context, @NonNull String idUser) {
        super(context);
        this.idUser = idUser;
    }

    //endregion


    //region @Override

    @Override
    public String getUrl() {
        // Segment order is fixed as levelModal, appId, appVersion, ct, id_user, lang, and idUser
        // is appended as given.
        return new StringBuilder(RequestMusicManager.getApiEndPoint())
                .append("social/levelModal")
                .append("/appId/")
                .append("YOUR_APP_ID")
                .append("/appVersion/")
                .append("YOUR_APP_ID")
                .append("/ct/")
                .append(getCountryCode())
                .append("/id_user/")
                .append(idUser)
                .append("/lang/")
                .append(getLanguage())
                .toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Boolean processResponse(String s) throws Exception {
        JSONObject js = new JSONObject(s);
        // A reply without show throws instead of defaulting to false, so a missing flag is
        // reported as a failure; getBoolean also throws if show is not a boolean.
        if (js.has("show")) {
            return js.getBoolean("show");
        } else {
            throw new Exception("doesn't has show");
        }
    }
    //endregion
}
