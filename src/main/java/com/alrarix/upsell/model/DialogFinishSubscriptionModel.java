/*
 * Backs the dialog that ends the user's subscription. The constructor loads the stored User for
 * display. cancelPlan chains two requests: it first fetches user/me to find the subscription to
 * cancel, then sends a cancel request for that subscription's id. Both requests go through
 * sendRequest, which routes them to RequestMusicManager and wraps JWT-authorized tasks in a
 * JwtAuthorizationRequestManager.
 */
package com.alrarix.upsell.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.CancelSubscriptionTask;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.UserMeTask;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.upsell.contract.DialogFinishSubscriptionMVP;
import com.alrarix.utils.UserMeUtil;
import com.draralor.imk.model.Subscriptions;
import com.draralor.imk.model.User;
import com.draralor.imk.model.UserMe;
import com.draralor.imk.utils.Util;

public class DialogFinishSubscriptionModel implements DialogFinishSubscriptionMVP.Model {

    /**
     * Loaded once in the constructor; when null, getUserInfo returns an empty string.
     */
    private final User user;
    private final Context context;

    public DialogFinishSubscriptionModel(Context context) {
        this.context = context;
        user = User.loadSharedPreference(context);
    }

    @Override
    public String getUserInfo() {
        if (user == null) {
            return "";
        }
        // Falls back to the email when the name is empty, otherwise shows the full name.
        return Util.isEmpty(user.getName()) ? user.getEmail() : user.getFullName();
    }

    @Override
    public void cancelPlan(@NonNull GenericCallback<Boolean> callbackOnSuccess,
                           @NonNull ErrorCallback errorCallback) {
        UserMeTask userMeTask = new UserMeTask<>(context);
        userMeTask.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<UserMe>) userMe -> {
            // UserMeUtil.filterSubscription picks the subscription to cancel; when it finds none
            // the flow stops with a bare Throwable and no cancel request is sent.
            Subscriptions subscription = UserMeUtil.filterSubscription(userMe);
            if (subscription != null) {
                CancelSubscriptionTask taskRequest = new CancelSubscriptionTask(context, String.valueOf(subscription.getId()), true);
                taskRequest.setOnRequestSuccess(result -> callbackOnSuccess.onSuccess(result));
                taskRequest.setOnRequestFailed(error -> {
                    GeneralLog.e(error);
                    errorCallback.onError(error);
                });
                sendRequest(taskRequest);
            } else {
                errorCallback.onError(new Throwable());
            }
        });

        userMeTask.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) throwable -> {
            GeneralLog.e(throwable);
            errorCallback.onError(throwable);
        });

        // The cached response for this task is cleared first, so the subscription is read from a
        // fresh request rather than a stale cache.
        RequestMusicManager.getInstance().clearCache(userMeTask);
        sendRequest(userMeTask);
    }

    /**
     * JWT-authorized tasks get a new JwtAuthorizationRequestManager around the shared
     * RequestMusicManager on each call; all other tasks are queued on RequestMusicManager
     * directly.
     */
    public void sendRequest(AbstractRequestTask task) {
        if (task instanceof JwtAuthorizationRequestTask) {
            JwtAuthorizationRequestManager jwtAuthorizationRequestManager = new JwtAuthorizationRequestManager(RequestMusicManager.getInstance());
            jwtAuthorizationRequestManager.addRequest((JwtAuthorizationRequestTask) task);
        } else {
            RequestMusicManager.getInstance().addRequest(task);
        }
    }
}
