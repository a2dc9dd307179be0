/*
 * Toggles a track's favorite state on the server by posting the token and phonogram id with
 * request method code 1, and reports the resulting state as a Boolean. processResponse reads the
 * "favorite" field: the string "favorite" gives true and "unfavorite" gives false.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FavoritePhonogram extends AbstractRequestTask<Boolean> {

    private String phonogramId;

    public FavoritePhonogram(Context context, @NonNull String phonogramId) {
        super(context);
        this.phonogramId = phonogramId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {

        Map<String, String> params = new HashMap<>();

        params.put("token_wap", getTokenWap());

        // The constructor argument is annotated non-null but not checked; if it is null the key is
        // omitted and only token_wap is posted.
        if (phonogramId != null) {
            params.put("phonogramId", phonogramId);
        }

        return params;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        builder.append("favorites/toggle_phonogram_favorite");
        builder.append("/appId/");
        builder.append("YOUR_APP_ID");
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());
        return String.valueOf(builder);
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        if (!json.has("favorite")) {
            // A reply without "favorite" throws a plain Exception, and so does any other value,
            // including a non-string one, because equals against a String is then false.
            throw new Exception();
        }
        if (json.get("favorite").equals("favorite")) {
            return true;
        } else if (json.get("favorite").equals("unfavorite")) {
            return false;
        }
        throw new Exception();
    }
}
