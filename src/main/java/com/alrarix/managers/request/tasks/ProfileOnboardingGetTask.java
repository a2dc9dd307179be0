/*
 * Requests the onboarding profile path on the API host, the same URL ProfileOnboardingPostTask
 * posts to. It pulls the playlists array out with org.json, maps it to PlaylistEntity with Gson
 * and converts those with PlaylistEntityMapper.reverseMap.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.mapper.PlaylistEntityMapper;
import com.draralor.imk.gson.GsonSingleton;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads the playlists recommended to the user by the onboarding (an ArrayList of PlaylistVO).
 */
public class ProfileOnboardingGetTask extends AbstractRequestTask<ArrayList> {

    public ProfileOnboardingGetTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() + "profile/onboarding"
                + "/appId/" + APP_ID
                + "/appVersion/" + APP_ID
                + "/ct/" + getCountryCode()
                + "/lang/" + getLanguage();
    }

    @Override
    public ArrayList processResponse(String response) throws Exception {
        // A response without a "playlists" array throws JSONException.
        String playlists = new JSONObject(response).getJSONArray("playlists").toString();
        List<PlaylistEntity> entities = GsonSingleton.getInstanceGson().fromJson(playlists, new TypeToken<List<PlaylistEntity>>() {
        }.getType());
        // Copies the mapped result into a fresh ArrayList to match the task's ArrayList result
        // type.
        return new ArrayList<>(new PlaylistEntityMapper().reverseMap(entities));
    }
}
