/*
 * Backs the dialog that creates a playlist and adds an item to it. Creation first drops the
 * user-playlist caches, sends the create request and posts an event with the new id. A separate
 * call adds the dialog's item, a phonogram, an album or tracks depending on the numeric type, to a
 * given playlist. Both go through the shared request manager, with results routed to the caller's
 * callbacks.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.AddToNewPlaylistDialogMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AddAlbumToPlaylistTask;
import com.alrarix.managers.request.tasks.AddPhonogramToPlaylistTask;
import com.alrarix.managers.request.tasks.AddTracksToPlaylistTask;
import com.alrarix.managers.request.tasks.CreateOrUpdatePlaylistTask;
import com.alrarix.models.exceptions.PlaylistAlreadyExistsException;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.UserPlaylistsCacheHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.NewPlaylistCreatedEvent;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.Util;

public class AddToNewPlaylistDialogModel extends BaseModel implements AddToNewPlaylistDialogMVP.Model {

    public static final String TAG = AddToNewPlaylistDialogModel.class.getName();
    private final Context context;

    /**
     * Content to add to the playlist; what it refers to depends on `type`, and an empty value
     * means nothing is added.
     */
    private final String id;
    private final String sourceType;
    private final String title;
    private final String justId;
    private final int type;

    public AddToNewPlaylistDialogModel(
        Context context,
        int type,
        String id,
        String sourceType,
        String title,
        String justId
    ) {
        super(context);
        this.context = context;
        this.type = type;
        this.id = id;
        this.sourceType = sourceType;
        this.title = title;
        this.justId = justId;
    }

    @Override
    public String getErrorMessage(Throwable error) {
        // A duplicate-name failure gets its own text, while every other error is reported with the
        // connection-check message.
        if (error instanceof PlaylistAlreadyExistsException) {
            return getApaText("PLAYLIST_ALREADY_EXIST");
        }
        return getApaText("alert_verify_connection");
    }

    @Override
    public void requestAddToPlaylist(
        String playlistId,
        GenericCallback<Boolean> callback,
        ErrorCallback errorCallback
    ) {
        // With no content id, success is reported straight away and no request is sent. A type
        // other than 1, 2 or 3 sends nothing and calls neither callback.
        if (Util.isEmpty(id)) {
            callback.onSuccess(true);
        } else if (type == 1) {
            AddPhonogramToPlaylistTask task = new AddPhonogramToPlaylistTask(
                context, id, playlistId
            );
            task.setTag(TAG);
            task.setOnRequestSuccess(callback::onSuccess);
            task.setOnRequestFailed(errorCallback::onError);
            RequestMusicManager.getInstance().addRequest(task);
        } else if (type == 2) {
            AddAlbumToPlaylistTask task = new AddAlbumToPlaylistTask(context, id, playlistId);
            task.setTag(TAG);
            task.setOnRequestSuccess(callback::onSuccess);
            task.setOnRequestFailed(errorCallback::onError);
            RequestMusicManager.getInstance().addRequest(task);
        } else if (type == 3) {
            // Tracks use setters for the playlist and track ids rather than constructor arguments.
            AddTracksToPlaylistTask task = new AddTracksToPlaylistTask(context);
            task.setPlaylistId(playlistId);
            task.setTracksId(id);
            task.setOnRequestSuccess(callback::onSuccess);
            task.setOnRequestFailed(errorCallback::onError);
            RequestMusicManager.getInstance().addRequest(task);
        }
    }

    @Override
    public void requestPlaylistCreation(
        String playlistName,
        GenericCallback<String> callback,
        ErrorCallback errorCallback
    ) {

        //Borro caches de playlists
        new UserPlaylistsModel(context, null).clearCache();
        // Both caches are cleared before the request is sent, so they are gone whether or not
        // creation then succeeds.
        UserPlaylistsCacheHelper.remove();

        CreateOrUpdatePlaylistTask task = new CreateOrUpdatePlaylistTask(context, playlistName);
        task.setTag(TAG);
        // The event is posted before the caller's callback, so bus listeners learn the new name
        // and id first.
        task.setOnRequestSuccess((String newPlaylistId) -> {
            BusProvider.getInstance().post(new NewPlaylistCreatedEvent(playlistName, newPlaylistId));
            callback.onSuccess(newPlaylistId);
        });
        task.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void sendCreatePlaylistAnalytic(String value) {
        Bundle mBundle = new Bundle();

        mBundle.putString("content_id", value);
        // A preview subscription is reported as "free" and any other as "unlimited".
        mBundle.putString("user_type", MySubscription.isPreview(MyApplication.getAppContext()) ? "free" : "unlimited");

        sendEvent(context, "create_playlist", mBundle);
    }

    @Override
    public String getApaText(String key) {
        // Texts are looked up by key in the metadata held by ApaManager.
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    @Override
    public int getType() {
        return type;
    }
}
