/*
 * Serves the responsive main screen's presenter with data and side effects by delegating each
 * request to shared singletons, disk and memory caches, analytics calls and subscription
 * controllers, rather than holding logic of its own. The constructor captures the launch Bundle,
 * reads the preview state once, builds per-instance repositories and schedules the inactivity
 * worker. Most methods are stateless lookups. The exception is isPreview, which keeps its
 * constructor-time value until refreshMySubscription reads it again. Asynchronous results for
 * subscription, provision and session saving come back through GenericCallback, and only its
 * onSuccess is ever called.
 */
package com.alrarix.responsive.model;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.MenuItem;
import com.alrarix.models.NavigationMenusUtils;
import com.alrarix.models.ProvisionPackError;
import com.alrarix.models.WidgetItem;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.recently_played.RecentlyPlayedRepository;
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.repository.FollowingRepositoryImpl;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.repository.UserPlaylistRepositoryImpl;
import com.alrarix.responsive.contracts.ResponsiveUIContract;
import com.alrarix.utils.LoginHEUtil;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.UserDataPersistentUtility;
import com.alrarix.workmanager.process.InactivityWorker;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.RemoveCacheFavorite;
import com.draralor.imk.utils.Util;

import java.util.List;

public class ResponsiveUIModel extends BaseModel implements ResponsiveUIContract.Model {

    private final Context context;
    private final Bundle bundle;
    /**
     * Not final because refreshMySubscription overwrites it. Between refreshes it is a snapshot,
     * not a live reading.
     */
    private boolean isPreview;
    private final UserDataPersistentUtility userDataPersistentUtility;
    private final RecentlyPlayedRepository recentlyPlayedRepository;
    /**
     * Stays null when the Application passed in is not a MyApplication, which is why both deeplink
     * checks test it before use.
     */
    private MyApplication myApplication;
    private final LoginDataRepository loginDataRepository;

    public ResponsiveUIModel(Context context, Bundle bundle,
                             Application application) {
        super(context);
        this.context = context;
        this.bundle = bundle;
        this.isPreview = MySubscription.isPreview(context);
        this.userDataPersistentUtility = new UserDataPersistentUtility(context);
        // Uses the requestTag inherited from BaseModel, so this repository's requests are grouped
        // under the model's tag.
        this.recentlyPlayedRepository = new RecentlyPlayedRepositoryImpl(context, requestTag);
        this.loginDataRepository = new LoginDataRepository(context);
        if (application instanceof MyApplication) {
            myApplication = ((MyApplication) application);
        }
        // Runs on every construction, including after rotation. With WorkManager's KEEP policy an
        // already scheduled periodic work is retained rather than replaced.
        InactivityWorker.start(context, ExistingPeriodicWorkPolicy.KEEP);
    }

    @Override
    public void requestMyProvision(@NonNull GenericCallback<MySubscription> genericCallback) {
        MySubscriptionController.getMyProvisionSubscription(context,
                mySubscription -> genericCallback.onSuccess(mySubscription));
    }

    @Override
    public void requestMySubscription(final GenericCallback<MySubscription> listener) {
        MySubscriptionController.requestActiveSubscription(context,
                mySubscription -> listener.onSuccess(mySubscription));
    }

    @Override
    public void sendAnalyticFragment(int gotoID) {
        // Only goto IDs 2 and 3 produce a click_menu event. For example, 3 sends id_section
        // "id_seccion_radio", while any other ID sends nothing.
        switch (gotoID) {
            case 2: {
                // My music section
                Bundle params = new Bundle();
                params.putString("id_section", "id_seccion_mi_musica");
                EngagementRepositoryImpl.sendEvent(context, "click_menu",
                        params);
                break;
            }
            case 3: {
                // Radio section
                Bundle params = new Bundle();
                params.putString("id_section", "id_seccion_radio");
                EngagementRepositoryImpl.sendEvent(
                        context, "click_menu", params);
                break;
            }
        }
    }

    @Override
    public void sendFirebaseInit() {
        // Defaults to "login" and switches to "app_open" only when a session is already active.
        // User properties are set before the event is sent.
        String typeEvent = "login";
        if (MyApplication.isSessionActive()) {
            typeEvent = "app_open";
        }
        EngagementRepositoryImpl.setUserProperties(context);
        EngagementRepositoryImpl.sendEvent(context, typeEvent, new Bundle());
    }

    private String getUrlImageBySDK(MenuItem menuItem) {
        return menuItem.getImageId();
    }

    @Override
    public boolean alreadyShowCompleteData() {
        // Reads false until setShowCompleteData has stored true. After that it stays true until
        // disk storage is cleared.
        return DiskUtility.getInstance().getValueDataStorage(context, "alreadyShowCompleteData", false);
    }

    @Override
    public void setShowCompleteData() {
        DiskUtility.getInstance().setValueDataStorage(context, "alreadyShowCompleteData", true);
    }

    @Override
    public void clearFlagLogout() {
        MemCacheHelper.getInstance().deleteFromCache("LOGOUT");
    }

    @Override
    public boolean isComesFromLogin() {
        // Reads the same session flag that sendFirebaseInit uses to choose between "app_open" and
        // "login".
        return MyApplication.isSessionActive();
    }

    @Override
    public boolean isComesFromDeeplink() {
        return myApplication != null && myApplication.hasDeeplink();
    }

    @Override
    public boolean useNewOnboarding() {
        return ApaManager.getInstance().getMetadata().useNewOnboarding();
    }

    @Override
    public boolean isComesFromLogout() {
        // Memory-only flag that defaults to false when absent. It survives only until
        // clearFlagLogout removes it or the process dies.
        return MemCacheHelper.getInstance().getMemCache("LOGOUT", false);
    }

    @Override
    public boolean isRotateActivity() {
        // A null Bundle, as on a fresh launch, counts as no rotation.
        return bundle != null && bundle.getBoolean("rotate_app", false);
    }

    @Override
    public boolean isComesFromWidget() {
        // True when any non-empty widget ID is present in the memory cache.
        return Util.isNotEmpty(MemCacheHelper.getInstance().getMemCache(WidgetItem.ID));
    }

    @Override
    public boolean hasLoginDeeplink() {
        return myApplication != null && myApplication.hasLoginDeeplink();
    }

    @Override
    public void removeShowRegister() {
        PersistentDataDiskUtility.getInstance().removeShowRegisterDialog(context);
    }

    @Override
    public boolean hasToShowBannerRestriction() {
        return Utils.isBackgroundRestricted(context);
    }

    @Override
    public List<MenuItem> getItemsBottomBar() {
        return NavigationMenusUtils.getNavigationMenu(ApaManager.getInstance().getMetadata().getNavigationMenus());
    }

    @Override
    public int getIconBottomNavigation(MenuItem item) {
        return NavigationMenusUtils.getIconBottomNavigation(item.getGotoX());
    }

    @Override
    public User getUser() {
        return User.loadSharedPreference(context);
    }

    @Override
    public void saveUserSession(@NonNull GenericCallback<Boolean> callback) {
        // Both outcomes are routed to onSuccess, so callers get true or false and never see the
        // Throwable.
        this.loginDataRepository.updateUserSubscription(false, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onSuccess(User user) {
                callback.onSuccess(true);
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onSuccess(false);
            }
        });
    }

    @Override
    public void clearProvisionError() {
        ProvisionPackError.clearProvisionPackErrorRecord(context);
    }

    @Override
    public boolean hasToShowHeaderEnrichmentDialog() {
        return LoginHEUtil.hasToShowHeaderEnrichmentDialog(context, 2);
    }

    @Override
    public int getTickerStatus() {
        // Falls back to 100 both when there is no Bundle and when the key is missing. A launch
        // without saved state therefore always yields 100.
        return bundle == null ? 100 : bundle.getInt("keyClosedTickerAtOpenApp", 100);
    }

    @Override
    public void addMemCache(String key, boolean value) {
        MemCacheHelper.getInstance().addMemCache(key, value);
    }

    @Override
    public void setFlagComesToolbar() {
        MemCacheHelper.getInstance().addMemCache("ITEM_TOOLBAR", true);
    }

    @Override
    public void deleteLoginHEStatus() {
        LoginHEUtil.deleteStatus(context);
    }

    @Override
    public boolean isMergeAccountEnabled() {
        return LoginHEUtil.isMergeAccountEnabled();
    }

    @Override
    public boolean isRadioActive() {
        // Guards against missing metadata before asking for the menus. ID 3 is the same goto ID
        // that sendAnalyticFragment reports as the radio section.
        return ApaManager.getInstance().getMetadata() != null
                && NavigationMenusUtils.isMenuVisible(
                3, ApaManager.getInstance().getMetadata().getNavigationMenus());
    }

    @Override
    public void cancelPendingRequests() {
        RequestMusicManager.getInstance().cancelPendingRequests(
                MySubscriptionController.getTask(context));
    }

    @Override
    public boolean isPreview() {
        return isPreview;
    }

    @Override
    public void refreshMySubscription() {
        // Re-reads the preview state from storage. Without this call, isPreview keeps returning
        // the value read in the constructor.
        this.isPreview = MySubscription.isPreview(context);
    }

    @Override
    public void clearCacheHESuccess() {
        // Clears user-scoped caches in turn: the user's playlists, the four favorite types, the
        // recently played entries and their timestamp, then the followed items. The recently
        // played and following caches are keyed by the inherited getUserId.
        new UserPlaylistRepositoryImpl(context).clearCacheUserPlaylists();
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.TRACK, context);
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.ALBUM, context);
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.ARTIST, context);
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.RADIO, context);
        this.recentlyPlayedRepository.clearCache(this.getUserId());
        this.userDataPersistentUtility.removeRecentlyTimestamp();
        new FollowingRepositoryImpl(context).clearCache(this.getUserId());
    }

    @Override
    public boolean isOffline() {
        return Connectivity.isOfflineMode(context);
    }

    @Override
    public boolean hasPaymentMobile() {
        // The empty-string default makes a never-stored phone number read as no mobile payment.
        return !Util.isEmpty(DiskUtility.getInstance().getValueDataStorage(context,
                "phoneNumber", ""));
    }

    @Override
    public String getApaTextDefault(String key, String def) {
        return ApaManager.getInstance().getMetadata().getString(key, def);
    }

    @Override
    public boolean provisionError() {
        // Calling equals on the literal yields false instead of throwing when no provision error
        // has been recorded and the lookup returns null.
        return "SUBSCRIPTION_ALREADY_EXIST".
                equals(ProvisionPackError.getProvisionPackError(context));
    }

    @Override
    public String getProvisionErrorMessage() {
        return ProvisionPackError.getAPAProvisionErrorMessage(context);
    }

}
