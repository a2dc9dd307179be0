package com.draralor.imk.firebase;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.utils.UserUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.draralor.imk.application.MyApplication;

import org.jetbrains.annotations.NotNull;

/**
 * Cloud logger for firebase
 */
public class FirebaseEngagement extends EngagmentCommon {

    /**
     * Wrapper in order to the send of the events
     *
     * @param context  context
     * @param nameEvent name of Event
     * @param bundle   parameters
     */
    public static void sendEvent(Context context, String nameEvent, Bundle bundle){
        // Events logged while no activity is visible carry EXTEND_SESSION = 1 so Firebase counts
        // them toward the session. The caller's bundle is modified in place, and a null bundle
        // fails here.
        if(!MyApplication.isActivityVisible()){
            bundle.putLong(FirebaseAnalytics.Param.EXTEND_SESSION, 1);
        }
        // The timeout is reapplied on every call before logging: 1000 * 60 * 60 = 3,600,000 ms.
        FirebaseAnalytics firebaseInstance = FirebaseAnalytics.getInstance(context);
        //set session to 1 hour
        firebaseInstance.setSessionTimeoutDuration(1000 * 60 * 60);
        firebaseInstance.logEvent(nameEvent, bundle);
    }

    /**
     * The set of screen log function
     *
     * @param context    context
     * @param screenName name of the screen
     */
    public static void sendScreen(@NotNull Context context, @NotNull String screenName) {
        // The screen class is the runtime simple name of context, so passing an application
        // context reports the application class instead of an activity.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        //set session to 1 hour
        firebaseAnalytics.setSessionTimeoutDuration(1000 * 60 * 60);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, context.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Function that set the PersistentParameters in FireBase
     *
     * @param context contet
     */
    public static void setDefaultValues(Context context){
        // Firebase attaches these parameters to every event logged afterwards. Keys such as
        // "os_vervesion" are sent exactly as written.
        Bundle bundle = new Bundle();

        //Default parameter for subscription, method pay, os, partnerUserId and social or guest
        bundle.putString("subscription_type", EngagmentCommon.getSubscriptionId());
        bundle.putString("method_pay", EngagmentCommon.getSubscriptionPaymentMethod());
        // "os_vervesion" carries the constant OS, while "version" below carries the OS release
        // string.
        bundle.putString("os_vervesion", EngagmentCommon.OS);
        bundle.putString("partner", EngagmentCommon.PARTNER);
        bundle.putString("partnerUserId", EngagmentCommon.getPartnerUserId());
        bundle.putString("user_id", EngagmentCommon.getSocialId());
        bundle.putString("userType", EngagmentCommon.getUserType(context));
        //Default params
        bundle.putString("version", EngagmentCommon.getOsVersion());
        bundle.putString("country", EngagmentCommon.getCountry());
        bundle.putString("device", EngagmentCommon.getDevice(context));

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        //set session to 1 hour
        firebaseAnalytics.setSessionTimeoutDuration(1000 * 60 * 60);

        // Values are read once, here; later plan or user changes take effect only after another
        // call.
        firebaseAnalytics.setDefaultEventParameters(bundle);
    }

    /**
     * Function that set the user properties in FireBase
     *
     * @param context contet
     */
    public static void setUserProperties(Context context) {

        //Both userId and user_id are track as same value in order to track it as parameter in Firebase
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        //set session to 1 hour
        firebaseAnalytics.setSessionTimeoutDuration(1000 * 60 * 60);
        // Property values are snapshots taken now; call again after the stored user or plan data
        // changes.
        firebaseAnalytics.setUserProperty("partner", PARTNER);
        firebaseAnalytics.setUserProperty("user_id", EngagmentCommon.getSocialId());
        firebaseAnalytics.setUserProperty("userId", EngagmentCommon.getSocialId());
        firebaseAnalytics.setUserProperty("partnerUserId", EngagmentCommon.getPartnerUserId());
        firebaseAnalytics.setUserProperty("country", EngagmentCommon.getCountry());
        //Both os and os_vervesion are track as same value in order to track it as parameter in Firebase
        firebaseAnalytics.setUserProperty("os", EngagmentCommon.OS);
        firebaseAnalytics.setUserProperty("os_vervesion", EngagmentCommon.OS);
        firebaseAnalytics.setUserProperty("version", EngagmentCommon.getOsVersion());
        firebaseAnalytics.setUserProperty("device", EngagmentCommon.getDevice(context));
        //Both subscription_type and subscriptionType are track as same value in order to track it as parameter in Firebase
        firebaseAnalytics.setUserProperty("subscription_type", EngagmentCommon.getSubscriptionId());
        firebaseAnalytics.setUserProperty("subscriptionType", EngagmentCommon.getSubscriptionId());
        //Both method_pay and paymentMethod are track as same value in order to track it as parameter in Firebase
        firebaseAnalytics.setUserProperty("method_pay", EngagmentCommon.getSubscriptionPaymentMethod());
        firebaseAnalytics.setUserProperty("paymentMethod", EngagmentCommon.getSubscriptionPaymentMethod());
        firebaseAnalytics.setUserProperty("userType", EngagmentCommon.getUserType(context));
        // The boolean is sent as the string "true" or "false".
        firebaseAnalytics.setUserProperty("isNotificationGranted", String.valueOf(UserUtils.isNotificationGranted()));

        /**
         * Log of the user attributes
         */
        GeneralLog.d(TAG, "Token available = " + (EngagementRepositoryImpl.getToken(context) != null));
        // Repeats every lookup instead of reusing the values set above, so a change in between can
        // make this log differ from what was sent.
        GeneralLog.d(TAG, "User properties:" +
                "\n\tuserId: " + EngagmentCommon.getSocialId() +
                "\n\tos: " + OS +
                "\n\tpartnerUserId: " + EngagmentCommon.getPartnerUserId() +
                "\n\tcountry: " + EngagmentCommon.getCountry() +
                "\n\tversion: " + EngagmentCommon.getOsVersion() +
                "\n\tdevice: " + EngagmentCommon.getDevice(context) +
                "\n\tsubscriptionType: " + EngagmentCommon.getSubscriptionId() +
                "\n\tpaymentMethod: " + EngagmentCommon.getSubscriptionPaymentMethod() +
                "\n\tuserType: " + EngagmentCommon.getUserType(context));

        // Runs last so the default event parameters are refreshed together with the user
        // properties.
        setDefaultValues(context);
    }
}
