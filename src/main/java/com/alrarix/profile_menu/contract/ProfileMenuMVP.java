/*
 * Declares the three-part contract for the profile menu screen: a View that opens screens and
 * dialogs and turns menu sections on or off, a Model that answers subscription, address,
 * upsell-flag and analytics queries, and a Presenter that reacts to lifecycle events and clicks by
 * querying the Model and driving the View. View and Model extend the shared BaseMVP types, while
 * Presenter stands alone. Model.hasPaymentGroup is the only query here that answers through
 * callbacks rather than a return value.
 */
package com.alrarix.profile_menu.contract;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.fragments.HomeAbstractDialogFragment;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PaymentGroup;

public interface ProfileMenuMVP {
    interface View extends BaseMVP.View {
        void showMySubscriptionNew();
        void openUpsellPF(PaymentGroup paymentGroup);
        void openUpsell();
        Context getContext();
        void disableViews();
        void disableSuscriptionSection();
        void enableSuscriptionSection();
        void enableFamilyPlanSection();
        void disableGetUnlimitedPlanSection();
        void enableGetUnlimitedPlanSection();

        void showCompleteDataDialog();

        //alerts
        void showAlertDialog(int resId, @Nullable HomeAbstractDialogFragment.ButtonListener iListener);

        void showSettingsScreen();
        void showAboutScreen();
        void showAddressScreen();
        void showDialogAddress();
        void showMyMusicScreen();
        void showFamilyPlanScreen();
        void showMyProfileScreen();
        void showUserDataScreen();
        void showPaymentMethodScreen();
    }

    interface Model extends BaseMVP.Model {
        boolean isItunes();
        void clearSubscriptionCache();
        boolean comesFromUpsell();
        String getUserName();
        /**
         * Asynchronous: the payment group arrives through the success callback and any failure
         * through the error callback, so callers must not expect a value on return.
         */
        void hasPaymentGroup(@NonNull GenericCallback<PaymentGroup> callback,
                             @NonNull ErrorCallback errorCallback);
        void removeFlagUpsell();
        boolean hasFamilySubscription();
        boolean hasAddressData();
        boolean isAddressPermissionGranted();
        void saveAddressPermission();
        boolean isIncompleteData();
        boolean isFamilyPlanInValidationPeriod();
        void sendScreenName();
    }

    interface Presenter {
        void onResume();
        void onViewReady();
        void onModifySubscription();
        void onSubscriptionUpdated();
        void onFamilyPlanClick();
        void onPaymentMethodClick();
        void onMyMusicClick();
        void onUserDataClick();
        void onMyProfileClick();
        void onSubscriptionClick();
        void onSettingsClick();
        void onAcceptPermissionAddress();

        void onAboutClick();
        void onGetUnlimitedClick();
        boolean comesFromUpsell();
        void removeFlagUpsell();
        String getConnectionMessage();
        /**
         * Returns the profile title to show, choosing between the configured text and the user
         * name.
         */
        String getMyProfileTitle(String titleConfig);
    }
}
