/*
 * Acts as the model for a splash/startup flow behind NewSplashMVP.Model: it reads deeplink data
 * from an optional Bundle, queues network requests (profile, subscription, store, APA metadata,
 * login tokens) on the shared RequestMusicManager, and reads or writes persisted flags and
 * preferences. Most query methods depend on the bundle, which setDeeplink may create or overwrite,
 * so deeplink checks reflect the latest call to it. getProfileAndSubscription runs two background
 * requests and uses the hasTheOtherSucceeded field to report success only after both have
 * completed. Results from asynchronous work come back through GenericCallback and ErrorCallback,
 * or through RequestTask listeners.
 */
package com.alrarix.models;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.analytics.BaseAnalytics;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.interfaces.mvp.NewSplashMVP;
import com.alrarix.landing.model.LoginRepositoryImpl;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.ApaAssetsRequestTask;
import com.alrarix.managers.request.tasks.ApaMetadataRequestTask;
import com.alrarix.managers.request.tasks.DeepLoginAuthenticateTask;
import com.alrarix.managers.request.tasks.GetStoreTask;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.LoginWithRecoveryTokenTask;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.managers.request.tasks.ValidateAccountTask;
import com.alrarix.models.config.UpdateAlertConfig;
import com.alrarix.models.exceptions.InvalidTokenException;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.playermanager.utils.WidevineUtils;
import com.alrarix.recently_played.RecentlyPlayedRepository;
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.repository.interfaces.LoginRepository;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.DeviceUtil;
import com.alrarix.utils.LoginHEUtil;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.UserDataPersistentUtility;
import com.facebook.FacebookSdk;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.RootUtils;
import com.draralor.imk.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewSplashModel
        extends BaseModel
        implements NewSplashMVP.Model {

    /**
     * Completion latch for getProfileAndSubscription. It is reset to false at the start of each
     * call. The first completion of the two requests sets it to true, and the second completion
     * fires the success callback. It is not read anywhere else.
     */
    boolean hasTheOtherSucceeded = false;

    private final Context context;
    @Nullable
    private Bundle bundle;

    public NewSplashModel(@NonNull Context context,
                          @Nullable Bundle bundle) {
        super(context);
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public void clearApaCache() {
        String country = Store.getCountryCode(context);
        // Both tasks are built for the current store country only so they can be handed to
        // clearCache. Neither task is queued here.
        ApaMetadataRequestTask apaMetadataRequestTask = new ApaMetadataRequestTask(context, country);
        RequestMusicManager.getInstance().clearCache(apaMetadataRequestTask);
        ApaAssetsRequestTask apaAssetsRequestTask = new ApaAssetsRequestTask(context, country);
        RequestMusicManager.getInstance().clearCache(apaAssetsRequestTask);
    }

    @Override
    public void fetchApa(@NonNull String countryCode,
                         GenericCallback<Boolean> successCallback,
                         ErrorCallback errorCallback) {
        // Endpoints are reset before every APA fetch, in the same order as requestApa. The fetched
        // result value is dropped and success is always reported as true.
        RequestMusicManager.resetEndPoints();
        ApaManager.getInstance().fetch(FacebookSdk.getApplicationContext(),
                countryCode,
                result -> successCallback.onSuccess(true),
                errorCallback::onError);
    }

    @NonNull
    @Override
    public String getDeeplink() {
        // Returns "" when there is no bundle or no key, so callers can run contains() on the
        // result. It is null only if the key was stored with a null value.
        return getKeyFromBundle("deeplink");
    }

    @Nullable
    @Override
    public String getDeeplinkDl() {
        try {
            return Uri.parse(getDeeplink()).getQueryParameter("dl");
        } catch (Exception e) {
            boolean npe = e instanceof NullPointerException;
        }
        return null;
    }

    @Nullable
    @Override
    public String getDeeplinkTk() {
        try {
            // Same pattern as getDeeplinkDl, but reads the "tk" query parameter. Any parse failure
            // ends in null.
            return Uri.parse(getDeeplink()).getQueryParameter("tk");
        } catch (Exception e) {
            boolean npe = e instanceof NullPointerException;
        }
        return null;
    }

    @Override
    public String getDeepurl() {
        return getKeyFromBundle("deepurl");
    }

    @Override
    public StoreUrl getInitStore(@NonNull String iso) {
        // Builds a local store record from just the ISO code, with an empty id. Display name and
        // language are derived from the code through Store.
        StoreUrl store = new StoreUrl();
        store.setId("");
        store.setIso_country_code(iso);
        store.setCountry_name(Store.getCountryDisplayName(iso));
        store.setLanguage(Store.getLangByCountry(iso));
        return store;
    }

    @Override
    public void getProfileAndSubscription(@NonNull GenericCallback<Boolean> successCallback, @NonNull ErrorCallback errorCallback) {
        // The latch must be reset before either task starts. Otherwise a value left over from an
        // earlier call could fire success after only one response.
        hasTheOtherSucceeded = false;
        BackgroundUtil.executeLongTaskInBackground(() -> getProfile(profile -> {
            saveUserData(profile);
            handleSuccessProfileAndSubscriptionResponse(successCallback);
        }, error -> {
            // An invalid token clears the stored login and reports the error without counting as a
            // completion, so the pair never reports success. Any other profile error still counts
            // as a completion.
            if (error instanceof InvalidTokenException) {
                removeToken();
                errorCallback.onError(error);
            } else {
                handleSuccessProfileAndSubscriptionResponse(successCallback);
            }
        }));
        BackgroundUtil.executeLongTaskInBackground(() -> getSubscription(subscription -> {
            // Tickers are initialised whether the subscription request succeeds or fails. Both
            // outcomes then count toward the latch.
            initTickers();
            saveSubscription(subscription);
            handleSuccessProfileAndSubscriptionResponse(successCallback);
        }, error -> {
            initTickers();
            handleSuccessProfileAndSubscriptionResponse(successCallback);
        }));
    }

    private void getProfile(@NonNull GenericCallback<User> successCallback, @NonNull ErrorCallback errorCallback) {
        RequestTask<User> requestTask = new ProfileDetailTask(FacebookSdk.getApplicationContext());
        requestTask.setOnRequestSuccess(successCallback::onSuccess);
        requestTask.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(requestTask);
    }

    private void getSubscription(@NonNull GenericCallback<MySubscription> successCallback, @NonNull ErrorCallback errorCallback) {
        AbstractRequestTask<SubscriptionWrapper> task = MySubscriptionController.getTask(FacebookSdk.getApplicationContext());
        // Shorter timeout than the 10000 used for the store request. A timeout surfaces through
        // the failure listener and is then treated as a completion by the caller.
        task.setTimeout(4000);
        task.setOnRequestSuccess(response -> {
            // All four subscription records in the wrapper are persisted before success is
            // reported. Only MySubscription is passed on, and the caller saves it again.
            response.getStingraySubscription().saveSharedPreference(context);
            response.getQelloSubscription().saveSharedPreference(context);
            response.getMySubscription().saveSharedPreference(context);
            response.getDownloadSubscription().saveSharedPreference(context);
            successCallback.onSuccess(response.getMySubscription());
            // Once the success path has run, the failure listener is removed, so the task holds no
            // error handler after that point.
            task.setOnRequestFailed(null);
        });
        task.setOnRequestFailed(errorCallback::onError);
        // JWT-authorised tasks go through a fresh JwtAuthorizationRequestManager that wraps the
        // shared request manager. All other tasks are queued directly.
        if (task instanceof JwtAuthorizationRequestTask) {
            JwtAuthorizationRequestManager jwtManager = new JwtAuthorizationRequestManager(RequestMusicManager.getInstance());
            jwtManager.addRequest((JwtAuthorizationRequestTask) task);
        } else {
            RequestMusicManager.getInstance().addRequest(task);
        }
    }

    // Reports success only once both the profile and the subscription requests have finished.
    private void handleSuccessProfileAndSubscriptionResponse(@NonNull GenericCallback<Boolean> successCallback) {
        if (hasTheOtherSucceeded) {
            successCallback.onSuccess(true);
        } else {
            // Example: if the subscription finishes first, the flag becomes true. When the profile
            // finishes later, onSuccess(true) fires exactly once.
            hasTheOtherSucceeded = true;
        }
    }

    @Override
    public void getRecentlyListenedDeepLink(GenericCallback<String> successCallback) {
        RecentlyPlayedRepositoryImpl recentlyPlayedRepository = new RecentlyPlayedRepositoryImpl(context);
        String userId = User.loadSharedPreference(context).getUserId();
        recentlyPlayedRepository.getAllRecentlyPlayed(userId, new RecentlyPlayedRepository.RecentlyPlayedCallback<List<EntityInfo>>() {
            @Override
            public void onSuccess(List<EntityInfo> recentlyPlayedList) {
                // Only the first entry of the returned list is used. An empty list and a
                // repository error both fall back to the home deeplink, so the callback is always
                // invoked through onSuccess.
                if (!Util.isEmpty(recentlyPlayedList)) {
                    String deepLink = getDeepLink(recentlyPlayedList.get(0));
                    successCallback.onSuccess(deepLink);
                    return;
                }
                successCallback.onSuccess(getDeepLink(null));
            }

            @Override
            public void onError(Throwable disposable) {
                successCallback.onSuccess(getDeepLink(null));
            }
        }, false);
    }

    private String getDeepLink(EntityInfo entityInfo) {
        if (entityInfo != null) {
            String deepLink;
            switch (entityInfo.getEntityType()) {
                case "album":
                    deepLink = "cm://album/" + entityInfo.getId() + "/";
                    return deepLink;
                case "playlist":
                    deepLink = "cm://playlist/" + entityInfo.getId() + "/";
                    return deepLink;
                case "artist":
                    deepLink = "cm://artist/" + entityInfo.getId() + "/";
                    return deepLink;
                case "radio":
                    deepLink = "cm://radio/" + entityInfo.getId() + "/";
                    return deepLink;
            }
        }
        return "cm://home/";
    }

    @Override
    public Rule getRuleByVersion() {
        UpdateAlertConfig config = getUpdateAlertConfig();
        // Returns the first rule whose minSDK is at or below the device SDK, so rule order decides
        // the match. For example, with rules for minSDK 26 then 21 on SDK 24, the second rule is
        // returned. When no rule matches, a default Rule is returned.
        for (Rule v : config.getCountryParamsByFlavor().getVersionRules()) {
            if (Build.VERSION.SDK_INT >= v.getMinSDK())
                return v;
        }
        return new Rule();
    }

    @Override
    public void hasConnection(GenericCallback<Boolean> successCallback) {
        // Two-stage check. A failed local connectivity test answers false immediately. Otherwise
        // the result comes from a request-based validation.
        if (Connectivity.hasConnection(FacebookSdk.getApplicationContext())) {
            isConnectedToInternet(successCallback);
        } else {
            successCallback.onSuccess(false);
        }
    }

    @Override
    public boolean hasValidDeepUrl() {

        String url = getDeepurl();
        // An empty deepurl is invalid without calling URLUtil.
        if (!Util.isEmpty(url)) {
            return URLUtil.isValidUrl(url);
        }
        return false;
    }

    @Override
    public boolean hasValidDeeplink() {
        String deeplink = getDeeplink();
        // Accepted if DeeplinkHelper recognises it as an app deeplink, or if it is any URL that
        // URLUtil accepts.
        return DeeplinkHelper.isValidDeeplink(context, deeplink) || URLUtil.isValidUrl(deeplink);
    }

    @Override
    public void initTickers() {
        String TAG = ControllerUpsellMapping.TAG;
        // Triggers the upsell mapping service with true. getProfileAndSubscription calls this
        // after the subscription request succeeds or fails.
        ControllerUpsellMapping.getInstance().callUpsellMappingService(true);
    }

    @Override
    public boolean isInvalidDRMDevice() {
        // The DRM validation expiration from APA metadata is passed as the timeout for the
        // Widevine check, so APA metadata must already be loaded.
        long timeout = ApaManager.getInstance().getMetadata().getDrmConfig().getValidationExpiration();
        return !WidevineUtils.isDrmAvailable(context, timeout);
    }

    @Override
    public void isOffline(GenericCallback<Boolean> successCallback) {
        // A connectivity mode of 3 answers offline directly. Any other mode runs hasConnection and
        // inverts its answer.
        if (Connectivity.getConnectivityMode(FacebookSdk.getApplicationContext()) == 3) {
            successCallback.onSuccess(true);
        } else {
            hasConnection(aBoolean -> successCallback.onSuccess(!aBoolean));
        }
    }

    @Override
    public boolean isRootedDevice() {
        if (RootUtils.isDeviceRooted()) {
            Object value = PersistentDataDiskUtility.getInstance().getBooleanValueDataStorage(context, PersistentDataDiskUtility.KEY_SHOW_ROOTED_DEVICE_DIALOG);
            // A rooted device is reported only while the stored dialog flag is not Boolean true.
            // updateRootFlag writes that flag, so accepting once suppresses later reports.
            return !(value instanceof Boolean && (boolean) value);
        }
        return false;
    }

    @Override
    public boolean isValidSubscription(Context context) {
        MySubscription mySubscription = MySubscription.getInstance(context);
        // A pincode subscription is checked against its pincode end date, and others against their
        // expiration date. Both are read as dd/MM/yyyy strings.
        String finalDate = mySubscription.isHasPincode() ? mySubscription.getPincodeFinalDateSubscriptionFormatted() : mySubscription.getExpirationDateFormatted();
        SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date subscriptionEndDate = null;
        Date actualDate = new Date();
        try {
            subscriptionEndDate = sdformat.parse(finalDate);
            // Formatting and reparsing today drops the time of day. An end date equal to today
            // therefore compares equal and counts as valid for the whole day.
            String simpleDateFormat = sdformat.format(actualDate);
            actualDate = sdformat.parse(simpleDateFormat);
        } catch (ParseException e) {
            GeneralLog.e(e);
        }
        boolean valid = actualDate != null && (actualDate.before(subscriptionEndDate) || actualDate.equals(subscriptionEndDate));
        if (!valid) {
            // A subscription found invalid is also switched to preview, which isFreeUser then
            // reports.
            mySubscription.setPreview(true);
        }
        return valid;
    }

    @Override
    public void makeAccountValidationRequest(String token, @NonNull GenericCallback<LoginRegisterReq> successCallback, @NonNull ErrorCallback errorCallback) {
        RequestTask<LoginRegisterReq> requestTask = new ValidateAccountTask(FacebookSdk.getApplicationContext(), token);
        requestTask.setOnRequestSuccess(successCallback::onSuccess);
        requestTask.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(requestTask);
    }

    @Override
    public void makeAuthRequest(String token, @NonNull GenericCallback<LoginRegisterReq> successCallback, @NonNull ErrorCallback errorCallback) {
        RequestTask<LoginRegisterReq> requestTask = new DeepLoginAuthenticateTask(FacebookSdk.getApplicationContext(), token);
        requestTask.setOnRequestSuccess(successCallback::onSuccess);
        requestTask.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(requestTask);
    }

    @Override
    public void makeLoginRecoveryRequest(String token, @NonNull GenericCallback<LoginRegisterReq> successCallback, @NonNull ErrorCallback errorCallback) {
        RequestTask<LoginRegisterReq> requestTask = new LoginWithRecoveryTokenTask(FacebookSdk.getApplicationContext(), token);
        requestTask.setOnRequestSuccess(dataReq -> {
            // A successful recovery login is flagged in the memory cache under the task's TAG
            // before the caller is notified.
            MemCacheHelper.getInstance().addMemCache(LoginWithRecoveryTokenTask.TAG, true);
            successCallback.onSuccess(dataReq);
        });
        requestTask.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(requestTask);
    }

    @Override
    public boolean needToRemoveDownloadErrors() {
        UserDataPersistentUtility persistentUtility = new UserDataPersistentUtility(context);
        // True until saveDownloadErrorsRemoved has stored its flag.
        return !persistentUtility.getDownloadErrorsRemoved();
    }

    @Override
    public void removeOfflineMode() {
        // Clears both the general and the manual offline flags, so isOfflineManual returns false
        // afterwards.
        Connectivity.setOfflineMode(context, false);
        Connectivity.setManualOfflineMode(context, false);
    }

    @Override
    public void requestApa(@NonNull String countryCode, RequestTask.OnRequestListenerSuccess<String> successListener, RequestTask.OnRequestListenerFailed<Throwable> errorListener) {
        // Same reset-then-fetch sequence as fetchApa, but the caller's listeners receive the raw
        // result and error.
        RequestMusicManager.resetEndPoints();
        ApaManager.getInstance().fetch(FacebookSdk.getApplicationContext(), countryCode, successListener, errorListener);
    }

    @Override
    public void requestGetStore(RequestTask.OnRequestListenerSuccess<GetStoreResponse> successListener, RequestTask.OnRequestListenerFailed<Throwable> errorListener) {
        RequestTask<GetStoreResponse> requestTask = new GetStoreTask(FacebookSdk.getApplicationContext());
        requestTask.setOnRequestSuccess(successListener);
        requestTask.setOnRequestFailed(errorListener);
        // Store lookup gets a timeout of 10000, longer than the 4000 used for the subscription
        // request.
        requestTask.setTimeout(10000);
        RequestMusicManager.getInstance().addRequest(requestTask);
    }

    @Override
    public void saveDeeplink() {
        // Campaign parameters are sent before the link is persisted together with the current
        // time. The no-argument form uses the bundle deeplink, which may be "".
        sendCampaignAnalytics(getDeeplink());
        DeeplinkHelper.saveDeeplinkInSharedPreferences(context, getDeeplink(),System.currentTimeMillis());
    }

    @Override
    public void saveDeeplink(String deeplink) {
        sendCampaignAnalytics(deeplink);
        DeeplinkHelper.saveDeeplinkInSharedPreferences(context, deeplink, System.currentTimeMillis());
    }

    @Override
    public String saveDefaultCountry() {
        // The default country code serves as both the stored language value and the country passed
        // to changeLang, and it is returned to the caller.
        String zone = Store.getDefaultCountryCode(context);
        DiskUtility.getInstance().setLanguage(zone);
        Store.changeLang(context, zone);
        return zone;
    }

    @Override
    public void saveDownloadErrorsRemoved() {
        // Database errors are removed first, then the flag is stored, so
        // needToRemoveDownloadErrors turns false only after the removal call.
        DbInterfaceImpl.getInstance().removeDownloadErrors();
        UserDataPersistentUtility persistentUtility = new UserDataPersistentUtility(context);
        persistentUtility.saveDownloadErrorsRemoved();
    }

    @Override
    public void sendFireBaseEvent() {
        EngagementRepositoryImpl.setUserProperties(context);
        EngagementRepositoryImpl.sendEvent(context, "inicio_app", new Bundle());
        // Clears the application's open-app flag after the start event is sent.
        MyApplication.isOpenApp = false;
    }

    @Override
    public void setDeeplink(@Nullable Uri deeplink) {
        // Null or empty URIs are ignored. Otherwise the bundle is created if needed and any
        // earlier deeplink is overwritten, which changes every later getDeeplink-based check.
        if (deeplink != null) {
            String uri = deeplink.toString();
            if (!Util.isEmpty(uri)) {
                if (bundle == null)
                    bundle = new Bundle();
                bundle.putString("deeplink", uri);
            }
        }
    }

    @Override
    public void setLanguage(@NonNull String language, @NonNull String country) {
        DiskUtility.getInstance().setLanguage(language);
        Store.changeLang(context, country);
    }

    @Override
    public void setSalesForceToken() {
        // The token is added only while the repository says it should be sent, and then it is
        // marked as sent so later calls skip it.
        if (EngagementRepositoryImpl.shouldSendTokenToSalesForce(context)) {
            EngagementRepositoryImpl.addSalesForceToken(context);
            EngagementRepositoryImpl.setHasTokenBeenSentToSalesForce(context, true);
        }
    }

    @Override
    public boolean showArtistTop() {
        // All four must hold: the user has no onboarding, auto-playlist is enabled in APA, the
        // splash onboarding flag is unset, and no deeplink is stored.
        return !User.loadSharedPreference(context).hasOnBoarding()
                && ApaManager.getInstance().getMetadata().getAutoPlaylistConfig().isEnabled()
                && !DiskUtility.getInstance().getValueDataStorage(context, "profile_onboarding_splash", false)
                && !DeeplinkHelper.hasDeeplink(context);
    }

    @Override
    public void updateLang(StoreUrl storeUrl) {
        // The ISO country code is stored as the language as well, unlike setLanguage, which takes
        // the two values separately.
        DiskUtility.getInstance().setLanguage(storeUrl.getIso_country_code());
        Store.changeLang(context, storeUrl.getIso_country_code());
    }

    @Override
    public void updateRootFlag(boolean userAccepted) {
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, PersistentDataDiskUtility.KEY_SHOW_ROOTED_DEVICE_DIALOG, userAccepted);
    }

    /**
     * Central lookup for bundle strings. The "" fallback is what keeps the contains() checks below
     * free of null handling.
     */
    private String getKeyFromBundle(@NonNull String key) {
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return "";
    }

    private void isConnectedToInternet(GenericCallback<Boolean> successCallback) {
        Connectivity.validateConnectionWithRequest(FacebookSdk.getApplicationContext(), successCallback);
    }

    @Override
    public boolean allowHE() {
        return LoginHEUtil.allowLoginHEMobile(context);
    }

    @Override
    public void continueAfterUpdateRejection() {
        // Stores the recommended minimum version of the matching rule as the last upgrade version.
        // For example, after saving 120, wasAlertShowed(118) is true and wasAlertShowed(121) is
        // false.
        PersistentDataDiskUtility.getInstance().saveUpgrade(context, getRuleByVersion().getMinVersionRecommended());
    }

    @Override
    public String getApaText(String key) {
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    @Override
    public String getCountryCode() {
        return Store.getCountryCode(context);
    }

    @Override
    public String getDeeplinkToken(String paramName) {
        // The text after paramName is cut at its first "?" by getOriginalToken, so trailing query
        // parameters are not part of the token.
        String token = DeeplinkHelper.getDataAfter(getDeeplink(), paramName);
        return getOriginalToken(token);
    }

    @Override
    public int getCurrentVersion() {
        return Util.getCurrentVersion();
    }

    @Override
    public String getLanguage() {
        return DiskUtility.getInstance().getLanguage();
    }

    @Override
    public int getLatestVersion() {
        return Util.getLatestVersion(context);
    }

    @NonNull
    @Override
    public String getString(@NonNull String key) {
        // Falls back to the key itself when APA has no text for it, which keeps the result
        // non-null.
        return ApaManager.getInstance().getMetadata().getString(key, key);
    }

    @Override
    public UpdateAlertConfig getUpdateAlertConfig() {
        return ApaManager.getInstance().getMetadata().getUpdateAlertConfig();
    }

    @Override
    public void hasValidConnectionSpeed(GenericCallback<Boolean> successCallback) {
        Connectivity.isValidConnectionSpeed(FacebookSdk.getApplicationContext(), successCallback);
    }

    @Override
    public boolean isAuthDeeplink() {
        String deeplink = getDeeplink();
        // Plain case-sensitive substring test that can match anywhere in the link. The same holds
        // for the recentlyListened, recovery and validate checks below.
        return deeplink.contains("deeplink/auth");
    }

    @Override
    public boolean isCMDeeplink() {
        return DeeplinkHelper.isValidDeeplink(context, getDeeplink());
    }

    @Override
    public boolean isFreeUser() {
        return MySubscription.isPreview(context);
    }

    @Override
    public boolean isFromWaze() {
        // False when there is no bundle or the extra is absent.
        return bundle != null && bundle.getBoolean("Waze.fromWaze", false);
    }

    @Override
    public boolean isInvalidHuaweiDevice() {
        return DeviceUtil.isHuaweiWithouthPlayServices(context);
    }

    @Override
    public boolean isOfflineManual() {
        return Connectivity.isManualOfflineMode(context);
    }

    @Override
    public boolean isRecentlyListenedDeepLink() {
        String deeplink = getDeeplink();
        return deeplink.contains("recentlyListened");
    }

    @Override
    public boolean isRecoveryDeeplink() {
        String deeplink = getDeeplink();
        return deeplink.contains("recoveryLogin/token/");
    }

    @Override
    public boolean isUserLogged() {
        return LoginRegisterReq.isLogged(context);
    }

    @Override
    public boolean isValidateDeeplink() {
        String deeplink = getDeeplink();
        return deeplink.contains("validateregister/token");
    }

    @Override
    public void makeHeLogin(@NonNull GenericCallback<LoginRegisterReq> successCallback, @NonNull ErrorCallback errorCallback) {
        LoginRepositoryImpl loginRepository = new LoginRepositoryImpl(FacebookSdk.getApplicationContext());
        loginRepository.loginHE(new LoginRepository.LoginRepositoryCallback() {
            @Override
            public void onSuccess(LoginRegisterReq dataReq) {
                // The store's country is lowercased and compared with the saved country code. APA
                // is refetched only when no country is saved or the two differ.
                String countryCode = dataReq.getStore().isoCountryCode.toLowerCase();
                if (Util.isEmpty(getCountryCode()) || !countryCode.equals(getCountryCode().toLowerCase()))
                    fetchApa(countryCode, result -> {
                        updateLang(getInitStore(countryCode));
                        onLoginHESuccess(dataReq, successCallback);
                    }, error -> {
                        GeneralLog.logException(error);
                        onLoginHESuccess(dataReq, successCallback);
                    });
                else
                    onLoginHESuccess(dataReq, successCallback);
            }

            @Override
            public void onError(Throwable disposable) {
                errorCallback.onError(disposable);
            }
        });
    }

    private void onLoginHESuccess(LoginRegisterReq data, @NonNull GenericCallback<LoginRegisterReq> successCallback) {
        // Local bundle for the analytics event, separate from the launch bundle field.
        Bundle bundle = new Bundle();
        bundle.putString("method", "he");
        // The event is named "login" or "sign_up" depending on data.isLogin(), and both carry
        // method "he".
        FirebaseEngagement.sendEvent(context, data.isLogin() ? "login" : "sign_up", bundle);
        successCallback.onSuccess(data);
    }

    @Override
    public void removeToken() {
        LoginRegisterReq.clear(context);
    }

    @Override
    public void saveDataHE() {
        LoginHEUtil.saveStatus(context);
    }

    @Override
    public void saveFlagOnboarding() {
        boolean newOnboarding = ApaManager.getInstance().getMetadata().useNewOnboarding();
        // Copies the APA onboarding choice into the memory cache under "NEW_ONBOARDING".
        MemCacheHelper.getInstance().addMemCache("NEW_ONBOARDING", newOnboarding);
    }

    @Override
    public void saveLoginUser(LoginRegisterReq dataReq, @NonNull GenericCallback<User> successCallback, @NonNull ErrorCallback errorCallback) {
        LoginDataRepository loginDataRepository = new LoginDataRepository(FacebookSdk.getApplicationContext());
        // Thin adapter from the repository's callback to the caller's success and error callbacks.
        loginDataRepository.saveLoginData(dataReq, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onSuccess(User user) {
                successCallback.onSuccess(user);
            }

            @Override
            public void onError(Throwable e) {
                errorCallback.onError(e);
            }
        });
    }

    @Override
    public void saveSubscription(MySubscription mySubscription) {
        mySubscription.saveSharedPreference(context);
    }

    @Override
    public void saveUserData(User user) {
        user.saveSharedPreference(context);
    }

    @Override
    public void setLatestVersion(int version) {
        Util.setLatestVersion(context, version);
    }

    @Override
    public void setWazeInit() {
        MemCacheHelper.getInstance().addMemCache("Waze.fromWaze", true);
    }

    @Override
    public boolean userAcceptedDataPermission() {
        return PersistentDataDiskUtility.getInstance().getUserAcceptDataPermission(context);
    }

    @Override
    public boolean wasAlertShowed(long version) {
        PersistentDataDiskUtility persistentDataDiskUtility = PersistentDataDiskUtility.getInstance();
        return version <= persistentDataDiskUtility.lastUpgradeVersion(context);
    }

    private String getOriginalToken(String token) {
        // For "abc?x=1" this returns "abc". Only a lone "?" splits into an empty array, and in
        // that case the token is returned unchanged.
        String[] sep = token.split("\\?");
        if (sep.length > 0)
            return sep[0];
        return token;
    }

    public void sendCampaignAnalytics(@Nullable String deeplink) {
        // A null link sends nothing. Each UTM parameter is copied under a shorter key, and absent
        // parameters are read as null and passed to BaseAnalytics.putString as they are.
        if (deeplink != null) {
            Bundle bundleTracking = new Bundle();
            Uri trackingUri = Uri.parse(deeplink);
            String source = trackingUri.getQueryParameter("utm_source");
            String medium = trackingUri.getQueryParameter("utm_medium");
            String campaign = trackingUri.getQueryParameter("utm_campaign");
            String term = trackingUri.getQueryParameter("utm_term");
            String content = trackingUri.getQueryParameter("utm_content");
            BaseAnalytics.putString(bundleTracking, "source", source);
            BaseAnalytics.putString(bundleTracking, "medium", medium);
            BaseAnalytics.putString(bundleTracking, "campaign", campaign);
            BaseAnalytics.putString(bundleTracking, "term", term);
            BaseAnalytics.putString(bundleTracking, "content", content);
            FirebaseEngagement.sendEvent(context, "campaign_details", bundleTracking);
        }
    }
}
