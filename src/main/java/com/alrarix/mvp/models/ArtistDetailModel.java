/*
 * Loads an artist's detail once per artist and keeps it in a static Cache that the constructor
 * discards when it holds a different artist. Favorite checks and toggles go through
 * UserInteractionsRepositoryImpl and need the detail loaded first, since they return early or fail
 * while artistVO is null. Following an artist also records a Linkfire attribution on a background
 * thread and sends a favorite event. Shuffle clicks are posted on the event bus and radio playback
 * is started through the player manager.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.events.ArtistShuffleClickEvent;
import com.alrarix.firebase.FirebaseUtils;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.ArtistDetailMVP;
import com.alrarix.linkfire.contract.LinkfireContract;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.tasks.ArtistDetailTask;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.utils.RemoveCacheFavorite;

public class ArtistDetailModel extends BaseModel implements ArtistDetailMVP.Model {

    private final LinkfireContract.Presenter linkfirePresenter;

    @NonNull private final String artistId;
    /**
     * Null until requestArtistDetail succeeds, then the same object held by the Cache.
     */
    private ArtistVO artistVO;

    public ArtistDetailModel(Context context, @NonNull String artistId) {
        super(context);
        this.artistId = artistId;
        linkfirePresenter = new LinkfirePresenter(context);
        clearCacheIfNecessary();
    }

    private void clearCacheIfNecessary() {
        if (Cache.instance == null) {
            return;
        }
        // The cached id comes from the cached ArtistVO; a missing VO yields null, which never
        // equals the non-null artistId, so the cache is cleared.
        final String cachedArtistId = Cache.instance.artistVO != null ? Cache.instance.artistVO.getArtistId() : null;
        final boolean mustUpdateCache = !artistId.equals(cachedArtistId);
        if (mustUpdateCache) {
            clearCache();
        }
    }

    private void requestArtistDetailOnline(GenericCallback<ArtistVO> onSuccess,
            ErrorCallback onError) {
        ArtistDetailTask task = new ArtistDetailTask(context, artistId);
        task.setOnRequestSuccess(artistVO -> {
            this.artistVO = artistVO;
            // Stored in the cache so a later model for the same artist skips the network request.
            Cache.getInstance().artistVO = this.artistVO;
            onSuccess.onSuccess(artistVO);
        });
        task.setOnRequestFailed(onError::onError);
        sendRequest(task);
    }

    private void saveArtistAttributions(String action) {
        // Does nothing until the detail is loaded; action is a metadata key such as
        // "linkfire_action_follow", resolved to its text here.
        if (artistVO != null) {
            String type = ApaManager.getInstance().getMetadata().getString("linkfire_type_artist");
            String actionFollow = ApaManager.getInstance().getMetadata().getString(action);
            saveAttributions(artistVO.getArtistId(), artistVO.getName(), type, actionFollow);
        }
    }

    @Override
    public void clearCache() {
        if (Cache.instance == null) {
            return;
        }
        Cache.instance.artistVO = null;
        Cache.instance = null;
    }

    @Override
    public void requestArtistDetail(GenericCallback<ArtistVO> onSuccess, ErrorCallback onError) {
        // getInstance creates an empty cache when none exists, so a miss falls through to the
        // network request.
        ArtistVO artistVO = Cache.getInstance().artistVO;
        if (artistVO != null) {
            this.artistVO = artistVO;
            onSuccess.onSuccess(artistVO);
        } else {
            requestArtistDetailOnline(onSuccess, onError);
        }
    }

    @Override
    public void requestIsFavorite(final GenericCallback<Boolean> callback) {
        // Without loaded detail the callback is never called.
        if (artistVO == null) {
            return;
        }
        new UserInteractionsRepositoryImpl(context, requestTag).isArtistFavorite(artistId, new UserInteractionsRepository.IsFavoriteCallback() {
            @Override
            public void onSuccess(boolean isFavorite) {
                // The flag is set on the object shared with the cache, so the cached detail
                // reflects it too.
                artistVO.setFavorite(isFavorite);
                callback.onSuccess(isFavorite);
            }

            @Override
            public void onError() {
                // ignore for now
            }
        });
    }

    @Override
    public void requestToggleFavorite(final GenericCallback<Boolean> callback,
            ErrorCallback onError) {
        if (artistVO == null) {
            onError.onError(new NullPointerException("Null artist"));
            return;
        }
        // The artist favorites cache is dropped before the update so later reads refetch.
        clearFavoriteCache();
        // expected is the inverse of the current flag: an artist currently marked favorite gives
        // false, meaning unfollow.
        final boolean expected = !artistVO.isFavorite();
        new UserInteractionsRepositoryImpl(context, requestTag).updateFavoriteArtist(artistId, expected, new UserInteractionsRepository.SetFavoriteCallback() {
            @Override
            public void onSuccess() {
                // The attribution is saved only when the artist is being followed, not when
                // unfollowed.
                if (expected) {
                    saveArtistAttributions("linkfire_action_follow");
                }
                artistVO.setFavorite(expected);
                FirebaseUtils.Companion.sendEventFavorite(context,
                        "artista", artistVO.getId(), artistVO.getName(), SourceMenuEnum.DETAIL_CONTENT.getValue(), expected);
                callback.onSuccess(expected);
            }

            @Override
            public void onError(Throwable cause) {
                // DifferentExpectedResponse is treated as success with the opposite value, and
                // artistVO's flag is left unchanged; other causes go to onError.
                if (cause instanceof UserInteractionsRepositoryImpl.DifferentExpectedResponse) {
                    callback.onSuccess(!expected);
                } else {
                    onError.onError(cause);
                }
            }
        });
    }

    private void clearFavoriteCache() {
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.ARTIST, context);
    }

    /**
     * The work runs in the background and is synchronized on linkfirePresenter, so concurrent
     * saves do not use it at the same time.
     */
    private void saveAttributions(String id, String artistName, String type, String action) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            synchronized (linkfirePresenter) {
                Linkfire linkfire = new Linkfire(id, artistName, type, action);
                linkfirePresenter.validateIsLinkfireEnabled(linkfire);
            }
        });
    }

    @Nullable
    @Override
    public ArtistVO getArtist() {
        return artistVO;
    }

    @Override
    public void sendShuffleClickEvent() {
        // Posts the event with this model's artistId for bus subscribers.
        BusProvider.getInstance().post(new ArtistShuffleClickEvent(artistId));
    }

    @Override
    public void startRadioPredictive() {
        PlayerMusicManager.getInstance().playRadioPredictive(artistId);
    }

    /**
     * Static holder that survives model instances; it is null until getInstance is called and
     * again after clearCache.
     */
    public static class Cache {
        @Nullable static Cache instance;

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }

        private Cache() {
        }

        @Nullable ArtistVO artistVO;
    }
}
