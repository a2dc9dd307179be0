/*
 * Answers and changes whether the user has favorited or followed an album, artist, track, radio,
 * playlist or user. Answers come from a process-wide Cache singleton that holds one id set per
 * category, where a null set means that category is not loaded. loadCache fills Cache from a file
 * copy, or from the server when the file is older than ten minutes or yields nothing. Lookups on
 * an unloaded category fetch only that category through a HasUserInteractionsTask sent via
 * RequestMusicManager and store the result. Updates with a loaded set change it at once, rewrite
 * the file and report success, then send the server request and undo the change if the request
 * fails.
 */
package com.alrarix.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.FavoriteAddRadio;
import com.alrarix.managers.request.tasks.FavoritePhonogram;
import com.alrarix.managers.request.tasks.FavoriteRemoveRadio;
import com.alrarix.managers.request.tasks.FollowPlaylistTask;
import com.alrarix.managers.request.tasks.HasUserInteractionsTask;
import com.alrarix.managers.request.tasks.ToggleFavoriteAlbumTask;
import com.alrarix.managers.request.tasks.ToggleFavoriteArtistTask;
import com.alrarix.managers.request.tasks.UnfollowPlaylistTask;
import com.alrarix.models.HasUserInteractionsModel;
import com.alrarix.models.TrackVO;
import com.alrarix.mvp.models.FollowedPlaylistsModel;
import com.alrarix.mvp.models.MyAlbumsModel;
import com.alrarix.mvp.models.MyArtistsModel;
import com.alrarix.mvp.models.MyPlaylistsModel;
import com.alrarix.mvp.models.MyRadiosModel;
import com.alrarix.mvp.models.MySongsModel;
import com.alrarix.profile.model.tasks.FollowTask;
import com.alrarix.repository.interfaces.UserInteractionsFileDao;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.FollowedPlaylistsCacheHelper;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class UserInteractionsRepositoryImpl implements UserInteractionsRepository {
    private static final String TAG = UserInteractionsRepositoryImpl.class.getName();
    private final Context context;
    /**
     * Set on each task that passes through sendRequest; the two shorter constructors use
     * HasUserInteractionsTask.REQUEST_TAG.
     */
    private final String requestTag;
    /**
     * File copy of the interaction sets; loadCache and offline playlist lookups read it, and it is
     * written after an API load and after each update.
     */
    private final UserInteractionsFileDao fileCache;
    /**
     * Only getFollowedPlaylistsIds reads this flag: when it is set and no playlist set is in
     * memory, the file is read instead of calling the server.
     */
    private boolean isOffline;

    public UserInteractionsRepositoryImpl(Context context) {
        this(context, HasUserInteractionsTask.REQUEST_TAG);
    }

    public UserInteractionsRepositoryImpl(Context context, boolean offline) {
        this(context, HasUserInteractionsTask.REQUEST_TAG);
        isOffline = offline;
    }

    public UserInteractionsRepositoryImpl(Context context, String requestTag) {
        this.context = context;
        this.requestTag = requestTag;
        fileCache = new UserInteractionsFileDaoImpl(context);
    }

    /**
     * Shared body of the is* lookups. The id must parse as an int, or the callback gets onError.
     * With a loaded set, the answer comes synchronously from memory. Otherwise a task for just
     * this component is sent, and the evaluator both stores the returned set in Cache and tests
     * membership, so later lookups in that category are answered from memory.
     */
    private void checkUserInteraction(@NonNull String objectId, String component, @Nullable Set<Integer> cache, @NonNull HasUserInteractionsEvaluator evaluator, @NonNull IsFavoriteCallback callback) {
        final int objectIdInt;
        try {
            objectIdInt = Integer.parseInt(objectId);
        } catch (NumberFormatException e) {
            callback.onError();
            return;
        }
        if (cache != null) {
            callback.onSuccess(cache.contains(objectIdInt));
        } else {
            HasUserInteractionsTask task = new HasUserInteractionsTask(context);
            task.setType(component);
            task.setOnRequestSuccess(model -> callback.onSuccess(evaluator.isValidResponse(objectIdInt, model)));
            task.setOnRequestFailed(throwable -> callback.onError());
            // Routes refresh results into the task's own onSuccess handling.
            task.setOnRequestRefresh(task::onSuccess);
            sendRequest(task);
        }
    }

    /**
     * Reads the file on a background thread and delivers the possibly null model on the UI thread.
     */
    private void loadCacheFromDisk(GenericCallback<HasUserInteractionsModel> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            final HasUserInteractionsModel model = fileCache.get();
            BackgroundUtil.runOnUiThread(() -> callback.onSuccess(model));
        });
    }

    /**
     * Requests every category at once (no setType) and adds the task directly rather than through
     * sendRequest, so requestTag is not set on it. On success, Cache.instance is dropped first so
     * a fresh Cache receives all six sets. The whole Cache is then queued for writing to file
     * before the caller is notified.
     */
    private void loadCacheFromApi(GenericCallback<HasUserInteractionsModel> callback, ErrorCallback error) {
        RequestTask task = new HasUserInteractionsTask(context);
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<HasUserInteractionsModel>) model -> {
            Cache.instance = null;
            Cache.getInstance().setArtists(model.getArtists());
            Cache.getInstance().setAlbums(model.getAlbums());
            Cache.getInstance().setPhonograms(model.getPhonograms());
            Cache.getInstance().setRadios(model.getRadios());
            Cache.getInstance().setPlaylists(model.getPlaylists());
            Cache.getInstance().setUsers(model.getUsers());
            saveFileCache(Cache.getInstance());
            callback.onSuccess(model);
            GeneralLog.d(TAG, "Favorite cache loaded from API");
        });
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) error::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }

    private void saveFileCache(@NonNull HasUserInteractionsModel model) {
        BackgroundUtil.executeLongTaskInBackground(() -> fileCache.save(model));
    }

    private void sendFirebaseEvent(int type, String objectId) {
        // Type 0 means no analytics event; radio and user updates pass 0.
        if (type != 0) {
            EngagementRepositoryImpl.sendFavoriteEvent(context, type, objectId);
        }
    }

    private void sendRequest(AbstractRequestTask task) {
        task.setTag(requestTag);
        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * The file is deleted on a background thread, but memory is reset at once, so lookups right
     * after this go to the server.
     */
    public void deleteFileCache() {
        BackgroundUtil.executeLongTaskInBackground(fileCache::delete);
        Cache.instance = null;
    }

    @Override
    public void getFavoriteArtistIds(@NonNull GenericCallback<Set<Integer>> success, @NonNull ErrorCallback error) {
        // Answers from memory when the artist set is loaded; otherwise fetches only artists,
        // stores them in Cache and returns them.
        if (Cache.getInstance().getArtists() != null) {
            success.onSuccess(Cache.getInstance().getArtists());
        } else {
            HasUserInteractionsTask task = new HasUserInteractionsTask(context);
            task.setType("artists");
            task.setOnRequestSuccess(model -> {
                Cache.getInstance().setArtists(model.getArtists());
                success.onSuccess(model.getArtists());
            });
            task.setOnRequestFailed(error::onError);
            sendRequest(task);
        }
    }

    @Override
    public void getFavoriteTracksIds(@NonNull GenericCallback<Set<Integer>> success, @NonNull ErrorCallback error) {
        // Same pattern as getFavoriteArtistIds for track ids, which are requested under the type
        // "phonograms".
        if (Cache.getInstance().getPhonograms() != null) {
            success.onSuccess(Cache.getInstance().getPhonograms());
        } else {
            HasUserInteractionsTask task = new HasUserInteractionsTask(context);
            task.setType("phonograms");
            task.setOnRequestSuccess(model -> {
                Cache.getInstance().setPhonograms(model.getPhonograms());
                success.onSuccess(model.getPhonograms());
            });
            task.setOnRequestFailed(error::onError);
            sendRequest(task);
        }
    }

    @Override
    public void getFollowedPlaylistsIds(@NonNull GenericCallback<Set<Integer>> success, @NonNull ErrorCallback error) {
        if (Cache.getInstance().getPlaylists() != null) {
            success.onSuccess(Cache.getInstance().getPlaylists());
        } else if (isOffline) {
            HasUserInteractionsModel model = fileCache.get();
            if (model == null) {
                error.onError(new Throwable("File doesn't exists"));
            } else {
                success.onSuccess(model.getPlaylists());
            }
        } else {
            HasUserInteractionsTask task = new HasUserInteractionsTask(context);
            task.setType("playlists");
            task.setOnRequestSuccess(model -> {
                Cache.getInstance().setPlaylists(model.getPlaylists());
                success.onSuccess(model.getPlaylists());
            });
            task.setOnRequestFailed(error::onError);
            sendRequest(task);
        }
    }

    @Override
    public void isAlbumFavorite(@NonNull String objectId, @NonNull IsFavoriteCallback callback) {
        // The evaluator runs only on the network path: it stores the full album set in Cache and
        // then checks the id.
        HasUserInteractionsEvaluator evaluator = (objectIdInt, response) -> {
            Cache.getInstance().setAlbums(response.getAlbums());
            return response.getAlbums().contains(objectIdInt);
        };
        checkUserInteraction(objectId, "albums", Cache.getInstance().getAlbums(), evaluator, callback);
    }

    @Override
    public void isArtistFavorite(@NonNull String objectId, @NonNull IsFavoriteCallback callback) {
        HasUserInteractionsEvaluator evaluator = (objectIdInt, response) -> {
            Cache.getInstance().setArtists(response.getArtists());
            return response.getArtists().contains(objectIdInt);
        };
        checkUserInteraction(objectId, "artists", Cache.getInstance().getArtists(), evaluator, callback);
    }

    @Override
    public boolean isCacheExpired() {
        // Ten minutes is 600000 ms; the age is measured from the file's creation time.
        return isCacheExpired(System.currentTimeMillis(), TimeUnit.MINUTES.toMillis(10));
    }

    @Override
    public void isPlaylistFollowed(@NonNull String objectId, @NonNull IsFollowedCallback callback) {
        HasUserInteractionsEvaluator evaluator = (objectIdInt, response) -> {
            Cache.getInstance().setPlaylists(response.getPlaylists());
            return response.getPlaylists().contains(objectIdInt);
        };
        checkUserInteraction(objectId, "playlists", Cache.getInstance().getPlaylists(), evaluator, callback);
    }

    @Override
    public void isRadioFavorite(@NonNull String objectId, @NonNull IsFavoriteCallback callback) {
        HasUserInteractionsEvaluator evaluator = (objectIdInt, response) -> {
            Cache.getInstance().setRadios(response.getRadios());
            return response.getRadios().contains(objectIdInt);
        };
        checkUserInteraction(objectId, "radios", Cache.getInstance().getRadios(), evaluator, callback);
    }

    @Override
    public void isTrackFavorite(@NonNull String objectId, @NonNull IsFavoriteCallback callback) {
        HasUserInteractionsEvaluator evaluator = (objectIdInt, response) -> {
            Cache.getInstance().setPhonograms(response.getPhonograms());
            return response.getPhonograms().contains(objectIdInt);
        };
        checkUserInteraction(objectId, "phonograms", Cache.getInstance().getPhonograms(), evaluator, callback);
    }

    @Override
    public void isUserFollowed(@NonNull String objectId, @NonNull IsFollowedCallback callback) {
        HasUserInteractionsEvaluator evaluator = (objectIdInt, response) -> {
            Cache.getInstance().setUsers(response.getUsers());
            return response.getUsers().contains(objectIdInt);
        };
        checkUserInteraction(objectId, "users", Cache.getInstance().getUsers(), evaluator, callback);
    }

    @Override
    public void loadCache(GenericCallback<HasUserInteractionsModel> callback, ErrorCallback error) {
        // A fresh file is loaded into memory; an expired file, or one that yields no model, leads
        // to the server.
        if (isCacheExpired()) {
            loadCacheFromApi(callback, error);
        } else {
            loadCacheFromDisk(model -> {
                if (model != null) {
                    // Dropping the instance first ensures no set from an earlier load survives
                    // alongside the disk data.
                    Cache.instance = null;
                    Cache.getInstance().setArtists(model.getArtists());
                    Cache.getInstance().setAlbums(model.getAlbums());
                    Cache.getInstance().setPhonograms(model.getPhonograms());
                    Cache.getInstance().setRadios(model.getRadios());
                    Cache.getInstance().setPlaylists(model.getPlaylists());
                    Cache.getInstance().setUsers(model.getUsers());
                    callback.onSuccess(model);
                    GeneralLog.d(TAG, "Favorite cache loaded from disk");
                } else {
                    // With no model from disk, this falls back to the server even though the
                    // timestamp looked fresh.
                    loadCacheFromApi(callback, error);
                }
            });
        }
    }

    @Override
    public void updateFavoriteAlbum(@NonNull String objectId, boolean favorite, @NonNull SetFavoriteCallback callback) {
        // Clears MyAlbumsModel's API cache so that list reloads. The evaluator accepts a server
        // reply only when it equals the requested state, and 2 is the event type passed on to
        // sendFirebaseEvent.
        new MyAlbumsModel(context).clearApiCache();
        BooleanResponseEvaluator evaluator = response -> response == favorite;
        updateUserInteraction(objectId, favorite, Cache.getInstance().getAlbums(), new ToggleFavoriteAlbumTask(context, objectId), evaluator, callback, 2);
    }

    @Override
    public void updateFavoriteArtist(@NonNull String objectId, boolean favorite, @NonNull SetFavoriteCallback callback) {
        new MyArtistsModel(context).clearApiCache();
        BooleanResponseEvaluator evaluator = response -> response == favorite;
        updateUserInteraction(objectId, favorite, Cache.getInstance().getArtists(), new ToggleFavoriteArtistTask(context, objectId), evaluator, callback, 3);
    }

    @Override
    public void updateFavoriteRadio(@NonNull String objectId, boolean favorite, @NonNull SetFavoriteCallback callback) {
        new MyRadiosModel(context).clearApiCache();
        // Add and remove are separate tasks here, so a true reply counts as success in either
        // direction; type 0 means no event is sent.
        BooleanResponseEvaluator evaluator = response -> response;
        AbstractRequestTask task = favorite ? new FavoriteAddRadio(context, objectId) : new FavoriteRemoveRadio(context, objectId);
        updateUserInteraction(objectId, favorite, Cache.getInstance().getRadios(), task, evaluator, callback, 0);
    }

    @Override
    public void updateFavoriteTrack(@NonNull String objectId, boolean favorite, @NonNull SetFavoriteCallback callback) {
        new MySongsModel(context).clearApiCache();
        BooleanResponseEvaluator evaluator = response -> response == favorite;
        // Unfavoriting a track also removes its relation from a local playlist through
        // DbInterfaceImpl; a non-numeric id is only logged here and is then rejected by
        // updateUserInteraction.
        if (!favorite) {
            try {
                TrackVO trackVO = new TrackVO();
                trackVO.setPhonogramId(Integer.parseInt(objectId));
                DbInterfaceImpl.getInstance().deleteRelationPlaylist(Integer.parseInt("-12"), Collections.singletonList(trackVO));
            } catch (NumberFormatException e) {
                GeneralLog.e(TAG, e);
            }
        }
        updateUserInteraction(objectId, favorite, Cache.getInstance().getPhonograms(), new FavoritePhonogram(context, objectId), evaluator, callback, 1);
    }

    @Override
    public void updateFollowedPlaylist(@NonNull String objectId, boolean follow, @NonNull SetFollowedCallback callback) {
        // Clears the MyPlaylistsModel and FollowedPlaylistsModel API caches and
        // FollowedPlaylistsCacheHelper, so those lists reload after the change.
        new MyPlaylistsModel(context).clearApiCache();
        new FollowedPlaylistsModel(context, null).clearApiCache();
        FollowedPlaylistsCacheHelper.remove();
        BooleanResponseEvaluator evaluator = response -> response;
        AbstractRequestTask task = follow ? new FollowPlaylistTask(context, objectId) : new UnfollowPlaylistTask(context, objectId);
        updateUserInteraction(objectId, follow, Cache.getInstance().getPlaylists(), task, evaluator, callback, 4);
    }

    @Override
    public void updateFollowedUser(@NonNull String userId, boolean follow, @NonNull SetFollowedCallback callback) {
        BooleanResponseEvaluator evaluator = response -> response;
        // FollowTask receives the follow flag itself, and a true reply counts as success in both
        // directions; no event is sent.
        updateUserInteraction(userId, follow, Cache.getInstance().getUsers(), new FollowTask(context, userId, follow), evaluator, callback, 0);
    }

    private void updateFileCache(@NonNull HasUserInteractionsModel model) {
        BackgroundUtil.executeLongTaskInBackground(() -> fileCache.update(model));
    }

    /**
     * Shared by every update method. With a loaded set, the change is applied, the whole Cache is
     * queued for the file and onSuccess fires before the server answers. A later failure reverts
     * the set and also calls onError, so such callers can see onSuccess followed by onError.
     * Example: set {5}, favorite "7" gives {5,7} and onSuccess; if the request fails, the set is
     * back to {5} and onError follows. With no set loaded, onSuccess waits for a reply the
     * evaluator accepts.
     */
    private void updateUserInteraction(@NonNull String objectId,
                                       boolean favorite,
                                       @Nullable Set<Integer> cache,
                                       @NonNull AbstractRequestTask<Boolean> request,
                                       @NonNull BooleanResponseEvaluator evaluator,
                                       @NonNull SetFavoriteCallback callback,
                                       @Nullable int eventType) {
        final int objectIdInt;
        try {
            objectIdInt = Integer.parseInt(objectId);
        } catch (NumberFormatException ex) {
            callback.onError(ex);
            return;
        }
        if (cache != null) {
            if (favorite) {
                // On this path the event is sent only when adding.
                sendFirebaseEvent(eventType, objectId);
                cache.add(objectIdInt);
            } else {
                cache.remove(objectIdInt);
            }
            updateFileCache(Cache.getInstance());
            callback.onSuccess();
        }
        request.setOnRequestSuccess(response -> {
            boolean validResponse = evaluator.isValidResponse(response);
            // Nothing has been reported yet when no set was loaded, so success and the event wait
            // for an accepted reply; here the event fires for removals too.
            if (cache == null && validResponse) {
                sendFirebaseEvent(eventType, objectId);
                callback.onSuccess();
            } else if (!validResponse) {
                // A rejected reply is passed to the task's onFailed as a
                // DifferentExpectedResponse.
                request.onFailed(new DifferentExpectedResponse());
            }
        });
        request.setOnRequestFailed(throwable -> {
            // Undoes the optimistic change in the set captured at call time; the file is rewritten
            // even when no set was loaded.
            if (cache != null) {
                if (favorite) {
                    cache.remove(objectIdInt);
                } else {
                    cache.add(objectIdInt);
                }
            }
            updateFileCache(Cache.getInstance());
            callback.onError(throwable);
        });
        sendRequest(request);
    }

    private boolean isCacheExpired(long currentTime, long timeToExpire) {
        // Strictly greater: with a 600000 ms limit, an age of 601000 ms is expired, and an age of
        // exactly 600000 ms is still fresh.
        return currentTime - fileCache.getCreationTime() > timeToExpire;
    }

    /**
     * Given the parsed id and a server model, returns whether the id is in the relevant set; the
     * implementations in this class also copy that set into Cache.
     */
    public interface HasUserInteractionsEvaluator {
        boolean isValidResponse(int objectId, HasUserInteractionsModel response);
    }

    /**
     * Decides whether a boolean server reply confirms the requested change.
     */
    public interface BooleanResponseEvaluator {
        boolean isValidResponse(boolean response);
    }

    /**
     * Shared by every repository instance in the process; setting instance to null and then
     * calling getInstance gives a fresh Cache with nothing loaded.
     */
    public static class Cache extends HasUserInteractionsModel {
        @Nullable
        static Cache instance;
        static final long DEFAULT_CACHE_EXPIRATION_TIME = TimeUnit.MINUTES.toMillis(10);

        /**
         * All sets start null, so each category reads as not loaded until a lookup or loadCache
         * fills it.
         */
        public Cache() {
            setPhonograms(null);
            setAlbums(null);
            setArtists(null);
            setPlaylists(null);
            setRadios(null);
            setUsers(null);
        }

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }
    }

    /**
     * Reported through onFailed when a server reply does not match what the evaluator expects.
     */
    public static class DifferentExpectedResponse extends Exception {
    }
}
