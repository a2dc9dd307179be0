/*
 * Profile model for viewing another user's profile. Editing and the Facebook button are disabled,
 * and follow or unfollow requests go to the user-interactions repository. The repository callbacks
 * are adapted to the caller's callbacks, reporting true on success and forwarding the error
 * otherwise.
 */
package com.alrarix.profile.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.profile.contract.OtherProfileContract;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.UserInteractionsRepository;

public class OtherProfileModel  extends AbstractProfileModel implements OtherProfileContract.Model {
    /**
     * Created in the constructor from the same context given to the base model.
     */
    private UserInteractionsRepository userInteractionsRepository;

    public OtherProfileModel(Context context, Bundle arguments) {
        super(context, arguments);
        userInteractionsRepository = new UserInteractionsRepositoryImpl(context);
    }

    @Override
    public boolean canEditProfile() {
        return false;
    }

    @Override
    public boolean hasToShowFBButton() {
        return false;
    }

    @Override
    public void fetchFollowUser(@NonNull String userId, @NonNull GenericCallback<Boolean> followGenericCallback, @NonNull ErrorCallback errorCallback) {
        // The flag true asks the repository to follow; fetchUnFollowUser passes false.
        userInteractionsRepository.updateFollowedUser(userId, true, new UserInteractionsRepository.SetFollowedCallback() {
            @Override
            public void onSuccess() {
                followGenericCallback.onSuccess(true);
            }

            @Override
            public void onError(Throwable error) {
                errorCallback.onError(error);
            }
        });
    }

    @Override
    public void fetchUnFollowUser(String userId, GenericCallback<Boolean> unFollowGenericCallback, ErrorCallback errorCallback) {
        userInteractionsRepository.updateFollowedUser(userId, false, new UserInteractionsRepository.SetFollowedCallback() {
            @Override
            public void onSuccess() {
                // Success reports true here as well, meaning the request completed, not that the
                // user is still followed.
                unFollowGenericCallback.onSuccess(true);
            }

            @Override
            public void onError(Throwable error) {
                errorCallback.onError(error);
            }
        });
    }
}
