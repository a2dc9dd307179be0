/*
 * Ends a user session through three public entry points: logout, clearDataBeforeDelete and
 * clearDataAfterDelete. logout cancels the metrics and inactivity workers, then flushes the last
 * music metrics and then radio metrics. When that chain reports back, it stops the player and Waze
 * and posts finishLogout one second later. finishLogout queues the logout request, wipes stored
 * data while keeping a few values, moves the user to the landing screen or closes the activity,
 * and then calls the callback. The two delete methods split similar work around an account
 * deletion, and all three act mostly on app-wide singletons and MyApplication statics.
 */
package com.alrarix.repository;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.work.WorkManager;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.LogoutCallback;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ApaAssetsRequestTask;
import com.alrarix.managers.request.tasks.ApaMetadataRequestTask;
import com.alrarix.managers.request.tasks.LogoutTask;
import com.alrarix.managers.request.tasks.NetLogoutTask;
import com.alrarix.managers.request.tasks.RadioMetricsTask;
import com.alrarix.models.MetricsResponseElement;
import com.alrarix.playermanager.utils.TextPreferences;
import com.alrarix.repository.interfaces.MusicMetricsRepository;
import com.alrarix.service.MusicPlayerServiceCommands;
import com.alrarix.utils.FollowedPlaylistsCacheHelper;
import com.alrarix.utils.TopPlaylistCacheHelper;
import com.alrarix.utils.UserPlaylistsCacheHelper;
import com.alrarix.utils.WazeUtils;
import com.alrarix.utils.WidgetUtil;
import com.alrarix.workmanager.process.AllMetricsWorker;
import com.alrarix.workmanager.process.InactivityWorker;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.model.MyQelloSubscription;
import com.draralor.imk.model.MyStingraySubscription;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.ProfileLogin;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.PromotionsUtils;

import java.util.List;

public class LogoutRepository {

    /**
     * Application-side context for disk, workers, caches and metrics; finishLogout takes its own
     * context parameter, which logout fills with the activity.
     */
    private final Context context;

    public LogoutRepository(Context context) {
        this.context = context;
    }

    /**
     * Called last in clearUserData, so cached followed, user and top playlists from the old
     * session are gone before the next login.
     */
    private void clearPlaylistCache() {
        FollowedPlaylistsCacheHelper.remove();
        UserPlaylistsCacheHelper.remove();
        TopPlaylistCacheHelper.remove();
    }

    /**
     * Wipes all disk storage but carries three values across the wipe: the monthly plan price, the
     * engagement token and the current spot rule. They are read before clearDisk and written back
     * after it, so moving those reads below clearDisk would lose them. A missing spot rule is read
     * as -1 and stored back as -1.
     */
    private void clearUserData() {
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
        }
        String monthlyPlanPrice = DiskUtility.getInstance().getValueDataStorage(context, "MONTHLY_PLAN_PRICE");
        String token = EngagementRepositoryImpl.getToken(context);
        int currentSpotRule = DiskUtility.getInstance().getValueDataStorage(context, "CURRENT_SPOT_RULE", -1);
        DiskUtility.getInstance().clearDisk(context);
        // The subscription and plan singletons are reset right after the disk wipe, so in-memory
        // copies do not outlive the stored ones.
        MySubscription.resetInstance();
        MyQelloSubscription.resetInstance(context);
        MyStingraySubscription.resetInstance(context);
        Plan.resetInstance();
        EngagementRepositoryImpl.setToken(context, token);
        DiskUtility.getInstance().setValueDataStorage(context, "CURRENT_SPOT_RULE", currentSpotRule);
        DiskUtility.getInstance().setValueDataStorage(context, "MONTHLY_PLAN_PRICE", monthlyPlanPrice);
        ImageManager.getInstance().clearDiskCache();
        ImageManager.getInstance().clearMemoryCache();
        new TextPreferences(context).clearPreferences();
        RequestMusicManager.getInstance().cancelPendingRequests();
        UserLoggedData.saveUserLoggedData(context, null);
        clearPlaylistCache();
    }

    /**
     * Cancels every WorkManager job tagged with AllMetricsWorker.TAG, then the inactivity worker.
     */
    private void disableMetricsWorker() {
        GeneralLog.d(AllMetricsWorker.TAG, "Disable worker");
        WorkManager.getInstance(context).cancelAllWorkByTag(AllMetricsWorker.TAG);
        InactivityWorker.cancel(context);
    }

    /**
     * Runs one second after logout has flushed metrics and released the player. It queues the
     * logout request before LoginRegisterReq's token is cleared. If the given activity is not a
     * ResponsiveUIActivity and one is still referenced, the current activity is finished and the
     * referenced one is used from then on. Without a connection that activity is finished; with
     * one the landing screen is started. The country was read in logout before clearUserData, so
     * it can be written back as language and store country after the wipe.
     */
    private void finishLogout(Context context, DiskUtility diskUtility, Activity activity, String country, LogoutCallback logoutCallback) {
        new MusicMetricsRepositoryImpl(context, Connectivity.isOfflineMode(context)).clearDB();
        EngagementRepositoryImpl.setUserProperties(context);
        final LogoutTask logoutTask = new LogoutTask(context);
        // the request's headers carry the session's token, which is cleared below before the request goes out
        logoutTask.getRequestHeaders();
        RequestMusicManager.getInstance().addRequest(logoutTask);
        MyApplication.isEventUpsell = true;
        MyApplication.muestraLanding = true;
        diskUtility.removeValueDataStorage(context, "profile_user_id");
        diskUtility.removeValueDataStorage(context, "notSeeAgain");
        diskUtility.removeValueDataStorage(context, "CM_END_POINT_KEY");
        MyApplication.getCacheHelper().addMemCache("SETUP_ACCOUNT_DIALOG", "true");
        LoginRegisterReq.setToken(context, null);
        // The swap makes the offline finish() or the landing start act on the main responsive
        // activity rather than on a screen stacked above it.
        if (!(activity instanceof ResponsiveUIActivity) && MyApplication.getResponsiveUIActivityReference() != null) {
            final Activity prevActivity = MyApplication.getResponsiveUIActivityReference();
            activity.finish();
            activity = prevActivity;
        }
        if (!Connectivity.hasConnection(MyApplication.getAppContext())) {
            activity.finish();
        } else {
            PromotionsUtils.startNewLandingCompose(activity, false);
        }

        clearUserData();

        // Clears the request cache, passing APA metadata and assets tasks built for the country
        // captured before the wipe.
        RequestMusicManager.getInstance().clearCacheWithoutAPA(context, new ApaMetadataRequestTask(context, country), new ApaAssetsRequestTask(context, country));

        diskUtility.setLanguage(country);
        diskUtility.setValueDataStorage(context, "store_iso_country_code", country);
        MyApplication.setSessionActive(false);

        MusicPlayerServiceCommands.userLogout(context);

        // Refreshes the widget with -1 as its value now that the session is inactive.
        WidgetUtil.updateWidget(MyApplication.getAppContext(), -1);

        // This callback runs only at the very end, after storage, player service and widget have
        // been updated.
        logoutCallback.onSuccess();
    }

    /**
     * Chains two sends: last music metrics, then last radio metrics, then the callback. Both the
     * success and error branches go on to the radio step, so a failed send never stops the logout.
     */
    private void sendLastMetricsController(LogoutCallback logoutCallback) {
        MusicMetricsRepository repo = new MusicMetricsRepositoryImpl(context, Connectivity.isOfflineMode(context));
        repo.sendLastMetrics(new MusicMetricsRepository.MusicMetricsCallback<List<MetricsResponseElement>>() {
            @Override
            public void onSuccess(List<MetricsResponseElement> response) {
                sendLastRadioMetrics(repo, logoutCallback);
            }

            @Override
            public void onError(Throwable throwable) {
                sendLastRadioMetrics(repo, logoutCallback);
            }
        });
    }

    /**
     * Clears the stored user data and caches after the user has been deleted.
     */
    public void clearDataAfterDelete(@NonNull Activity activity) {

        // The country is read before clearUserData wipes the disk, so it can be restored below.
        // Unlike logout, this path sends no metrics or logout request, does not navigate and takes
        // no callback.
        String country = Store.getCountryCode(MyApplication.getAppContext());
        DiskUtility diskUtility = DiskUtility.getInstance();
        ControllerUpsellMapping.getInstance().callUpsellMappingService(false);
        DeeplinkHelper.removeDeeplinkInSharedPreferences(FacebookSdk.getApplicationContext());
        LoginDataRepository loginDataRepository = new LoginDataRepository(activity.getApplicationContext());
        // Runs the login repository's own clearing, with a request built for ProfileLogin "0".
        loginDataRepository.clearUserData(new LoginRegisterReq(context, new ProfileLogin("0")));

        MyApplication.isEventUpsell = true;
        MyApplication.muestraLanding = true;

        diskUtility.removeValueDataStorage(context,"profile_user_id" );
        diskUtility.removeValueDataStorage(context,"notSeeAgain" );
        diskUtility.removeValueDataStorage(context,"CM_END_POINT_KEY" );
        PersistentDataDiskUtility persistentDiskUtility = PersistentDataDiskUtility.getInstance();
        persistentDiskUtility.removeValueDataStorage(context, "UPDATE_RADIOS_FILTER");
        MyApplication.getCacheHelper().addMemCache("SETUP_ACCOUNT_DIALOG", "true" );
        LoginRegisterReq.setToken(context, null);


        clearUserData();

        RequestMusicManager.getInstance().clearCacheWithoutAPA(context, new ApaMetadataRequestTask(context, country), new ApaAssetsRequestTask(context, country));

        diskUtility.setLanguage(country);
        diskUtility.setValueDataStorage(context,"store_iso_country_code", country );
        MyApplication.setSessionActive(false);

        WidgetUtil.updateWidget(MyApplication.getAppContext(), -1);
    }

    /**
     * Captures the old user id and the country before anything is cleared; the old id is kept on
     * MyApplication as the last user id.
     */
    public void logout(@NonNull Activity activity, LogoutCallback logoutCallback) {
        LinkfirePresenter linkfirePresenter = new LinkfirePresenter(MyApplication.getAppContext());
        linkfirePresenter.registerLinkfireEvents(true);
        String oldUserId = User.loadSharedPreference(MyApplication.getAppContext()).getUserId();
        String country = Store.getCountryCode(MyApplication.getAppContext());
        Connectivity.getConnectivityMode(activity);
        MyApplication.setLastUserId(oldUserId);
        DiskUtility diskUtility = DiskUtility.getInstance();
        // The net logout request is queued only when the isNetUserLogged flag is stored as true.
        if(diskUtility.getBooleanValueDataStorage(activity, "isNetUserLogged")){
            NetLogoutTask netLogoutTask = new NetLogoutTask(activity);
            RequestMusicManager.getInstance().addRequest(netLogoutTask);
        }
        ControllerUpsellMapping.getInstance().callUpsellMappingService(false);
        disableMetricsWorker();
        InactivityWorker.cancel(context);
        DeeplinkHelper.removeDeeplinkInSharedPreferences(FacebookSdk.getApplicationContext());

        PersistentDataDiskUtility persistentDiskUtility = PersistentDataDiskUtility.getInstance();
        persistentDiskUtility.removeValueDataStorage(context, "UPDATE_RADIOS_FILTER");

        // The body runs only after both metric sends have answered. It fires the logout event,
        // deletes the engagement token, stops downloads, hides and then releases and kills the
        // player, and disconnects Waze before finishing.
        sendLastMetricsController(() -> {
            EngagementRepositoryImpl.sendEvent(activity, "logout", new Bundle());
            EngagementRepositoryImpl.deleteToken(activity, () -> {
                // Nothing To do
            });
            PlayerMusicManager.getInstance().stopDownloads(1);
            if (MyApplication.getResponsiveUIActivityReference() != null) {
                MyApplication.getResponsiveUIActivityReference().hidePlayer();
            }
            PlayerMusicManager.getInstance().release();
            PlayerMusicManager.killInstance();
            stopWazeService();
            // new Handler() binds to the calling thread's Looper, so this lambda must run on a
            // thread that has one, such as the main thread. The activity is passed both as the
            // context and as the activity to act on.
            new Handler().postDelayed(() -> finishLogout(activity, diskUtility, activity, country, logoutCallback), 1000);
        });
    }

    /**
     * Static because it uses only its arguments; the callback is called once, on success or on
     * error alike.
     */
    private static void sendLastRadioMetrics(MusicMetricsRepository repository, LogoutCallback callback) {
        repository.sendLastRadioMetrics(new MusicMetricsRepository.MusicMetricsCallback<List<RadioMetricsTask.Response>>() {
            @Override
            public void onSuccess(List<RadioMetricsTask.Response> response) {
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onSuccess();
            }
        });
    }

    private void stopWazeService() {
        WazeUtils.wazeDisconnect(context);
    }

    /**
     * Does logout's teardown in place, not delayed: event, token deletion, user properties, player
     * service logout, metrics database clear and worker cancel. It wipes no stored data and starts
     * no navigation, which is left to clearDataAfterDelete.
     */
    public void clearDataBeforeDelete(LogoutCallback logoutCallback) {
        sendLastMetricsController(()-> {
            LinkfirePresenter linkfirePresenter = new LinkfirePresenter(MyApplication.getAppContext());
            linkfirePresenter.registerLinkfireEvents(true);

            EngagementRepositoryImpl.sendEvent(context, "logout", new Bundle());
            EngagementRepositoryImpl.deleteToken(context, () -> {
                // Nothing To do
            });
            EngagementRepositoryImpl.setUserProperties(context);

            MusicPlayerServiceCommands.userLogout(context);

            new MusicMetricsRepositoryImpl(context, Connectivity.isOfflineMode(context)).clearDB();
            disableMetricsWorker();
            InactivityWorker.cancel(context);

            PlayerMusicManager.getInstance().stopDownloads(1);

            if (MyApplication.getResponsiveUIActivityReference() != null) {
                MyApplication.getResponsiveUIActivityReference().hidePlayer();
            }

            PlayerMusicManager.getInstance().release();
            PlayerMusicManager.killInstance();

            stopWazeService();
            logoutCallback.onSuccess();
        });
    }
}
