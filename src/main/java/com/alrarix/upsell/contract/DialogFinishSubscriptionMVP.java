/*
 * Declares the contract for a plan-cancellation dialog. The View shows loading, the user's name, a
 * retry dialog or a simple alert. The Presenter exposes user-info and cancel actions. The Model
 * supplies user info synchronously and cancels asynchronously through a Boolean callback and an
 * error callback.
 */
package com.alrarix.upsell.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.draralor.imk.customviews.dialogs.DialogCustom;

public interface DialogFinishSubscriptionMVP {

    interface View {

        void showLoading();

        void hideLoading();

        void setName(String name);

        /**
         * Takes both DialogCustom callbacks, so the caller defines both the retry and the cancel
         * path.
         */
        void showRetryDialog(DialogCustom.CallbackConnection connectionCallback, DialogCustom.CallbackDialogCancel cancelCallback);

        void cancelPlan();

        void showSimpleAlert(String text);
    }

    interface Presenter {

        void getUserInfo();

        void cancelPlan();
    }

    interface Model {

        void cancelPlan(final GenericCallback<Boolean> resultCallback, final ErrorCallback errorCallback);

        String getUserInfo();
    }
}
