/*
 * Checks and changes whether the user has favorited a radio or a track by queuing request tasks on
 * the shared RequestMusicManager and turning their outcomes into FavoriteDataRepository callbacks.
 * Lookups run a HasUserInteractionsTask filtered by type. Updates run add or remove tasks for
 * radios, or one FavoritePhonogram task for tracks. After an update completes, the cached lookup
 * results are cleared so the next check fetches fresh state. Every result arrives asynchronously
 * through the callbacks.
 */
package com.alrarix.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.FavoriteAddRadio;
import com.alrarix.managers.request.tasks.FavoritePhonogram;
import com.alrarix.managers.request.tasks.FavoriteRemoveRadio;
import com.alrarix.managers.request.tasks.HasUserInteractionsTask;
import com.alrarix.repository.interfaces.FavoriteDataRepository;

public class FavoriteRepository implements FavoriteDataRepository {
    private Context context;
    private RequestMusicManager request;

    public FavoriteRepository(Context context) {
        this.context = context;
        request = RequestMusicManager.getInstance();
    }

    @Override
    public void isRadioFavorite(@NonNull String id, @NonNull IsFavoriteCallback callback) {
        HasUserInteractionsTask task = new HasUserInteractionsTask(context);
        task.setType("radios");
        task.setOnRequestSuccess(hasUserInteractionsModel -> {
            // Radio ids are matched as strings.
            if(hasUserInteractionsModel.getRadios().contains(id))
                callback.onSuccess(true);
            else
                callback.onSuccess(false);
        });
        // The refresh handler repeats the success check, so onSuccess can run twice for one lookup
        // if the task delivers both results.
        task.setOnRequestRefresh(hasUserInteractionsModel -> {
            if(hasUserInteractionsModel.getRadios().contains(id))
                callback.onSuccess(true);
            else
                callback.onSuccess(false);
        });
        task.setOnRequestFailed(error -> {
            callback.onError();
        });
        task.setTag(HasUserInteractionsTask.REQUEST_TAG);
        request.addRequest(task);
    }

    @Override
    public void isTrackFavorite(@NonNull String id, @NonNull IsFavoriteCallback callback) {
        HasUserInteractionsTask task = new HasUserInteractionsTask(context);
        task.setType("phonograms");
        task.setOnRequestSuccess(hasUserInteractionsModel -> {
            // Track ids are held as integers, so id is parsed first; a non-numeric id makes
            // Integer.valueOf throw NumberFormatException when this handler runs.
            if(hasUserInteractionsModel.getPhonograms().contains(Integer.valueOf(id)))
                callback.onSuccess(true);
            else
                callback.onSuccess(false);
        });
        task.setOnRequestRefresh(hasUserInteractionsModel -> {
            if(hasUserInteractionsModel.getPhonograms().contains(Integer.valueOf(id)))
                callback.onSuccess(true);
            else
                callback.onSuccess(false);
        });
        task.setOnRequestFailed(error -> {
            callback.onError();
        });
        task.setTag(HasUserInteractionsTask.REQUEST_TAG);
        request.addRequest(task);
    }

    @Override
    public void updateFavoriteRadio(@NonNull String id, boolean isAdded, @NonNull SetFavoriteCallback callback) {
        AbstractRequestTask task;
        // isAdded chooses between the add task and the remove task; both expose the same success
        // and failure hooks.
        if (isAdded){
            task = new FavoriteAddRadio(context, id);
        } else {
            task = new FavoriteRemoveRadio(context, id);
        }
        task.setOnRequestSuccess(value -> {
            callback.onSuccess();
            // Clearing the cached "radios" lookup makes later isRadioFavorite calls fetch again
            // instead of returning the state from before the change.
            clearFavoriteCache(context, "radios");
        });
        task.setOnRequestFailed(error -> {
            callback.onError();
        });
        request.addRequest(task);
    }

    @Override
    public void updateFavoriteTrack(@NonNull String id, boolean isAdded, @NonNull SetFavoriteCallback callback) {
        FavoritePhonogram taskAction = new FavoritePhonogram(context, id);
        taskAction.setOnRequestSuccess(aBoolean -> {
            // The task reports the track's favorite state after the request; for example, asking
            // to add (true) and receiving false reports an error.
            if(isAdded == aBoolean){
                callback.onSuccess();
            } else {
                callback.onError();
            }
            // The cache is cleared whether or not the state matched, but not when the request
            // itself fails.
            clearFavoriteCache(context, "phonograms");
        });
        taskAction.setOnRequestFailed(error -> callback.onError());
        request.addRequest(taskAction);
    }

    /**
     * Clears the cached lookup for the untyped task and, when type is non-null, also the one with
     * that type; "radios" clears both, null clears only the untyped one.
     */
    public static void clearFavoriteCache(Context context, String type){
        HasUserInteractionsTask task = new HasUserInteractionsTask(context);
        RequestMusicManager.getInstance().clearCache(task);
        if(type!=null){
            task.setType(type);
            RequestMusicManager.getInstance().clearCache(task);
        }
    }
}
