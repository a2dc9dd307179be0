/*
 * Coordinates the main screen: it turns lifecycle events, menu selections, activity results and
 * widget or deeplink intents into calls on the view, using the model for flags, analytics,
 * subscription data and texts. The presenter holds only the view and model passed in; all other
 * state lives in the model or in a shared memory cache. Asynchronous model requests report back
 * through callbacks that call view methods again, such as refreshing the UI after a subscription
 * check or retrying a failed session save.
 */
package com.alrarix.responsive.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.MenuItem;
import com.alrarix.models.Radio;
import com.alrarix.models.WidgetItem;
import com.alrarix.profile.model.AbstractProfileModel;
import com.alrarix.responsive.contracts.ResponsiveUIContract;
import com.alrarix.utils.MemCacheHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.utils.Util;

public class ResponsiveUIPresenter implements ResponsiveUIContract.Presenter {

    /**
     * Both collaborators are fixed at construction; every method uses them directly without null
     * checks.
     */
    private final ResponsiveUIContract.View view;
    private final ResponsiveUIContract.Model model;

    public ResponsiveUIPresenter(ResponsiveUIContract.View view, ResponsiveUIContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void clickProfile() {
        // The merge dialog can only appear online with the new onboarding and both
        // header-enrichment flags set; any other combination opens the profile directly.
        if (!model.isOffline() && model.useNewOnboarding()) {
            if (model.hasToShowHeaderEnrichmentDialog() && model.isMergeAccountEnabled()) {
                // The stored login header-enrichment status is removed before the dialog is shown.
                model.deleteLoginHEStatus();
                view.showHeaderEnrichmentMergeDialog();
            } else {
                view.openProfileView();
            }
        } else {
            view.openProfileView();
        }
    }

    @Override
    public boolean continueOnResume() {
        // The logout flag is consumed once: the first call after a logout clears it and returns
        // false, and the next call returns true.
        if (model.isComesFromLogout()) {
            model.clearFlagLogout();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void hideToolbarIcons(int behavior) {
        // Each behavior sets only the elements it names and leaves the rest as they were; for
        // example, 3 shows the logo and hides the profile image but keeps the title and icons
        // unchanged. Values outside 0 to 8 change nothing.
        switch (behavior) {
            case 0:
                view.showToolbarLogo(false);
                view.showProfileImage(false);
                view.showTittle(false);
                view.showToolbarIcons(false);
                break;
            case 1:
                view.showToolbarLogo(true);
                view.showProfileImage(true);
                view.showToolbarIcons(true);
                break;
            case 2:
                view.showToolbarLogo(true);
                view.showProfileImage(true);
                view.showEditButton(false);
                view.showToolbarIcons(false);
                break;
            case 3:
                view.showToolbarLogo(true);
                view.showProfileImage(false);
                break;
            case 4:
                view.showToolbarLogo(true);
                view.showProfileImage(true);
                view.showEditButton(false);
                view.showToolbarIcons(true);
                break;
            case 5:
                view.showToolbarIcons(false);
                break;
            case 6:
                view.showTittle(false);
                view.showToolbarIcons(false);
                break;
            case 7:
                view.showToolbarLogo(false);
                view.showProfileImage(true);
                view.showEditButton(false);
                view.showToolbarIcons(false);
                break;
            case 8:
                // Only this behavior hides the icons container and shows back navigation.
                view.hideIconsContainer();
                view.showBackNavigation(true);
                view.showToolbarLogo(false);
                view.showProfileImage(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void init() {
        // When offline, the analytics init, the ticker and the notification permission request are
        // skipped; the bottom bar and restriction banner are updated in both modes.
        if (!model.isOffline()) {
            model.sendFirebaseInit();
            showTicker();
            view.notificationPermission();
        }
        updateBottomBar();
        view.showBannerRestriction(model.hasToShowBannerRestriction());
    }

    @Override
    public void onEvaluateMergeHeaderEnrichment(int requestCode, Intent data) {
        // Proceeds only when requestCode equals Activity.RESULT_OK and the new onboarding is
        // enabled, otherwise nothing happens; data must be non-null here because its extra is read
        // directly.
        if (requestCode == Activity.RESULT_OK && model.useNewOnboarding()) {
            // A missing mergeResult extra counts as false and shows the result dialog with 2.
            if (data.getBooleanExtra("mergeResult", false)) {
                view.showLoading();
                model.clearCacheHESuccess();
               // The loading indicator stays shown while saveUserData runs its asynchronous save.
               saveUserData();
            } else {
                view.showHeaderEnrichmentMergeResultDialog(2);
            }
        }

    }

    @Override
    public void onResultListReproduction(int requestCode, Intent data) {
        // 2345: artist info, 3456: album info, 4567: playlist, 1269: radio info
        if (requestCode == 2345 || requestCode == 3456 || requestCode == 4567) {
            // 4567 only collapses the player; it has no navigation branch below.
            view.collapsePlayer();
        }

        if (requestCode == 1269) {
            view.hidePlayer();
        }

        if (requestCode == 2345) {
            // The result extras are forwarded unchanged as the destination's arguments, so data
            // must be non-null for 2345 and 3456.
            Bundle bundle = data.getExtras();
            if (model.isOffline()) {
                view.navigateTo(RootNavigation.ARTIST_DETAIL_OFFLINE, bundle);
            } else {
                view.navigateTo(RootNavigation.ARTIST_DETAIL, bundle);
            }
        } else if (requestCode == 3456) {
            Bundle bundle = data.getExtras();
            view.navigateTo(RootNavigation.ALBUM_DETAIL, bundle);
        }
    }

    @Override
    public void onResume() {
        view.initRateUse();
        // Without mobile payment the provision request is skipped and only the subscription check
        // runs.
        if (model.hasPaymentMobile()) {
            model.requestMyProvision(subscription -> {
                // A null provision result falls back to the plain subscription check.
                if (subscription != null) {
                    view.refreshUI();
                    view.resetNavigation();
                    // The error flag is cleared before the message is read, and an empty message
                    // shows no dialog.
                    if (model.provisionError()) {
                        model.clearProvisionError();
                        String message = model.getProvisionErrorMessage();
                        if (!TextUtils.isEmpty(message)) {
                            view.showDialog(message);
                        }
                    }
                } else {
                    validateSubscription();
                }
            });
        } else {
            validateSubscription();
        }
    }

    @Override
    public void redirectMenuItem(int gotView) {
        // Case values are menu target codes, not in numeric order; any code not listed is logged
        // as an exception and causes no navigation.
        switch (gotView) {
            case 1:
                view.navigateTo(RootNavigation.HOME);
                break;
            case 2:
                // Analytics for My Music is sent only online, while 3, 4, 13, 15, 17 and 18 send
                // analytics in both modes.
                if (!model.isOffline()) {
                    model.sendAnalyticFragment(gotView);
                }
                view.navigateTo(RootNavigation.MY_MUSIC);
                break;
            case 3:
                model.sendAnalyticFragment(gotView);
                view.navigateTo(RootNavigation.RADIO);
                break;
            case 4:
                model.sendAnalyticFragment(gotView);
                view.navigateTo(RootNavigation.PLAYLIST_LIST);
                break;
            case 6:
                view.navigateTo(RootNavigation.HOME_GENRES);
                break;
            case 27:
                view.navigateTo(RootNavigation.MOODS);
                break;
            case 8:
                view.navigateTo(RootNavigation.TIME_MACHINE);
                break;
            case 5:
            case 21:
                view.navigateTo(RootNavigation.SEARCH);
                break;
            case 22:
                view.navigateTo(RootNavigation.EVENTS);
                break;
            case 9:
                view.navigateTo(RootNavigation.COUNTRY);
                break;
            case 15:
                model.sendAnalyticFragment(gotView);
                // Preview users are sent to the upsell screen instead of the plans screen, though
                // analytics is sent for both.
                if (model.isPreview()) {
                    view.redirectUpsell();
                } else {
                    view.navigateTo(RootNavigation.PLANS_INFO);
                }
                break;
            case 17:
                model.sendAnalyticFragment(gotView);
                view.navigateTo(RootNavigation.SETTINGS);
                break;
            case 18:
                model.sendAnalyticFragment(gotView);
                view.navigateTo(RootNavigation.HELP);
                break;
            case 19:
                // Toggles the mode: offline goes online and online goes offline.
                if (model.isOffline()) {
                    view.redirectOnline();
                } else {
                    view.redirectOffline();
                }
                break;
            //region VIP SECTION
            case 11:
                view.navigateTo(RootNavigation.VIP_ZONE);
                break;

            case 23:
                // This bundle variable is declared inside case 23 but its scope is the whole
                // switch block, so cases 24, 25, 51, 49, 50 and 47 assign the same variable;
                // moving or removing this declaration breaks those cases.
                Bundle bundle = new Bundle();
                // Positions 0, 1 and 2 (cases 23, 24, 25) select which section My Music opens on.
                bundle.putInt("position", 0);
                view.navigateTo(RootNavigation.MY_MUSIC, bundle);

                break;
            case 24:
                bundle = new Bundle();
                bundle.putInt("position", 1);
                view.navigateTo(RootNavigation.MY_MUSIC, bundle);

                break;
            case 25:
                bundle = new Bundle();
                bundle.putInt("position", 2);
                view.navigateTo(RootNavigation.MY_MUSIC, bundle);

                break;
            //endregion
            case 7:
                view.navigateTo(RootNavigation.TOP_PLAYLISTS);
                break;
            case 10:
                view.navigateTo(RootNavigation.DJ_PROFILES);
                break;

            //region PODCAST
            case 51:
                bundle = new Bundle();
                // Each podcast case passes a single true flag under its own key to the
                // destination.
                bundle.putBoolean("cachePSort", true);
                view.navigateTo(RootNavigation.PODCAST_DETAIL, bundle);
                break;

            case 49:
                bundle = new Bundle();
                bundle.putBoolean("cacheTopPodcast", true);
                view.navigateTo(RootNavigation.TOP_PODCAST, bundle);
                break;

            case 50:
                bundle = new Bundle();
                bundle.putBoolean("cachePodcastHome", true);
                view.navigateTo(RootNavigation.PODCAST, bundle);
                break;

            case 47:
                bundle = new Bundle();
                bundle.putBoolean("cacheGenrePodcast", true);
                view.navigateTo(RootNavigation.GENRE_PODCAST, bundle);
                break;
            //endregion

            case 56:
                view.navigateTo(RootNavigation.MENU_MORE);
                break;

            case 13:
                model.sendAnalyticFragment(gotView);
                view.redirectProfileActivity();
                break;

            case 46:
                view.redirectUpsell();
                break;

            default:
                GeneralLog.logException(new Exception("menu GoTo: " + gotView + " not found"));
                break;
        }
    }

    @Override
    public void showServicesSubscription(int id) {
        // Only ids 11 and 12 map to an addon; any other id still navigates to the addon home with
        // an empty addonId.
        String action = id == 11 ? "stingrayqello" :
                id == 12 ? "stingraykaraoke" : "";
        Bundle bundle = new Bundle();
        bundle.putString("addonId", action);
        view.navigateTo(RootNavigation.ADDON_HOME, bundle);
    }

    @Override
    public void updateAdViewContainer() {
        // The ad container is released for non-preview users only.
        if (!model.isPreview()) {
            view.releaseAdViewContainer();
        }
    }

    @Override
    public void validateNewIntent() {
        // Widget intents are checked first, so an intent flagged as both widget and deeplink is
        // handled as a widget.
        if (model.isComesFromWidget()) {
            redirectWidget();
        } else if (model.isComesFromDeeplink()) {
            model.removeShowRegister();
            // The deeplink screen opens only when there is no login deeplink; the register flag is
            // removed in both cases.
            if (!model.hasLoginDeeplink()) {
                view.navigateTo(RootNavigation.DEEPLINK);
            }
        }
    }

    @Override
    public void validateProfileDetail(Bundle bundle, String userID) {
        // An empty or null userID does nothing, even when a bundle was passed.
        if (!TextUtils.isEmpty(userID)) {
            if (bundle == null) {
                // A null bundle is replaced so the user id can always be added.
                bundle = new Bundle();
            }
            bundle.putString(AbstractProfileModel.BUNDLE_SOCIAL, userID);
            // Matching the current user's id picks the own profile screen; any other id opens
            // another user's profile.
            if (userID.equals(model.getUser().getUserId())) {
                view.navigateTo(RootNavigation.SOCIAL_PROFILE, bundle);
            } else {
                view.navigateTo(RootNavigation.SOCIAL_OTHER_PROFILE, bundle);
            }
        }
    }

    private void redirectWidget() {
        // The widget item is exchanged through the shared memory cache as JSON under
        // WidgetItem.ID.
        String itemJSON = MemCacheHelper.getInstance().getMemCache(WidgetItem.ID);
        if (!Util.isEmpty(itemJSON)) {
            // Only fields marked with Gson's Expose annotation are read from the JSON.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            WidgetItem widgetItem = gson.fromJson(itemJSON, WidgetItem.class);
            boolean radioActive = model.isRadioActive();
            if (widgetItem != null) {
                Bundle bundle = new Bundle();
                // Unlisted types navigate nowhere, but the cached item is still deleted below.
                switch (widgetItem.getType()) {
                    case "ALBUM":
                    case "SINGLE":
                        bundle.putString("albumId", widgetItem.getIdItem());
                        bundle.putBoolean("isPlaylistDeepLink", true);
                        view.navigateTo(RootNavigation.ALBUM_DETAIL, bundle);
                        break;
                    case "PLAYLIST":
                        bundle.putString("plId", widgetItem.getIdItem());
                        bundle.putBoolean("isPlaylistDeepLink", true);
                        view.navigateTo(RootNavigation.PLAYLIST_DETAIL, bundle);
                        break;
                    case "RADIO":
                        // A radio is started only when radio is active and the item has an id;
                        // otherwise the widget tap is consumed silently.
                        if (radioActive && !TextUtils.isEmpty(widgetItem.getIdItem())) {
                            // The radio is built from the widget's id, name, cover and encoding,
                            // with the fixed value 4 as its third argument.
                            Radio radio = new Radio(
                                    widgetItem.getIdItem(),
                                    widgetItem.getName(),
                                    4,
                                    widgetItem.getPathCover(), widgetItem.getEncoding());
                            view.playRadioFromWidget(radio);
                        }
                        break;
                    case "LIST_RADIO":
                        if (radioActive) {
                            view.navigateTo(RootNavigation.RADIO);
                        }
                        break;
                }
                // The item is removed after handling, so the same widget action is not replayed on
                // a later intent.
                MemCacheHelper.getInstance().deleteFromCache(WidgetItem.ID);
            }
        }
    }

    private void showTicker() {
        // Status 100 shows the login or open-app ticker depending on whether the user came from
        // login; 101 shows any ticker; other statuses show nothing.
        switch (model.getTickerStatus()) {
            case 100:
                if (model.isComesFromLogin()) {
                    view.showTickerLogin();
                } else {
                    view.showTicketOpenApp();
                }
                break;
            case 101:
                view.showAnyTicker();
                break;
        }
    }

    private void saveUserData() {
        // On success the loading stays visible while the merge update runs; on failure the loading
        // is hidden and a retry dialog offers to save again or to continue with the merge update
        // anyway.
        model.saveUserSession(success -> {
            if (success) {
                view.showLoading();
                view.updateMergeAccount();
            } else {
                GeneralLog.logException(new AlertGenericException("ALERT_GENERIC", null));
                view.hideLoading();
                view.showRetryDialog(() -> {
                    // Retry calls this method again with no limit, so each failure logs another
                    // exception and shows a new dialog.
                    saveUserData();
                }, () -> {
                    view.updateMergeAccount();
                });
            }
        });
    }

    private void validateSubscription() {
        model.requestMySubscription(subscription -> {
            // The UI is refreshed only when the fetched subscription's preview state differs from
            // the model's; a null subscription or an unchanged state does nothing.
            if (subscription != null && subscription.isPreview() != model.isPreview()) {
                view.refreshUI();
                view.resetNavigation();
            }
        });
    }

    @Override
    public void clickBannerRestriction() {
        view.openSettings();
    }

    @Override
    public CharSequence getApaTextDefault(String key, String defaultText) {
        return model.getApaTextDefault(key, defaultText);
    }

    @Override
    public int getIconBottomNavigation(MenuItem item) {
        return model.getIconBottomNavigation(item);
    }

    @Override
    public String getTextEditButton(boolean showEdit) {
        // True gives the edit label and false gives the save-changes label.
        return showEdit ? model.getApaText("edit_downloads") : model.getApaText("save_downloads_changes");
    }

    @Override
    public boolean isOfflineMode() {
        return model.isOffline();
    }

    @Override
    public void loadProfilePicture() {
        view.loadProfilePicture();
    }

    @Override
    public void onDestroy(boolean isFinishing) {
        // Pending requests are cancelled only when isFinishing is true; otherwise they are left
        // running.
        if (isFinishing) {
            model.cancelPendingRequests();
        }
    }

    @Override
    public void redictMyMusic() {
        view.navigateTo(RootNavigation.MY_MUSIC);
    }

    @Override
    public void redirectToUpsell() {
        view.redirectUpsell();
    }

    @Override
    public void refreshMySubscription() {
        model.refreshMySubscription();
    }

    @Override
    public void showHomeFromSubscription() {
        view.resetNavigation();
    }

    @Override
    public void updateBottomBar() {
        // The bar items are taken from the model on each call, and init also calls this.
        view.updateBottomBar(model.getItemsBottomBar());
    }
}
