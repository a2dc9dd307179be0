/*
 * Boots process-wide services when the app process starts and keeps app-wide state in static
 * fields that screens read and write through plain getters and setters. onCreate sets the
 * uncaught-exception hook, stores the application context, and then starts crash reporting, the
 * image cache and the install-referrer check on background threads through BackgroundUtil. It also
 * initialises the Facebook SDK, registers a process lifecycle observer and configures the SFMCSdk
 * push module. The observer drives the rate-us countdown and a unique WorkManager job from
 * foreground and background changes. Deeplinks are saved through DeeplinkHelper with a timestamp
 * and read once, after which they are cleared. Most static helpers read storage through ctx, so
 * they need onCreate to have run first.
 */
package com.draralor.imk.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alrarix.KahImpl;
import com.alrarix.common.utils.ExceptionsHandler;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.events.RateUsEvent;
import com.alrarix.imagemanager.interfaces.ImageListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.playermanager.ProgressWorker;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.service.BubbleService;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.DeviceUtil;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.rateus.RateUsHelper;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.salesforce.marketingcloud.MCLogListener;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig;
import com.salesforce.marketingcloud.sfmcsdk.components.logging.LogLevel;
import com.salesforce.marketingcloud.sfmcsdk.components.logging.LogListener;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIFixedActivity;
import com.draralor.imk.beans.RadioFilter;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.firebase.FirebaseMessagingService;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;

import dagger.hilt.android.HiltAndroidApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hilt generates the Hilt_MyApplication superclass. The class is also the
 * InstallReferrerStateListener that checkUTMCampaign passes to startConnection, so referrer
 * results come back to onInstallReferrerSetupFinished.
 */
@HiltAndroidApp(Application.class)
@Instrumented
public class MyApplication extends Hilt_MyApplication implements InstallReferrerStateListener {
    public static final String TAG = "ClaroMusica";
    private static final String LAST_USER_ID_KEY = "last_user_id";
    /**
     * Assigned in onCreate and null before then; getCacheHelper returns whatever is stored here.
     */
    private static MemCacheHelper cacheHelper;
    /**
     * The application context, set by setAppContext in onCreate. getHost, getPagerPage,
     * getLastUserId, getKah and getBubbleIntent all read it, so calling them before onCreate
     * passes them null.
     */
    private static Context ctx;
    /**
     * An optional override that getContextLang returns in place of ctx; when it is null, the plain
     * application context is used.
     */
    private static Context mContextLang;
    private static ResponsiveUIActivity responsiveUIActivityReference;
    /**
     * The activity most recently passed to activityResumed. activityPaused does not clear it, so
     * it can still point to an activity that is no longer visible.
     */
    private static Activity activityClass;
    private static ProfileMenuActivity profileMenuActivity;
    private static boolean isSessionActive;
    /**
     * Starts true, before any activity has resumed. It is switched by activityResumed and
     * activityPaused.
     */
    private static boolean activityVisible = true;
    /**
     * Starts true. activityResumed sets it false on every resume, and nothing in this class sets
     * it back to true.
     */
    private static boolean isResponsiveUIDestroyed = true;
    /**
     * Loaded from the isTablet boolean resource in onCreate. setIsTablet can override it until the
     * process restarts.
     */
    private static boolean isTablet;
    private static LandingUIActivity landingUIActivity;
    private static boolean isLandingLogin;
    private static boolean isFirstLogin;
    private static boolean isResetFilterHome;
    private static boolean showMenu = true;
    private static boolean isUpdateApp;
    private static boolean isDebuggable;
    private static RadioFilter radioFilter;
    /**
     * Created lazily by getBubbleIntent and set back to null when bubbles cannot be shown.
     * stopBubbleService only stops the intent cached here.
     */
    @Nullable private static Intent bubbleIntent;
    private static CallbackManager callbackManager;
    public static boolean showReconnectDialogOnResume = false;
    public static boolean showConnectionErrorDialogOnResume = false;
    public static boolean muestraLanding=true;
    public static boolean isOpenApp=true;
    public static boolean isEventUpsell=true;
    /** True while the web upsell screen shows; that screen (ViewWebUpsellScreen) is absent, so nothing sets it yet. */
    public static boolean webUpsellScreen;
    /**
     * Non-null while a rate-us countdown is scheduled and not yet cleared. It is only read and
     * written inside synchronized methods, so it behaves as the single pending task.
     */
    private TimerTask rateUsTimerTask;
    /**
     * Written by the lifecycle observer on the main thread and read on a background thread in
     * initRateUsTimerIfForeground, so it is volatile to make each write visible across threads.
     */
    private volatile boolean appInForeground;
    /**
     * Assigned in checkUTMCampaign just before startConnection. It is therefore already set when
     * the setup callback uses it.
     */
    private InstallReferrerClient referrerClient;


    /**
     * Robolectric reports the fingerprint "robolectric". onCreate uses this check to skip
     * crash-reporting setup in unit tests.
     */
    public static boolean isRoboUnitTest(){
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Runs on a background thread from onCreate. It initialises the crash reporter with the token
     * resource and then attaches the current user and device attributes.
     */
    private void initCrashReporting(@NonNull final Context context) {
        ExceptionsHandler.init(getString(R.string.newrelic_app_token), context);
        updateCrashReportingKeys(context);
    }

    /**
     * Attaches six attributes to crash reports: user id, store country, connection state, plan,
     * background restriction and the token tail. It can be called again whenever these change. A
     * null context falls back to the application context, even though the parameter is marked
     * NonNull.
     */
    public static void updateCrashReportingKeys(@NonNull Context context) {
        if (context == null){
            GeneralLog.logException(new Exception("null context, MyApplication.getAppContext() will be used instead"));
            context = MyApplication.getAppContext();
        }
        AbstractsDisk disk = DiskUtility.getInstance();
        // With a default of "-", the result is not empty when no user is stored, so the user id is
        // set to "-" in that case.
        String userId = disk.getValueDataStorage(context, "profile_user_id", "-");
        if (userId != null && !userId.isEmpty())
            ExceptionsHandler.setUserId(userId);

        String bugsenseKey = context.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_COUNTRY_CODE);
        // No default is given here, so a missing country code leaves the attribute unset rather
        // than clearing an earlier value.
        String countryCode = disk.getValueDataStorage(context, "store_iso_country_code");
        if (countryCode != null && !countryCode.isEmpty())
            ExceptionsHandler.setAttribute(bugsenseKey, countryCode);

        bugsenseKey = context.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_CONNECTION);
        int connectivityMode = Connectivity.getConnectivityMode(context);
        String connection = context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_CONNECTION_CONNECTED);
        // The value starts as the connected string. Mode 2 maps to the not-connected string, mode
        // 3 to the not-connected-by-user string, and any other mode keeps the connected string.
        switch (connectivityMode) {
            case 2:
                connection = context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_CONNECTION_NOT_CONNECTED);
                break;
            case 3:
                connection = context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_CONNECTION_NOT_CONNECTED_USER);
                break;
        }
        ExceptionsHandler.setAttribute(bugsenseKey, connection);

        bugsenseKey = context.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_HAS_PLAN);
        MySubscription subscription = MySubscription.getInstance(context);
        // A preview subscription reports the "no" value for having a plan; any other subscription
        // reports "yes".
        String hasPlan = context.getString((subscription.isPreview())?R.string.BUGSENSE_EXTRA_DATA_VALUE_NO:R.string.BUGSENSE_EXTRA_DATA_VALUE_YES);
        ExceptionsHandler.setAttribute(bugsenseKey, hasPlan);

        bugsenseKey = context.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_IS_BACKGROUND_RESTRICTED);
        String isBackgroundRestricted = context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_NO_APPLICABLE);
        // Background restriction is only queried from API 28 (P) upward. Older devices report the
        // not-applicable string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isBackgroundRestricted = Utils.isBackgroundRestricted(context) != false ? context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_YES) : context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_NO);
        }
        ExceptionsHandler.setAttribute(bugsenseKey, isBackgroundRestricted);

        bugsenseKey = context.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_TOKEN_WAP);
        String token = null;
        if(LoginRegisterReq.isLogged(context)){
            token = LoginRegisterReq.getToken(context);
            // Only the last ten characters of the token are sent. For a 32-character token,
            // substring(22) gives characters 22 to 31. The length check also keeps the start index
            // from going negative. A shorter token, a missing token or a logged-out user removes
            // the attribute, so an earlier session's value does not linger.
            if (token != null && !token.isEmpty() && token.length() >= 10)
                ExceptionsHandler.setAttribute(bugsenseKey, token.substring(token.length() - 10));
            else
                ExceptionsHandler.removeAttribute(bugsenseKey);
        }
        else
            ExceptionsHandler.removeAttribute(bugsenseKey);
    }

    /**
     * Keeps the link the app was opened with until the flow that handles it reads it with
     * getDeeplink; it expires after the configured time from now.
     */
    public synchronized void putDeeplink(Uri deeplink){
        // The save time is stored with the link, and hasDeeplink compares it against the current
        // time to decide whether the link has expired. A null Uri is saved as null.
        DeeplinkHelper.saveDeeplinkInSharedPreferences(this, deeplink == null ? null : deeplink.toString(), System.currentTimeMillis());
    }

    /**
     * Reads the saved link and then clears it, so each link is handed out once. Being synchronized
     * keeps a concurrent putDeeplink from landing between the read and the clear. Expiry is not
     * checked here, so callers check hasDeeplink first.
     */
    public synchronized Uri getDeeplink(){
        Uri uri = DeeplinkHelper.getDeeplinkFromSharedPreferences(this);
        DeeplinkHelper.saveDeeplinkInSharedPreferences(this, null, -1L);
        return uri;
    }

    /**
     * True only when a link is stored and its saved time is not expired. Unlike getDeeplink, it
     * does not consume the link.
     */
    public synchronized boolean hasDeeplink(){
        boolean hasDeeplink = (DeeplinkHelper.getDeeplinkFromSharedPreferences(this) != null);
        boolean savedDeepLinkExpired = DeeplinkHelper.isSavedDeepLinkExpired(this, System.currentTimeMillis());
        return hasDeeplink && !savedDeepLinkExpired ;
    }

    public boolean hasLoginDeeplink() {
        boolean hasDeeplink =  false;
        Uri uri = DeeplinkHelper.getDeeplinkFromSharedPreferences(this);
        String tokenPath = "token";
        // Because of short-circuiting, match runs only when hasDeeplink is true. The result is
        // true only for a live, unexpired link that matches the token path.
        hasDeeplink = hasDeeplink() && new DeeplinkHelper(uri).match(tokenPath);

        return hasDeeplink;
    }

    /**
     * The one Facebook callback manager of the app, made on first use; the React screens' Facebook
     * package reports its results through it.
     */
    public static synchronized CallbackManager getCallbackManager(){
        if (callbackManager == null) {
            // Synchronized lazy creation, so concurrent first calls still share one manager.
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    public static boolean isDebuggable(){
        return isDebuggable;
    }

    /**
     * Switched by the about screen's hidden taps (ViewSobre); off at every start.
     */
    public static void setIsDebuggable(boolean debuggable) {
        isDebuggable = debuggable;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Register custom Thread's ExceptionHandler
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((paramThread, paramThrowable) -> {
            GeneralLog.logException(paramThrowable);
            if (defaultHandler != null)
                defaultHandler.uncaughtException(paramThread, paramThrowable);
        });
        // Must come before the background tasks below, because initCrashReporting and
        // checkUTMCampaign read the static context.
        setAppContext(getApplicationContext());
        GeneralLog.init();
        // Init crash reporting service
        if (!isRoboUnitTest())
            BackgroundUtil.executeLongTaskInBackground( () -> initCrashReporting(getApplicationContext()));
        // init image cache
        BackgroundUtil.executeLongTaskInBackground( () -> ImageManager.getInstance().init(getApplicationContext()));
        // init memcache
        cacheHelper = MemCacheHelper.getInstance();

        isTablet = getResources().getBoolean(R.bool.isTablet);

        // The client token is set before sdkInitialize, and activateApp is called after
        // initialisation, as the Facebook SDK expects.
        FacebookSdk.setClientToken(getString(R.string.app_id));
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        AppEventsLogger.activateApp(this);

        // The referrer check reads storage and opens a service connection, so it runs off the main
        // thread.
        BackgroundUtil.executeLongTaskInBackground( () -> checkUTMCampaign());

        AppLifecycleObserver lifecycleObserver = new AppLifecycleObserver ();
        // Registered on the process lifecycle, so it receives one ON_START when the app comes to
        // the foreground and one ON_STOP when it leaves, rather than events for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

        DataHelper.getInstance().dtOpenConnection();
        DataHelper.getInstance().dtCloseConnection();

        // Debug logging for both push SDK layers is set up before configure below, so the SDK's
        // own initialisation is logged too.
        if (isDebuggable()) {
            SFMCSdk.Companion.setLogging(LogLevel.DEBUG, new LogListener.AndroidLogger());
            MarketingCloudSdk.setLogLevel(Log.VERBOSE);
            MarketingCloudSdk.setLogListener(new MCLogListener.AndroidLogListener() {
                @Override public void out(int level, @NonNull String tag, @NonNull String message, @Nullable Throwable exception) {
                    super.out(level, tag, message, exception);
                    GeneralLog.d("SFMCSdk", message);
                }
            });
            SFMCSdk.Companion.requestSdk(sdk -> {
                        try {
                            JSONObject sdkState = sdk.getSdkState();

                            // Builds the push module state summaries; lookups fail with JSONException if missing
                            JSONObject pushState = (JSONObject) sdkState.get("PUSH");

                            String initConfig = "initConfig: " + pushState.get("initConfig");
                            String initStatus = "initStatus: " + pushState.get("initStatus");

                            String pushData = "PushMessageManager: " + ((JSONObject) pushState.get("PushMessageManager")).toString(2);
                            String registrationData = "RegistrationManager: " + ((JSONObject) pushState.get("RegistrationManager")).toString(2);
                            String inAppData = "InAppMessageManager: " + ((JSONObject) pushState.get("InAppMessageManager")).toString(2);
                            String inAppMessages = "InApp Messages: " + ((JSONArray) ((JSONObject) (pushState.get("InAppMessageManager"))).get("messages")).toString(2);

                            String inAppEvents = "InApp Events: " + ((JSONObject)(pushState.get("Event"))).toString(2);
                        } catch (JSONException e) {
                            GeneralLog.e("SFMCSdk", "Error when try to put in log information " + e);
                        }

                        // Runs once the push module reports ready, and reads its push token only
                        // when it is not null.
                        onMp(sdk, pmi -> {
                            if(pmi.getPushMessageManager().getPushToken() != null) {
                                String token = "TOKEN = " + pmi.getPushMessageManager().getPushToken();
                            }
                        });

                    }
            );
        }
        GeneralLog.e("SFMCSdk", "App ID:" +  getString(R.string.salesforce_app_id));

        // configure takes a module config built by a Kotlin lambda and a status callback. Both
        // lambdas return null because they stand for Kotlin functions that return Unit.
        SFMCSdk.Companion.configure(this, SFMCSdkModuleConfig.build(builder -> {
                            MarketingCloudConfig pushModuleConfig = MarketingCloudConfig.builder()
                            .setApplicationId(getString(R.string.salesforce_app_id))
                            .setAccessToken(getString(R.string.salesforce_token))
                            .setMarketingCloudServerUrl(getString(R.string.salesforce_endpoint))
                            .setAnalyticsEnabled(true)
                            .setMid(getString(R.string.salesforce_mid))
                            .setDelayRegistrationUntilContactKeyIsSet(true)
                            .setPiAnalyticsEnabled(false)
                            .setNotificationCustomizationOptions(NotificationCustomizationOptions.create((context, message) -> {
                                // Without a media URL, a complete builder is returned at once. Its
                                // content intent is the message URL's pending intent, wrapped by
                                // redirectIntentForAnalytics.
                                if (Util.isEmpty(message.mediaUrl())) {
                                    return FirebaseMessagingService.getNotificationBuilder(context,
                                            NotificationManager.redirectIntentForAnalytics(
                                                    context,
                                                    FirebaseMessagingService.getPendingIntent(context, message.url()),
                                                    message,
                                                    true),
                                            message.title(),
                                            message.alert());
                                }
                                // With a media URL, the image load is posted to the main looper.
                                // The listener then posts the notification through
                                // sendNotification, with the bitmap on success or null on failure,
                                // so the notification still appears without the image.
                                new Handler(Looper.getMainLooper()).post(() -> ImageManager.getInstance().loadBitmapWithListener(message.mediaUrl(), new ImageListener() {
                                    @Override
                                    public void onLoadPrepare(Drawable drawable) {
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable drawable) {
                                        FirebaseMessagingService.sendNotification(getApplicationContext(), message.alert(), message.title(), message.url(), null, message);
                                    }

                                    @Override
                                    public void onLoadSuccess(Bitmap bitmap) {
                                        FirebaseMessagingService.sendNotification(getApplicationContext(), message.alert(), message.title(), message.url(), bitmap, message);
                                    }
                                }));
                                // This builder has no title or text; the notification with content
                                // is the one sendNotification posts from the listener above.
                                return new NotificationCompat.Builder(MyApplication.getAppContext());
                            }))
                            .setGeofencingEnabled(true)
                            .setUseLegacyPiIdentifier(false)
                            .build(MyApplication.this);
                    builder.setPushModuleConfig(pushModuleConfig);
                    return null;
                }),
                initializationStatus -> {
                    // Logs only whether the status code equals 1.
                    GeneralLog.d("SFMCSdk","initializationStatus: " + (initializationStatus.getStatus() == 1), new Object[0]);
                    return null;
                });

                // Enables push once the SDK and its push module are ready; requestSdk delivers the
                // SDK instance asynchronously.
                SFMCSdk.Companion.requestSdk(sdk -> onMp(sdk, pm -> {
                    pm.getPushMessageManager().enablePush();
                }));

        getStateForSDK();
    }

    /**
     * Collects the SDK state, SDK version, identity JSON and push module state into one map and
     * logs it at debug level. A JSONException from any of these reads is sent to logException.
     */
    public void getStateForSDK(){
        SFMCSdk.Companion.requestSdk(sdk -> {
            try {
                Map<String, Object> dataLogTimeline = new HashMap<>();

                dataLogTimeline.put("SDK State = ", sdk.getSdkState());
                dataLogTimeline.put("SDK State version = ", MarketingCloudSdk.getSdkVersionName());
                dataLogTimeline.put("SDK State identity = ", sdk.identity.toJson());

                onMp(sdk, pm -> {
                    // Added from the push-module ready callback rather than read directly from the
                    // SDK instance.
                    dataLogTimeline.put("SDK State mp = ", pm.getState());
                });

                if (isDebuggable()) {
                    String data = String.valueOf(dataLogTimeline);
                }
                GeneralLog.d("SFMCSdk", dataLogTimeline);

            } catch (JSONException e) {
                GeneralLog.logException(e);
            }
        });
    }

    /**
     * The callback onMp uses to hand over the push module once it is ready.
     */
    public interface PushModuleHandler {
        void handle(PushModuleInterface pm);
    }

    /**
     * Adapts PushModuleReadyListener to PushModuleHandler. Only the ready(ModuleInterface)
     * overload forwards, and only after its instanceof check passes; the typed overload does
     * nothing.
     */
    private void onMp(SFMCSdk sdk, PushModuleHandler handler) {
        sdk.mp(new PushModuleReadyListener() {
            @Override
            public void ready(@NonNull PushModuleInterface pushModuleInterface) {
            }

            @Override
            public void ready(@NonNull ModuleInterface mp) {
                if (mp instanceof PushModuleInterface) {
                    PushModuleInterface pushModuleInterface = (PushModuleInterface) mp;
                    handler.handle(pushModuleInterface);
                }
            }
        });
    }

    /**
     * Uses reflection to reach the runtime's FinalizerWatchdogDaemon. It takes the stop method
     * from the daemon's superclass and invokes it on the static INSTANCE field. Any Throwable,
     * including a missing class or field, is swallowed, so the call has no effect where the class
     * does not exist.
     */
    public static void disableDaemonFinalizer() {
        try {
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Throwable e) {
            // Ignored: the watchdog may not exist on this runtime
        }
    }

    /**
     * The first-run flag is cleared before connecting, so the referrer is requested at most once
     * per install even when the connection throws.
     */
    private void checkUTMCampaign() {
        // Attributes PlayStore
        if (PersistentDataDiskUtility.getInstance().isFirstRun(getAppContext())) {
            PersistentDataDiskUtility.getInstance().setNotFirstRun(getAppContext());
            try {
                referrerClient = InstallReferrerClient.newBuilder(getAppContext()).build();
                // The result arrives asynchronously in onInstallReferrerSetupFinished, with this
                // object as the listener.
                referrerClient.startConnection(this);
            } catch (Exception e) {
                GeneralLog.logException(e);
            }
        }
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Only OK reads the referrer. The other listed codes, and any unlisted code, fall through
        // to endConnection.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    String referrerUrl = referrerClient.getInstallReferrer().getInstallReferrer();
                    if (!Util.isEmpty(referrerUrl)) {
                        // A referrer equal to the default UTM string gets the organic campaign
                        // suffix appended.
                        if (referrerUrl.equals(getString(R.string.utm_default)))
                            referrerUrl += getString(R.string.utm_campaign_organic);
                        Uri.parse(referrerUrl);
                    }
                    // The connection is ended after the switch for every response code.
                } catch (RemoteException e) {
                    GeneralLog.logException(e);
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // API not available on the current Play Store app.
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // Connection couldn't be established.
                break;
        }
        referrerClient.endConnection();
    }

    /**
     * A lost connection is ignored and no reconnect is attempted.
     */
    @Override public void onInstallReferrerServiceDisconnected(){}

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the image manager's in-memory cache when the system reports low memory.
        ImageManager.getInstance().clearMemoryCache();
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Called when an activity resumes. It records that activity as current, marks the app visible
     * and marks the responsive UI as not destroyed.
     */
    public static void activityResumed(Activity activityClass) {
        GeneralLog.d("MyApplication", "activityResumed");

        activityVisible = true;
        MyApplication.activityClass = activityClass;
        isResponsiveUIDestroyed = false;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static Activity currentActivity() {
        return activityClass;
    }

    public static Context getAppContext() {
        return ctx;
    }

    public static void setContextLang(Context ctx) {
        mContextLang = ctx;
    }

    /**
     * Returns the override context when one is set, otherwise the application context.
     */
    public static Context getContextLang() {
        if (mContextLang == null) {
            return ctx;
        } else {
            return mContextLang;
        }
    }

    /**
     * An instance method that writes the static ctx; onCreate calls it with the application
     * context.
     */
    public void setAppContext(Context applicationContext) {
        ctx = applicationContext;
    }

    public static MemCacheHelper getCacheHelper() {
        return cacheHelper;
    }

    @Deprecated
    public static int getPagerPage() {
        // Stored under "PagerPosition", with 0 when nothing has been saved.
        int page = DiskUtility.getInstance().getValueDataStorage(ctx, "PagerPosition", 0);
        return page;
    }

    @Deprecated
    public static void setPagerPage(int value) {
        DiskUtility.getInstance().setValueDataStorage(ctx, "PagerPosition", value);
    }

    public static boolean isSessionActive(){
        return isSessionActive;
    }

    public static void setSessionActive(boolean value){
        isSessionActive = value;
    }

    public static ProfileMenuActivity getProfileMenuActivity() {
        return profileMenuActivity;
    }

    public static void setProfileMenuActivity(ProfileMenuActivity activity){
        profileMenuActivity = activity;
    }

    public static String getLastUserId() {
        // Kept in PersistentDataDiskUtility, not DiskUtility. It defaults to an empty string when
        // no user has been saved.
        return PersistentDataDiskUtility.getInstance().getValueDataStorage(ctx, LAST_USER_ID_KEY, "");
    }

    public static void setLastUserId(String userId) {
        PersistentDataDiskUtility.getInstance().setValueDataStorage(ctx, LAST_USER_ID_KEY, userId);
    }

    /**
     * Defines if response UI is tablet or mobile
     */
    @Deprecated
    public static boolean isTablet(){
        return isTablet;
    }

    /**
     * Switches the tablet flag that isTablet reports, as the debug screen does; the resource
     * value read in onCreate is set again on the next start.
     */
    public static void setIsTablet(boolean value) {
        isTablet = value;
    }

    /**
     * The endpoint host, kept in storage under CM_END_POINT_KEY; null when none is stored.
     */
    public static String getHost() {
        // Returns the value stored under CM_END_POINT_KEY; setHost writes the same key.
        return DiskUtility.getInstance().getValueDataStorage(ctx, DiskUtility.CM_END_POINT_KEY);
    }

    public static void setHost(String host) {
        DiskUtility.getInstance().setValueDataStorage(ctx, DiskUtility.CM_END_POINT_KEY, host);
    }

    /**
     * The CDN host, kept in storage under AKAMAI_END_POINT_KEY as the endpoint host is under
     * CM_END_POINT_KEY.
     */
    public static void setAkamaiHost(String host) {
        // The key is passed as a string literal here, so any reader must use the same literal
        // "AKAMAI_END_POINT_KEY".
        DiskUtility.getInstance().setValueDataStorage(ctx, "AKAMAI_END_POINT_KEY", host);
    }

    public static Class<?>  getResponsiveClass(){
        // Tablets get ResponsiveUIActivity and other devices ResponsiveUIFixedActivity. The choice
        // follows the current isTablet value, including any override from setIsTablet.
        return isTablet()?ResponsiveUIActivity.class:ResponsiveUIFixedActivity.class;
    }

    public static boolean isResponsiveUIDestroyed() {
        return isResponsiveUIDestroyed;
    }

    public static ResponsiveUIActivity getResponsiveUIActivityReference() {
        return responsiveUIActivityReference;
    }

    public static void setResponsiveUIActivityReference(ResponsiveUIActivity responsiveUIActivity) {
        MyApplication.responsiveUIActivityReference = responsiveUIActivity;
    }

    public static LandingUIActivity getLandingUIActivity() {
        return landingUIActivity;
    }

    public static void setLandingUIActivity(LandingUIActivity landingUIActivity) {
        MyApplication.landingUIActivity = landingUIActivity;
    }

    /**
     * True while the login runs from the landing flow.
     */
    public static boolean isLandingLogin() {
        return isLandingLogin;
    }

    public static void setLandingLogin(boolean landingLogin) {
        MyApplication.isLandingLogin = landingLogin;
    }

    public static boolean isFirstLogin() {
        return isFirstLogin;
    }

    public static void setFirstLogin(boolean firstLogin) {
        MyApplication.isFirstLogin = firstLogin;
    }

    /**
     * Set from the menu so the next home shown starts again without its filter.
     */
    public static boolean isResetFilterHome() {
        return isResetFilterHome;
    }

    public static void setResetFilterHome(boolean resetFilterHome) {
        MyApplication.isResetFilterHome = resetFilterHome;
    }

    /**
     * Whether the main screen shows its menu and toolbar.
     */
    public static boolean isShowMenu() {
        return showMenu;
    }

    public static void setShowMenu(boolean showMenu) {
        MyApplication.showMenu = showMenu;
    }

    /**
     * Raised by UpdateAppReceiver when the app has been updated.
     */
    public static void setUpdateApp(boolean updateApp) {
        MyApplication.isUpdateApp = updateApp;
    }

    /**
     * The country, state and city picked for the radio grids (ViewGridRadios); null when none is
     * picked.
     */
    public static RadioFilter getRadioFilter() {
        return radioFilter;
    }

    public static void setRadioFilter(RadioFilter filter) {
        radioFilter = filter;
    }

    public static KahImpl getKah() {
        // Passes the static application context, so this needs onCreate to have run first.
        return KahImpl.getInstance(ctx);
    }

    /**
     * A non-static inner class so it can reach appInForeground and the instance's timer and work
     * methods.
     */
    public class AppLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onEnterForeground() {
            // The flag is set before the background task is queued, so initRateUsTimerIfForeground
            // sees it. Returning to the foreground cancels the progress work that going to the
            // background started.
            appInForeground = true;
            BackgroundUtil.executeLongTaskInBackground(MyApplication.this::initRateUsTimerIfForeground);
            stopProgressWork();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onEnterBackground() {
            // Clearing the flag first stops a queued initRateUsTimerIfForeground from scheduling a
            // timer after the app has left the foreground. The progress work is then enqueued for
            // the time spent in the background.
            appInForeground = false;
            MyApplication.this.stopRateUsTimer();
            startProgressWork();
        }
    }

    /************************************************* RATE US *************************************************/

    private synchronized void initRateUsTimerIfForeground(){
        // Runs on a background thread, so the app may have gone to the background since the task
        // was queued; the flag is checked again here. It shares a lock with stopRateUsTimer, so a
        // stop cannot interleave with scheduling.
        if(appInForeground)
            initRateUsTimer();
    }

    public synchronized void initRateUsTimer(){
        RateUsHelper rateUsHelper = RateUsHelper.getInstance();
        // Schedules only when no task is pending, the helper is available, the current time is
        // outside the remind-me-later window, and either the user has not rated or is not logged
        // in.
        if(rateUsTimerTask == null && rateUsHelper!= null && rateUsHelper.isAvailable() && !rateUsHelper.isRemindMeLater(System.currentTimeMillis()) && (!rateUsHelper.userAlreadyRated() || !LoginRegisterReq.isLogged(this))){
            long remainingRateUsAlertTime = rateUsHelper.getRemainingRateUsAlertTime();
            // A remaining time of zero or less schedules nothing. For 90000 ms, the log shows 90
            // seconds and the alert fires 90 seconds later.
            if(remainingRateUsAlertTime > 0){
                GeneralLog.d(TAG,"Rate us alert will show in "+(remainingRateUsAlertTime / 1000)+" seconds");
                // Records the start time. showRateUsAlert and stopRateUsTimer later pass the stop
                // time to stopCountingTime.
                rateUsHelper.startCountingTime(System.currentTimeMillis());
                rateUsTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        BackgroundUtil.runOnUiThread(()->{
                            showRateUsAlert();
                        });

                    }
                };
                // Each schedule creates a new Timer. Its thread runs the task, and the task posts
                // the alert to the UI thread.
                new Timer().schedule(rateUsTimerTask, remainingRateUsAlertTime);
            }
        }
    }

    /**
     * Posts a RateUsEvent on the bus for a screen to show. rateUsTimerTask is not cleared here, so
     * no new countdown starts until stopRateUsTimer runs on the next move to the background.
     */
    private void showRateUsAlert(){
        GeneralLog.d(TAG,"Showing rate us alert");
        RateUsHelper rateUsHelper = RateUsHelper.getInstance();
        if(rateUsHelper!= null)
            rateUsHelper.stopCountingTime(System.currentTimeMillis());
        BusProvider.getInstance().post(new RateUsEvent());
    }

    /**
     * Cancels the pending task and clears the field, which lets initRateUsTimer schedule a new
     * countdown on the next return to the foreground. The stop time is recorded only when a task
     * exists.
     */
    private synchronized void stopRateUsTimer(){
        if(rateUsTimerTask != null ){
            GeneralLog.d(TAG,"Stop rate us alert timer");
            RateUsHelper rateUsHelper = RateUsHelper.getInstance();
            if(rateUsHelper!= null)
                rateUsHelper.stopCountingTime(System.currentTimeMillis());
            rateUsTimerTask.cancel();
            rateUsTimerTask = null;
        }
    }

    /************************************************* BUBBLE HEAD *************************************************/

    public static void startBubbleService(@NonNull Context context){
        // Starts the bubble only when the device allows it; ContextCompat picks the start call
        // that suits the API level. Any failure to start is logged rather than thrown.
        if(DeviceUtil.canShowBubble(context)){
            try{
                Intent intent = getBubbleIntent(context);
                if(intent != null)
                    ContextCompat.startForegroundService(context,intent);
            }catch (Exception e){
                GeneralLog.logException(e);
            }
        }
    }

    public static void stopBubbleService(@NonNull Context context){
        try {
            // Stops only the cached intent. If getBubbleIntent has set it to null, nothing is
            // stopped.
            if(bubbleIntent != null)
                context.stopService(bubbleIntent);
        }
        catch (Exception e) {
            GeneralLog.e(TAG, e);
        }
    }

    /**
     * Builds the intent from the static application context, not from the parameter, and reuses it
     * on later calls. When bubbles are not allowed, it clears the cache and returns null.
     */
    @Nullable public static Intent getBubbleIntent(@NonNull Context context){
        if(DeviceUtil.canShowBubble(context)){
            if(bubbleIntent == null){
                bubbleIntent = new Intent(ctx,BubbleService.class);
                GeneralLog.d(TAG,"bubbleIntent was null, but don't worry, a new one was created  :)");
            }
        }else {
            bubbleIntent = null;
            GeneralLog.d(TAG,"bubbleIntent was not null, but don't worry, it was deleted, have a nice day");
        }
        return bubbleIntent;
    }


    /************************************************* WORK MANAGER *************************************************/

    private void startProgressWork(){
        // Tagged work is cancelled first, and the new request is then enqueued as unique work
        // under the same name with REPLACE, so at most one progress job is queued.
        stopProgressWork();
        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ProgressWorker.class).addTag(ProgressWorker.TAG).build();
        workManager.enqueueUniqueWork(ProgressWorker.TAG, ExistingWorkPolicy.REPLACE,workRequest);
    }

    private void stopProgressWork(){
        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
        // Cancels every job carrying the ProgressWorker tag, whether it is queued or running.
        workManager.cancelAllWorkByTag(ProgressWorker.TAG);
    }

}
