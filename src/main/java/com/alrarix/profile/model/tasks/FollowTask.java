/*
 * Request task that follows or unfollows a user. A single flag picks both the endpoint and the
 * parameter name that carries the target user id. The response's success field becomes the Boolean
 * result.
 */
package com.alrarix.profile.model.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FollowTask extends AbstractRequestTask<Boolean> {

    private final String idUser;
    private final boolean isFollowing;

    public FollowTask(Context context, String idUser, boolean isFollowing) {
        super(context);
        this.idUser = idUser;
        this.isFollowing = isFollowing;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> postParams = new HashMap<>();
        // Only one key is ever sent: for example, following user X sends id_user_follow=X and
        // unfollowing sends id_user_unfollow=X.
        postParams.put(isFollowing ? "id_user_follow" : "id_user_unfollow", idUser);
        return postParams;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());

        builder.append(isFollowing ? "social/follow" : "social/unfollow");
        builder.append("/appId/");
        builder.append("YOUR_APP_ID");
        builder.append("/appVersion/");
        builder.append("YOUR_APP_ID");
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());

        return builder.toString();
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject jsonResponse = new JSONObject(response);
        // Reads success as text, so a JSON true or the string "true" both give true; any other
        // value gives false, and a missing key makes getString throw.
        return Boolean.parseBoolean(jsonResponse.getString("success"));
    }

}
