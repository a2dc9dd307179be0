/*
 * Contract for saving login or registration data and for refreshing the user's subscription, each
 * reporting the resulting User or an error.
 */
package com.alrarix.repository;

import androidx.annotation.NonNull;

import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;

public interface LoginDataImpl {

    /**
     * Shared callback type for all three operations.
     */
    interface LoginDataCallback {
        void onSuccess(User user);
        void onError(Throwable error);
    }
    void saveLoginData(LoginRegisterReq loginRegisterReq, boolean isNeedUpdate,
                       @NonNull LoginDataCallback onCallbackRepository);

    void saveLoginData(LoginRegisterReq loginRegisterReq,
                       @NonNull LoginDataCallback onCallbackRepository);

    void updateUserSubscription(boolean isNeedUpdate,
                                @NonNull LoginDataCallback onCallbackRepository);

}
