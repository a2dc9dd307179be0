/*
 * Groups the three MVP interfaces of one screen. Model supplies subscription, provisioning,
 * session and flag state. Presenter receives lifecycle and user events. View exposes the screen
 * actions, such as toolbar, bottom bar, tickers, dialogs and player changes, that a presenter can
 * trigger. Model methods that take a GenericCallback hand their result to it instead of returning
 * a value.
 */
package com.alrarix.responsive.contracts;

import android.content.Intent;
import android.os.Bundle;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.ResponsiveUICallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.MenuItem;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.User;

import java.util.List;

/**
 * Only a holder: the contract is entirely in its nested interfaces.
 */
public class ResponsiveUIContract {

    /**
     * Extends BaseMVP.Model, so implementations must also provide that base interface's methods.
     */
    public interface Model extends BaseMVP.Model {
        void requestMySubscription(GenericCallback<MySubscription> subscription);

        /**
         * Returns its result as a MySubscription through the callback, the same type as
         * requestMySubscription.
         */
        void requestMyProvision(GenericCallback<MySubscription> subscription);

        void refreshMySubscription();

        /**
         * The Presenter's getApaTextDefault returns CharSequence, so a String from this method can
         * be passed through unchanged.
         */
        String getApaTextDefault(String key, String text);

        List<MenuItem> getItemsBottomBar();

        /**
         * Declared with the same signature on Presenter, so a presenter can return the model's
         * icon directly.
         */
        int getIconBottomNavigation(MenuItem menuItem);

        boolean isRadioActive();

        void sendAnalyticFragment(int screen);

        boolean isComesFromLogin();

        User getUser();

        /**
         * The outcome arrives as a Boolean through the callback, not as a return value.
         */
        void saveUserSession(GenericCallback<Boolean> genericCallback);

        int getTickerStatus();

        boolean isComesFromWidget();

        boolean hasLoginDeeplink();

        boolean isComesFromDeeplink();

        boolean isMergeAccountEnabled();

        boolean isRotateActivity();

        void addMemCache(String cacheID, boolean isRotateActivity);

        void clearCacheHESuccess();

        void clearFlagLogout();

        void removeShowRegister();

        void deleteLoginHEStatus();

        boolean alreadyShowCompleteData();

        void setFlagComesToolbar();

        void setShowCompleteData();

        boolean isComesFromLogout();

        void sendFirebaseInit();

        boolean useNewOnboarding();

        boolean hasToShowHeaderEnrichmentDialog();

        boolean hasToShowBannerRestriction();

        boolean hasPaymentMobile();

        /**
         * Together with getProvisionErrorMessage and clearProvisionError, exposes a provision
         * error state that can be read and then cleared.
         */
        boolean provisionError();

        String getProvisionErrorMessage();

        void clearProvisionError();
    }

    /**
     * Unlike Model and View, Presenter extends no base interface, so it holds only the methods
     * listed here.
     */
    public interface Presenter {

        void init();

        void validateNewIntent();

        void updateAdViewContainer();

        void redictMyMusic();

        void clickProfile();

        void loadProfilePicture();

        void updateBottomBar();

        void onResultListReproduction(int requestCode, Intent data);

        void refreshMySubscription();

        void onDestroy(boolean isFinishing);

        boolean continueOnResume();

        void redirectMenuItem(int id);

        boolean isOfflineMode();

        void showServicesSubscription(int positionSubscription);

        CharSequence getApaTextDefault(String key, String defaultMessage);

        String getTextEditButton(boolean isEditActive);

        void validateProfileDetail(Bundle toolbarMenuResource, String editButtonText);

        void onResume();

        void onEvaluateMergeHeaderEnrichment(int frCodeCrossingCarriers, Intent data);

        void hideToolbarIcons(int id);

        void clickBannerRestriction();

        void redirectToUpsell();

        int getIconBottomNavigation(MenuItem menuItem);

        void showHomeFromSubscription();
    }

    /**
     * Extends ResponsiveUICallback, so an implementing screen must also provide that interface's
     * methods.
     */
    public interface View extends ResponsiveUICallback {
        void showToolbarIcons(boolean isProfileView);

        void updateBottomBar(List<MenuItem> updatedBottomBar);

        void updateMergeAccount();

        void showEditButton(boolean showEdit);

        void openSettings();

        void initRateUse();

        void showVideoPlayer(Bundle extras);

        void redirectProfileActivity();

        void showProfileImage(boolean showProfileImage);

        void openProfileView();

        void redirectOnline();

        void redirectOffline();

        void showHeaderEnrichmentMergeDialog();

        void showHeaderEnrichmentMergeResultDialog(int code);

        void hideLoading();

        void refreshUI();

        void showLoading();

        void onResume();

        void showAnyTicker();

        void showTicketOpenApp();

        void showTickerStartRadio();

        void showTickerLogin();

        void notificationPermission();

        void loadProfilePicture();

        void hidePlayer();

        void collapsePlayer();

        void showBannerRestriction(boolean isVisible);

        void redirectUpsell();

        void showDialog(String message);

        /**
         * The retry and cancel actions are passed in as DialogCustom callbacks, so the caller
         * decides what each button does.
         */
        void showRetryDialog(DialogCustom.CallbackConnection onRetry, DialogCustom.CallbackDialogCancel onCancel);

        void showTittle(boolean isVisible);

        void resetNavigation();

        void releaseAdViewContainer();
    }

}
