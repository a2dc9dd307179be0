/*
 * Builds the following-list request for a user and parses its reply into UserProfile objects. The
 * URL is the API endpoint plus "social/following_user", an optional "/id_user/" segment and a
 * "/ct/" country segment. The request manager calls getMethod, getUrl and then processResponse
 * with the body.
 */
package com.alrarix.profile.model;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.util.List;

import org.json.JSONObject;

@Instrumented
public class UserFollowingTask extends AbstractRequestTask<List<UserProfile>> {

    private final String idUser;

    public UserFollowingTask(Context context, String idUser) {
        super(context);
        this.idUser = idUser;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        final StringBuilder url = new StringBuilder(RequestMusicManager.getApiEndPoint());
        url.append("social/following_user");

        // A null or blank id drops the id segment; id "42" gives the endpoint followed by
        // "social/following_user/id_user/42/ct/" and the country code.
        if (idUser != null && idUser.trim().length() > 0) {
            url.append("/id_user/");
            url.append(idUser);
        }

        url.append("/ct/");
        url.append(getCountryCode());

        return url.toString();
    }

    @Override
    public List<UserProfile> processResponse(String response) throws Exception {
        // Parsing happens first, so a body that is not a JSON object throws a JSONException before
        // any check below.
        final JSONObject jsonObject = new JSONObject(response);

        // Only a body holding both substrings is an error, and its "error" field becomes the
        // message.
        if (response.contains("error")
                && response.contains("INVALID_SOCIAL_PROFILE_RESPONSE")) {
            throw new Exception(jsonObject.getString("error"));
        }
        Gson gson = GsonSingleton.getInstanceGson();
        // The result is the parsed users list, which is null when the body has no users field.
        SocialUsersResponse model = !(gson instanceof Gson)
                ? gson.fromJson(response, SocialUsersResponse.class)
                : GsonInstrumentation.fromJson(gson, response, SocialUsersResponse.class);
        return model.getUsers();
    }
}
