/*
 * Posts a JSON body listing the chosen artist ids to the same onboarding URL that
 * ProfileOnboardingGetTask reads, then parses the answer the same way. org.json isolates the
 * playlists array, Gson maps it to PlaylistEntity, and PlaylistEntityMapper.reverseMap converts
 * those. The ids come from the constructor or setArtistIds and must be in place before getBody
 * runs. Error bodies are checked for the ONBOARDING_ALREADY_CREATED marker before falling back to
 * the parent's error handling.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.exceptions.OnboardAlreadyCreatedException;
import com.alrarix.models.mapper.PlaylistEntityMapper;
import com.draralor.imk.gson.GsonSingleton;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the artists chosen in the onboarding and answers the playlists recommended for them. An
 * onboarding the user already made fails with OnboardAlreadyCreatedException.
 */
public class ProfileOnboardingPostTask extends AbstractRequestTask<ArrayList<PlaylistVO>> {

    /**
     * Starts empty, so a task built without ids posts an empty artists array. The constructor and
     * setArtistIds keep the caller's list itself, so later changes to that list show in the body.
     */
    private ArrayList<Integer> artistIds = new ArrayList<>();

    public ProfileOnboardingPostTask(Context context) {
        super(context);
    }

    public ProfileOnboardingPostTask(Context context, ArrayList<Integer> artistIds) {
        super(context);
        this.artistIds = artistIds;
    }

    public void setArtistIds(ArrayList<Integer> artistIds) {
        this.artistIds = artistIds;
    }

    @Override
    public int getMethod() {
        return 1;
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
    public String getBodyContent() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        // e.g. {"artists":[12,34]}
        return ("{\"artists\":" + new JSONArray(artistIds) + "}").getBytes();
    }

    @Override
    public Throwable processErrorResponse(Throwable t, String response) throws Throwable {
        // A plain substring test: any error body containing the marker, whatever its JSON shape,
        // becomes the onboarding exception. A null body goes straight to the parent.
        if (response != null && response.contains("ONBOARDING_ALREADY_CREATED")) {
            return new OnboardAlreadyCreatedException();
        }
        return super.processErrorResponse(t, response);
    }

    @Override
    public ArrayList<PlaylistVO> processResponse(String response) throws Exception {
        // A response without a "playlists" array throws JSONException.
        String playlists = new JSONObject(response).getJSONArray("playlists").toString();
        List<PlaylistEntity> entities = GsonSingleton.getInstanceGson().fromJson(playlists, new TypeToken<List<PlaylistEntity>>() {
        }.getType());
        return new ArrayList<>(new PlaylistEntityMapper().reverseMap(entities));
    }
}
