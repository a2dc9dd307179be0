/*
 * Fetches one user's social profile by id and turns the reply into a User. getUrl builds the path
 * from the id, a fixed app version value, and the country code and language from the base task.
 * processErrorResponse maps an "error" field to exceptions, processResponse reads the "user"
 * field, and isForceCache ties cache use to the device's offline mode.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.UnauthorizedException;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;

import org.json.JSONObject;

public class SocialUserTask extends AbstractRequestTask<User> {


    /**
     * Set once in the constructor and appended to the URL path exactly as given.
     */
    private final String idUser;

    public SocialUserTask(Context context, @NonNull String idUser) {
        super(context);
        this.idUser = idUser;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        builder.append("social/user/id_user/");
        builder.append(idUser);
        builder.append("/appVersion/");
        builder.append("00022b851d34aacd2f00ea5301d26c60");
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());
        return builder.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Throwable processErrorResponse(Throwable throwable, String response) throws Throwable {
        JSONObject jObj = new JSONObject(response);
        if (jObj.has("error")) {
            String param = jObj.getString("error");
            if (param.equalsIgnoreCase("UNAUTHORIZED")) {
                return new UnauthorizedException(param);
            }
            return new Exception(param);
        }
        return super.processErrorResponse(throwable, response);
    }

    @Override
    public User processResponse(String response) throws Exception {
        // getString yields the "user" field as text, with a nested object coming back as its JSON
        // text, and Gson then maps that text onto User. A missing field throws JSONException.
        JSONObject responseObj = new JSONObject(response);
        return GsonSingleton.getInstanceGson().fromJson(responseObj.getString("user"), User.class);
    }

    @Override
    public boolean isForceCache() {
        return Connectivity.isOfflineMode(getContext());
    }
}
