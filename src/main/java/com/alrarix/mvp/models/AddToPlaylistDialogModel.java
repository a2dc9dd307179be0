/*
 * Holds one piece of content (a numeric type 1, 2 or 3 with its id, title, justId and source) and
 * turns dialog actions into requests queued on RequestMusicManager. addToPlaylist and
 * existsInPlaylist choose a task by type. requestUserPlaylists loads a page of the user's
 * playlists and drops the one flagged as history. sendEventSuccessAddToList reports an "add_list"
 * event built from the same fields. Tasks queued with TAG can be cancelled together through
 * cancelPendingRequests, and the constructor rejects any type outside 1 to 3 before storing
 * anything.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.AddToPlaylistDialogMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AddAlbumToPlaylistTask;
import com.alrarix.managers.request.tasks.AddPhonogramToPlaylistTask;
import com.alrarix.managers.request.tasks.AddTracksToPlaylistTask;
import com.alrarix.managers.request.tasks.ExistsPhonogramOnPlaylistTask;
import com.alrarix.managers.request.tasks.UserPlaylistTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.PlayListCoverUtil;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.List;

/**
 * Implementación del modelo de datos para el dialog de agregar a playlist.
 */
public class AddToPlaylistDialogModel extends BaseModel
        implements AddToPlaylistDialogMVP.Model {

    /**
     * Tag attached to the tasks queued here, matched by cancelPendingRequests to cancel them as a
     * group.
     */
    private static final String TAG = AddToPlaylistDialogModel.class.getName();

    private final Context context;

    private final String id;
    /**
     * Content kind, limited to 1, 2 or 3; it selects the task in addToPlaylist and the
     * content_type in the event, where 1 is reported as "artista", 2 as "album" and 3 as
     * "playlist".
     */
    private final int type;
    private final String sourceType;
    private final String title;
    /**
     * Reported as content_id for types 2 and 3, while type 1 reports id instead.
     */
    private final String justId;

    public AddToPlaylistDialogModel(Context context, int type, String id, String sourceType, String title, String justId) {
        super(context);
        // checkType runs before any field is assigned, so a type such as 4 throws
        // IllegalArgumentException and no model is built.
        checkType(type);
        this.context = context;
        this.type = type;
        this.id = id;
        this.sourceType = sourceType;
        this.title = title;
        this.justId = justId;
    }

    @Override
    public void addToPlaylist(String playlistId, GenericCallback<Boolean> onSuccess,
                              ErrorCallback onError) {
        // An empty id succeeds immediately with true and sends no request; the playlist cache
        // clear at the end of the method still runs.
        if(Util.isEmpty(id)) {
            onSuccess.onSuccess(true);
        } else if (type == 1) {
            // Type 1 adds through AddPhonogramToPlaylistTask; the casts adapt the generic
            // callbacks to the listener types RequestTask expects.
            RequestTask task = new AddPhonogramToPlaylistTask(context, id, playlistId);
            task.setTag(TAG);
            task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) onSuccess::onSuccess);
            task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) onError::onError);
            RequestMusicManager.getInstance().addRequest(task);
        } else if (type == 2) {
            // Type 2 follows the same pattern with AddAlbumToPlaylistTask, passing id and the
            // target playlist.
            RequestTask task = new AddAlbumToPlaylistTask(context, id, playlistId);
            task.setTag(TAG);
            task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) onSuccess::onSuccess);
            task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) onError::onError);
            RequestMusicManager.getInstance().addRequest(task);
        } else if (type == 3) {
            // Type 3 hands id to setTracksId; this task is configured through setters and is
            // queued without TAG.
            AddTracksToPlaylistTask task =
                    new AddTracksToPlaylistTask(context);
            task.setPlaylistId(playlistId);
            task.setTracksId(id);
            task.setOnRequestSuccess(onSuccess::onSuccess);
            task.setOnRequestFailed(onError::onError);
            RequestMusicManager.getInstance().addRequest(task);
        }

        //Limpiar cache de mis playlist en caso de añadir algun contenido
        new MyPlaylistsModel(context).clearApiCache();
    }

    @Override
    public void existsInPlaylist(String playlistId, GenericCallback<Boolean> onSuccess,
                                 ErrorCallback onError) {
        // Types 2 and 3 always report false without a request, so only type 1 is checked against
        // the server.
        if (type == 2 || type == 3) {
            onSuccess.onSuccess(false);
        } else if (type == 1) {
            RequestTask task = new ExistsPhonogramOnPlaylistTask(context, id, playlistId);
            task.setTag(TAG);
            task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) onSuccess::onSuccess);
            task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) onError::onError);
            RequestMusicManager.getInstance().addRequest(task);
        }
    }

    @Override
    public void requestUserPlaylists(int start, int pageSize, @Nullable String title,
                                     GenericCallback<List<PlaylistVO>> onSuccess, @Nullable ErrorCallback onError) {
        // title here is the method parameter used as a filter, not the field of the same name.
        UserPlaylistTask task = new UserPlaylistTask(context, title);
        task.setStart(start);
        task.setSize(pageSize);
        task.setTag(TAG);
        // The first playlist whose title PlayListCoverUtil marks as history is removed before the
        // page goes to onSuccess; a page of 10 holding one history entry reaches the caller with
        // 9, and only the first match is removed.
        task.setOnRequestSuccess((List<PlaylistVO> listResponse) -> {
            PlaylistVO playlistHistory = null;
            for (PlaylistVO playlist : listResponse) {
                if (PlayListCoverUtil.isHistoryPlaylist(playlist.getTitle())) {
                    playlistHistory = playlist;
                    break;
                }
            }
            if (playlistHistory != null) {
                listResponse.remove(playlistHistory);
            }
            onSuccess.onSuccess(listResponse);
        });
        // onError may be null, in which case no failure listener is set on the task.
        if (onError != null) {
            task.setOnRequestFailed(onError::onError);
        }
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void sendEventSuccessAddToList() {
        // id must be non-null here because isEmpty is called on it directly; an empty id sends no
        // event.
        if(!id.isEmpty()) {
            final Bundle eventData = new Bundle();
            switch (type){
                case 1:
                    eventData.putString("content_type", "artista");
                    eventData.putString("content_id", id);
                    break;
                case 2:
                    eventData.putString("content_type", "album");
                    eventData.putString("content_id", justId);
                    break;
                case 3:
                    eventData.putString("content_type", "playlist");
                    eventData.putString("content_id", justId);
                    break;
            }
            // content_name and source are added for every type, after the type-specific keys.
            eventData.putString("content_name", title);
            eventData.putString("source", sourceType);
            sendEvent(context, "add_list", eventData);
        }
    }

    @Override
    public String getUserId() {
        // The user is read from shared preferences on every call, so the id reflects the latest
        // saved user.
        User user = User.loadSharedPreference(context);
        return user.getUserId();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getJustId() {
        return justId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void cancelPendingRequests() {
        RequestMusicManager.getInstance().cancelPendingRequests(TAG);
    }

    /**
     * Checar si el tipo de contenido a añadir a una playlist es correcto.
     * @param type el tipo de contenido a verificar
     */
    private static void checkType(int type) {
        // Only 1, 2 and 3 pass; the constructor relies on this to keep type in range for the
        // branches above.
        switch (type) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

}
