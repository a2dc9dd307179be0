/*
 * Fetches radio data for an artist, DJ or genre, plus a station's image and stream URL. Each call
 * builds one request task, wires its success and failure listeners to the caller's callback, and
 * hands it to the inherited sendRequest. The three list lookups pass the task's parsed result
 * straight through. The two station lookups receive raw JSON and pick one field out of it here.
 * Results arrive asynchronously through the callback, and calls share nothing but the context kept
 * at construction.
 */
package com.alrarix.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.tasks.ArtistRadioTask;
import com.alrarix.managers.request.tasks.DjsRadioTask;
import com.alrarix.managers.request.tasks.GenreRadioTask;
import com.alrarix.managers.request.tasks.MobzillaImgsStationTask;
import com.alrarix.managers.request.tasks.MobzillaInfoStationTask;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.RadioRepository;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.model.ArtistRadio;
import com.draralor.imk.model.Reqs.DjRadio;
import com.draralor.imk.model.Reqs.GenreRadio;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioRepositoryImpl extends BaseRepositoryImpl implements RadioRepository {

    /**
     * Kept alongside the base repository's copy because every task constructor below needs a
     * context.
     */
    private Context context;

    public RadioRepositoryImpl(Context context) {
        super (context);
        this.context = context;
    }

    /**
     * No parsing happens here: the list the task produces goes unchanged to onSuccess, and any
     * failure the task reports goes to onError.
     */
    @Override
    public void getArtistRadioDetail(@NonNull String artistId, @NonNull final BaseRepository.OnCallbackRepository<List<ArtistRadio>> listCallback) {
        ArtistRadioTask task = new ArtistRadioTask(context, artistId);
        task.setOnRequestSuccess(listCallback::onSuccess);
        task.setOnRequestFailed(jsonException -> listCallback.onError(jsonException));
        sendRequest(task);
    }

    @Override
    public void getArtistRadioImage(@NonNull String videoId, @NonNull final BaseRepository.OnCallbackRepository<String> responseCallback) {
        MobzillaImgsStationTask task = new MobzillaImgsStationTask(context, videoId);
        // This listener runs only when the request itself succeeded, and it can still report an
        // error if the body lacks the expected shape.
        task.setOnRequestSuccess(new RequestTask.OnRequestListenerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // For a body like {"success":true,"result":[{"stations":[{"imageurl":"x"}]}]}, the
                // path below yields "x".
                try {
                    // When "success" is false or missing, the caller is told through onError.
                    if (response.optBoolean("success")) {
                        // Only the first station of the first result is read. An empty array
                        // throws JSONException, which is logged and passed to onError.
                        JSONObject jObjResult = response.getJSONArray("result").getJSONObject(0).getJSONArray("stations").getJSONObject(0);
                        // A missing "imageurl" key throws JSONException and ends in the catch
                        // below, which calls onError.
                        String imageUrl = jObjResult.getString("imageurl").isEmpty() ? "" :
                                jObjResult.getString("imageurl");
                        responseCallback.onSuccess(imageUrl);
                    } else {
                        responseCallback.onError(new JSONException("Station image lookup was not successful"));
                    }
                } catch (JSONException e) {
                    GeneralLog.e(e);
                    responseCallback.onError(e);
                }
            }
        });
        // Request-level failures reach the same onError as parse failures, so the caller gets one
        // error path for both.
        task.setOnRequestFailed(responseCallback::onError);
        sendRequest(task);
    }

    @Override
    public void getArtistRadioUrlInfoStation(@NonNull String videoId, @NonNull final BaseRepository.OnCallbackRepository<String> responseCallback) {
        MobzillaInfoStationTask task = new MobzillaInfoStationTask(context, videoId);
        // Unlike the image lookup, no "success" flag is checked, so any body whose first result
        // carries a url counts as success.
        task.setOnRequestSuccess(new RequestTask.OnRequestListenerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Takes the url of the first result only. A parse failure is logged and
                    // passed to onError.
                    String url = response.getJSONArray("result").getJSONObject(0).getString("url");
                    responseCallback.onSuccess(url);
                } catch (JSONException e) {
                    GeneralLog.e(e);
                    responseCallback.onError(e);
                }
            }
        });
        task.setOnRequestFailed(responseCallback::onError);
        sendRequest(task);
    }

    /**
     * Same pass-through pattern as the artist lookup, with the id forwarded to the DJ radio task.
     */
    @Override
    public void getDjsRadioDetail(@NonNull String artistId, @NonNull final BaseRepository.OnCallbackRepository<List<DjRadio>> listCallback) {
        DjsRadioTask task = new DjsRadioTask(context, artistId);
        task.setOnRequestSuccess(listCallback::onSuccess);
        task.setOnRequestFailed(jsonException -> listCallback.onError(jsonException));
        sendRequest(task);
    }

    /**
     * Forwards the given id to the genre radio task and passes its list result through unchanged.
     */
    @Override
    public void getGenreRadioDetail(@NonNull String artistId, @NonNull final BaseRepository.OnCallbackRepository<List<GenreRadio>> listCallback) {
        GenreRadioTask task = new GenreRadioTask(context, artistId);
        task.setOnRequestSuccess(listCallback::onSuccess);
        task.setOnRequestFailed(jsonException -> listCallback.onError(jsonException));
        sendRequest(task);
    }
}
