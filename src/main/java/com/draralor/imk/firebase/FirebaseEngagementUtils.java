/*
 * Reads the user, store, plan and device details saved on disk and turns them into Firebase
 * Analytics user properties, then logs analytics events with FirebaseAnalytics. It also keeps the
 * push token and a flag for whether that token has been sent in DiskUtility storage, under the
 * keys "firebaseToken" and "firebaseTokenSent". addToken and deleteToken queue push token requests
 * on RequestMusicManager, but only for a user with a social id. Every getter returns a non-null
 * string, so setUserProperties never passes null to setUserProperty.
 */
package com.draralor.imk.firebase;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PushAddTokenTask;
import com.alrarix.managers.request.tasks.PushDeleteTokenTask;
import com.alrarix.utils.GeneralLog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

public class FirebaseEngagementUtils {
    private static final String TAG = FirebaseEngagementUtils.class.getSimpleName();
    private static final String ANONYMOUS = "anonymous";
    private static final String NOT_SUBSCRIBED = "not_subscribed";
    private static final String SUBSCRIBED = "subscribed";

    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_UPDATE_DATA_INFO = "updateDataInfo";
    public static final String EVENT_CLOSE_APP = "closeApp";

    public static final String DEEP_LINK_PAYLOAD = "deeplink";
    public static final String OS = "ANDROID";
    public static final String PARTNER = "cm";

    /**
     * Calls each getter once to set the property and again to build the debug log, so every value
     * is read twice. The log also prints the token stored by setToken, so that token should be
     * saved before this runs.
     */
    public static void setUserProperties(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setUserProperty("partner", FirebaseEngagementUtils.PARTNER);
        firebaseAnalytics.setUserProperty("userId", getSocialId());
        firebaseAnalytics.setUserProperty("partnerUserId", getPartnerUserId());
        firebaseAnalytics.setUserProperty("country", getCountry());
        firebaseAnalytics.setUserProperty("os", FirebaseEngagementUtils.OS);
        firebaseAnalytics.setUserProperty("version", getOsVersion());
        firebaseAnalytics.setUserProperty("device", getDevice(context));
        firebaseAnalytics.setUserProperty("subscriptionType", getSubscriptionId());
        firebaseAnalytics.setUserProperty("userType", getUserType(context));
        GeneralLog.d(TAG, "Token = " + getToken(context));
        GeneralLog.d(TAG, "User properties:"
                + "\n\tuserId: " + getSocialId()
                + "\n\tpartnerUserId: " + getPartnerUserId()
                + "\n\tcountry: " + getCountry()
                + "\n\tversion: " + getOsVersion()
                + "\n\tdevice: " + getDevice(context)
                + "\n\tsubscriptionType: " + getSubscriptionId()
                + "\n\tuserType: " + getUserType(context));
    }

    public static void sendEvent(Context context, String event, Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * A null or empty user id becomes "", so the property is set to an empty string rather than
     * null.
     */
    public static String getPartnerUserId() {
        String partnerUserId = User.loadSharedPreference(MyApplication.getAppContext()).getUserId();
        return Util.isEmpty(partnerUserId) ? "" : partnerUserId;
    }


    /**
     * Falls back to a default chosen by build flavor when the store has no ISO code: "AT" for the
     * European flavor, "MX" for the others. A stored "mx" is returned as "MX".
     */
    public static String getCountry() {
        String countryIso = Store.loadSharedPreference(MyApplication.getAppContext()).getIsoCountryCode();

        if (countryIso == null || countryIso.isEmpty()) {
            if (Util.isEuropeanFlavor()) {
                countryIso = "AT";
            } else {
                countryIso = "MX";
            }
        }

        return countryIso.toUpperCase();
    }

    public static String getOsVersion() {
        String releaseVersion = String.valueOf(Build.VERSION.RELEASE);
        return Util.isEmpty(releaseVersion) ? "" : releaseVersion;
    }

    public static String getToken(Context context) {
        return DiskUtility.getInstance().getValueDataStorage(context, "firebaseToken", "");
    }

    public static void setToken(Context context, String token) {
        DiskUtility.getInstance().setValueDataStorage(context, "firebaseToken", token);
    }

    /**
     * A missing flag reads as false, so this answers true until setHasTokenBeenSent(context, true)
     * is called.
     */
    public static boolean shouldSendToken(Context context) {
        return !DiskUtility.getInstance().getValueDataStorage(context, "firebaseTokenSent", false);
    }

    public static void setHasTokenBeenSent(Context context, boolean sent) {

        DiskUtility.getInstance().setValueDataStorage(context, "firebaseTokenSent", sent);
    }

    public static String getSocialId() {
        String socialId = User.loadSharedPreference(MyApplication.getAppContext()).getSocialId();
        return socialId == null ? "" : socialId;
    }

    public static String getDevice(Context context) {
        boolean isTablet = context.getResources().getBoolean(com.draralor.imk.lib.R.bool.isTablet);
        return isTablet ? "TABLET" : "PHONE";
    }

    /**
     * Returns the plan's product id as text, or "-1" when there is no plan, the id is empty, not a
     * number, or not positive. For example "12" gives "12", "0" gives "-1", and "abc" throws
     * NumberFormatException, which is logged, and "-1" is kept.
     */
    public static String getSubscriptionId() {
        int subsId = -1;
        Plan currentPlan = Plan.getInstance(MyApplication.getAppContext());

        if (currentPlan != null) {
            try {
                if (!Util.isEmpty(currentPlan.getProductId())) {
                    subsId = Integer.valueOf(currentPlan.getProductId());
                }

                if (subsId <= 0) {
                    subsId = -1;
                }
            } catch (NumberFormatException cause) {
                GeneralLog.i(TAG, "Error get or parse plan number, setup default: " + cause.getMessage());
            }
        }

        return String.valueOf(subsId);
    }

    /**
     * The order of the checks matters: an anonymous user is reported as anonymous even if the
     * subscription is also in preview.
     */
    private static String getUserType(Context context) {
        if (LoginRegisterReq.isAnonymous(context)) {
            return ANONYMOUS;
        }

        if (MySubscription.isPreview(context)) {
            return NOT_SUBSCRIBED;
        }

        return SUBSCRIBED;
    }

    /**
     * Queues nothing when getSocialId returns "", which happens when the saved social id is null
     * or empty.
     */
    public static void addToken(Context context) {
        if (!Util.isEmpty(getSocialId())) {
            PushAddTokenTask pushAddTokenTask = new PushAddTokenTask(context);
            RequestMusicManager.getInstance().addRequest(pushAddTokenTask);
        }
    }

    public static void deleteToken(Context context) {
        if (!Util.isEmpty(getSocialId())) {
            PushDeleteTokenTask pushDeleteTokenTask = new PushDeleteTokenTask(context);
            RequestMusicManager.getInstance().addRequest(pushDeleteTokenTask);
        }
    }
}
