/*
 * Backs the user activities screen by passing playback to the shared player and radio helpers and
 * fetching social activities through a repository. The profile's user id and the owner flag are
 * read from the bundle given at construction. Fetch results reach the caller's callbacks
 * unchanged. The shuffle decision depends on a metadata flag and the subscription state.
 */
package com.alrarix.profile.model;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.profile.contract.UserActivitiesContract;
import com.alrarix.profile.contract.UserActivitiesRepository;
import com.alrarix.utils.RadioUtils;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.Util;

import java.util.List;

public class UserActivitiesModel implements UserActivitiesContract.Model {
    protected Bundle bundle;
    private UserActivitiesRepository repository;
    private Context context;

    public UserActivitiesModel(Context newContext, Bundle bundle) {
        this.context = newContext;
        this.bundle = bundle;
        repository = new UserActivitiesRepositoryImpl(newContext);
    }

    @Override
    public void playPlaylist(PlaylistVO playlistVO) {
        PlayerMusicManager.getInstance().playPlaylist(playlistVO);
    }

    @Override
    public void playPlaylist(PlaylistVO playlistVO, boolean shuffle) {
        // Shuffle is set before playback starts, so the playlist begins in that mode; the setting
        // then stays on the shared player manager.
        PlayerMusicManager.getInstance().setShuffle(shuffle);
        playPlaylist(playlistVO);
    }

    @Override
    public void fetchActivities(String userId, GenericCallback<List<ActivitySocial>> followGenericCallback, ErrorCallback errorCallback) {
        // Asks for the first 200 activities of every type (skip 0, take 200); both callbacks must
        // be non-null, as they are called without checks.
        repository.getSocialActivities(userId, 0, 200, new UserActivitiesRepository.UserActivitiesCallback() {
            @Override
            public void onSuccess(List<ActivitySocial> userActivities) {
                followGenericCallback.onSuccess(userActivities);
            }

            @Override
            public void onError(Throwable throwable) {
                errorCallback.onError(throwable);
            }
        });
    }

    @Override
    public void fetchRecents(String userId, GenericCallback<List<ActivitySocial>> followGenericCallback, ErrorCallback errorCallback) {
        // Same as fetchActivities but filtered to the "play_track" type and capped at the first 50
        // entries.
        repository.getSocialActivities(userId, "play_track", 0, 50, new UserActivitiesRepository.UserActivitiesCallback() {
            @Override
            public void onSuccess(List<ActivitySocial> userActivities) {
                followGenericCallback.onSuccess(userActivities);
            }

            @Override
            public void onError(Throwable throwable) {
                errorCallback.onError(throwable);
            }
        });
    }

    @Override
    public String getUserId() {
        // Returns null when there is no bundle or the key is absent; the key is the one
        // AbstractProfileModel defines.
        String userId = null;
        if (bundle != null && bundle.containsKey(AbstractProfileModel.BUNDLE_SOCIAL)) {
            userId = bundle.getString(AbstractProfileModel.BUNDLE_SOCIAL);
        }
        return userId;
    }

    @Override
    public boolean hasUserId() {
        // True only for an id that Util.isEmpty rejects as empty, so an absent key also gives
        // false.
        return !Util.isEmpty(getUserId());
    }

    @Override
    public boolean isOwner() {
        // False unless the bundle explicitly holds true under "isOwner".
        return bundle != null && bundle.containsKey("isOwner") && bundle.getBoolean("isOwner");
    }

    @Override
    public boolean isShuffle() {
        boolean canReplay = ApaManager.getInstance().getMetadata().hasNewExperience();
        // True only when the metadata flag and the preview subscription check both hold.
        return canReplay && MySubscription.isPreview(context);
    }

    @Override
    public void playRadio(Radio radio) {
        RadioUtils.onStationCoverSelected(radio, false, false);
    }
}
