/*
 * Model for a DJ detail screen, keyed by the DJ's user id given at construction. Follow state is
 * read and changed through a new UserInteractionsRepositoryImpl on each call. The DJ itself is
 * looked up off the main thread and kept in a field that getDJ returns, so getDJ yields null until
 * requestDj has found the DJ.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.DjDetailMVP;
import com.alrarix.models.DJ;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.utils.Util;

public class DjDetailModel extends BaseModel implements DjDetailMVP.Model {

    @NonNull private final String userId;
    private DJ dj;

    public DjDetailModel(Context context, @NonNull String djUserId) {
        super(context);
        userId = djUserId;
    }

    @Override
    public void requestIsFollowing(GenericCallback<Boolean> callback) {
        UserInteractionsRepository userInteractionsRepository = new UserInteractionsRepositoryImpl(context);
        // Only a success is forwarded; the repository's error branch does not call the callback.
        userInteractionsRepository.isUserFollowed(userId, new UserInteractionsRepository.IsFollowedCallback() {
            @Override
            public void onSuccess(boolean isFollowed) {
                callback.onSuccess(isFollowed);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void requestSetFollowing(
        boolean setFollow,
        GenericCallback<Boolean> successCallback,
        ErrorCallback errorCallback
    ) {
        UserInteractionsRepository userInteractionsRepository = new UserInteractionsRepositoryImpl(context);
        userInteractionsRepository.updateFollowedUser(userId, setFollow, new UserInteractionsRepository.SetFollowedCallback() {
            @Override
            public void onSuccess() {
                // The repository reports success without a value, so the requested setFollow is
                // echoed back as the new follow state.
                successCallback.onSuccess(setFollow);
            }

            @Override
            public void onError(Throwable throwable) {
                errorCallback.onError(throwable);
            }
        });
    }

    private void findDjInApa(
        GenericCallback<DJ> successCallback,
        ErrorCallback errorCallback
    ) {
        // The lookup runs in the background, and both outcomes are posted to the UI thread so
        // callbacks may touch views. A null result becomes the error "Dj not found".
        BackgroundUtil.executeLongTaskInBackground(() -> {
            dj = Util.findDjInApa(userId);
            if (dj != null) {
                BackgroundUtil.runOnUiThread(() -> successCallback.onSuccess(dj));
            } else {
                BackgroundUtil.runOnUiThread(() -> errorCallback.onError(new Exception("Dj not found")));
            }
        });
    }

    @Override
    public DJ getDJ() {
        // Null until findDjInApa has finished on its background thread and found the DJ.
        return dj;
    }

    @Override
    @NonNull
    public String getDjUserId() {
        return userId;
    }

    @Override
    public void requestDj(GenericCallback<DJ> callback, ErrorCallback errorCallback) {
        findDjInApa(callback, errorCallback);
    }

    @Override
    public void sendScreenName() {
        FirebaseEngagement.sendScreen(context, "djs_details");
    }
}
