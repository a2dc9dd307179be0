/*
 * Declares the contract for the activity that hosts the upsell flow. The Presenter sets the
 * initial view, exposes the login request and handles subscription upgrades. The Model reads
 * onboarding, login and provision state, and loads plans, payment groups and upgraded user data
 * through result and error callback pairs. The View swaps fragments, toolbar items, theme and
 * loading state, and can redirect home. Fragment targets are annotated with
 * @UpsellActivity.NavigationFragment and upgrade kinds with @UpgradeSubscriptionEvent.Type, so
 * only those constants belong in those int parameters.
 */
package com.alrarix.upsell.contract;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PaymentGroup;
import com.alrarix.models.ProductsReq;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;

public interface UpsellActivityContract {

    interface Model extends BaseMVP.Model {

        boolean comesFromOnboarding();

        LoginRegisterReq getLoginReq();

        void removeLoginKey();

        void getPlans(final GenericCallback<ProductsReq> resultCallback, final ErrorCallback errorCallback);

        boolean hasToShowProvisionScreen();

        /**
         * The upgraded User comes back through resultCallback; nothing is returned directly.
         */
        void upgradeSubscriptionInfo(final GenericCallback<User> resultCallback, final ErrorCallback errorCallback);

        // Obtiene el listado para mostrar de métodos de pago
        void getPaymentGroup(@NonNull final GenericCallback<PaymentGroup> resultCallback, @NonNull final ErrorCallback errorCallback);
    }

    interface View {

        void showBackToolbar(boolean canShow);

        void showUserImage(boolean canShow);

        /**
         * Two overloads exist: this one also passes a Bundle to the target fragment, and the next
         * takes only the target.
         */
        void changeFragment(@UpsellActivity.NavigationFragment int fragmentName, Bundle bundle);

        void changeFragment(@UpsellActivity.NavigationFragment int fragmentName);

        void setTheme(int themeId);

        void showLoading();

        void hideLoading();

        /**
         * Gets the Throwable along with the retry and cancel callbacks, so the dialog can react to
         * the failure and then hand control back either way.
         */
        void showRetryDialog(Throwable error, DialogCustom.CallbackConnection callbackConnection, DialogCustom.CallbackDialogCancel callbackDialogCancel);

        /**
         * Takes the same annotated upgrade type as notifyUpgradeSubscription and
         * Presenter.upgradeSubscription, so one value can flow through all three.
         */
        void redirectHome(@UpgradeSubscriptionEvent.Type int typeUpgradeSubscription);

        void notifyUpgradeSubscription(@UpgradeSubscriptionEvent.Type int typeUpgradeSubscription);

        void finish();
    }

    interface Presenter {

        /**
         * Mirrors Model.getLoginReq at the Presenter level, so the View can read the login request
         * without touching the Model.
         */
        LoginRegisterReq getLoginReq();

        void setInitView();

        void upgradeSubscription(@UpgradeSubscriptionEvent.Type int typeUpgradeSubscription);
    }
}
