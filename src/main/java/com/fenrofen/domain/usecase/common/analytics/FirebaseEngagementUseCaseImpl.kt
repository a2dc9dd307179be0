/*
 * Logs analytics events and user properties through the injected FirebaseAnalytics instance. Most
 * event methods build a Bundle and route it through sendEventWithBundle, which tags it when no
 * activity is visible. Favorite, share and screen events call logEvent directly and skip that tag.
 * setUserProperties writes the profile as user properties and then installs the same values as
 * default event parameters. Defaults therefore exist only after it has run at least once.
 */
package com.fenrofen.domain.usecase.common.analytics

import android.content.Context
import android.os.Bundle
import com.alrarix.common.utils.GeneralLog
import com.alrarix.playermanager.utils.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenrofen.entity.common.EngagementCommon
import com.draralor.imk.application.MyApplication
import javax.inject.Inject

class FirebaseEngagementUseCaseImpl @Inject constructor(
    private val firebaseAnalytics: FirebaseAnalytics
) : FirebaseEngagementUseCase {
    companion object {
        val TAG: String = FirebaseEngagementUseCaseImpl::class.java.simpleName
        const val OS = "ANDROID"
        const val PARTNER = "cm"
        const val ANALYTICS_VALUES_MAX_LENGTH = 100
    }

    // firebase default value it send in every event
    private fun setDefaultValues(engagementCommon: EngagementCommon) {
        // defaults are added to collected parameters
        val defaultValues = Bundle().apply {
            putString("subscription_type", engagementCommon.subscriptionTypeMethod)
            putString("method_pay", engagementCommon.paymentMethod)
            putString("os_vervesion", OS)
            putString("user_id", engagementCommon.socialId)
            putString("country", engagementCommon.country)
            putString("device", engagementCommon.device)
            putString("partner", PARTNER)
            putString("partnerUserId", engagementCommon.partnerUserId)
            putString("userType", engagementCommon.userType)
            putString("version", engagementCommon.version)
        }
        // Firebase attaches these parameters to each event logged after this call, alongside that
        // event's own bundle; the keys mirror several of the user properties set in
        // setUserProperties.
        firebaseAnalytics.setDefaultEventParameters(defaultValues)
    }

    /**
     * Delegates so that generic events also get the extend_session flag when they are logged while
     * no activity is visible.
     */
    override fun sendEvent(eventName: String, bundle: Bundle) {
        sendEventWithBundle(eventName, bundle)
    }

    override fun sendEventBirthday() {
        // Birthday, gender and name edits share the profile event name and differ only in the
        // method value, birth date here.
        val bundle = Bundle().apply { putString("method", "birth date") }
        sendEventWithBundle("profile", bundle)
    }

    /**
     * Logs straight to Firebase rather than through sendEventWithBundle, so favorite events never
     * get the extend_session flag; isFavorite only picks the event name, favorites or unfavorite,
     * and the bundle is identical in both cases.
     */
    override fun sendEventFavorite(type: String, id: String, name: String, source: String, isFavorite: Boolean) {
        val bundle = Bundle().apply {
            putString("content_type", type)
            putString("content_id", id)
            putString("content_name", name)
            putString("source", source)
        }

        if (isFavorite) {
            firebaseAnalytics.logEvent("favorites", bundle)
        } else {
            firebaseAnalytics.logEvent("unfavorite", bundle)
        }
    }

    override fun sendEventForgetPassword() {
        val bundle = Bundle().apply { putString("method", "obtener contrase\u00f1a") }
        sendEventWithBundle("forget_password", bundle)
    }

    override fun sendEventGender() {
        val bundle = Bundle().apply { putString("method", "gender") }
        sendEventWithBundle("profile", bundle)
    }

    override fun sendEventLogin(typeLogin: String) {
        val bundle = Bundle().apply { putString("method", typeLogin) }
        sendEventWithBundle("login", bundle)
    }

    override fun sendEventName() {
        val bundle = Bundle().apply { putString("method", "your name") }
        sendEventWithBundle("profile", bundle)
    }

    override fun sendEventShare(type: String, id: String, name: String, source: String, mediumName: String) {
        val bundle = Bundle().apply {
            putString("content_type", type)
            putString("content_id", id)
            putString("content_name", name)
            putString("source", source)
            putString("medium_name", mediumName)
        }
        // Like favorites, share bypasses sendEventWithBundle, so it is logged the same way whether
        // or not an activity is visible.
        firebaseAnalytics.logEvent("share", bundle)
    }

    override fun sendEventWithBundle(eventName: String, bundle: Bundle) {
        // The flag is written into the caller's Bundle itself, so a Bundle reused for a later call
        // keeps extend_session even if an activity is visible by then.
        if (!MyApplication.isActivityVisible()) {
            bundle.putLong("extend_session", 1)
        } // events sent while no activity is visible are marked to extend the session
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * The screen class is the runtime simple class name of the given Context, so passing an
     * Activity yields that activity's class name while an application context yields the
     * application class.
     */
    override fun sendScreen(context: Context, screenName: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, context.javaClass.simpleName)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * Each profile value is written under every key listed, several under two spellings (userId
     * and user_id, paymentMethod and method_pay, subscriptionType and subscription_type), so
     * reports reading either key see the same value.
     */
    override fun setUserProperties(engagementCommon: EngagementCommon) {
        firebaseAnalytics.setUserProperty("partner", PARTNER)
        firebaseAnalytics.setUserProperty("userId", engagementCommon.socialId)
        firebaseAnalytics.setUserProperty(
            "user_id",
            engagementCommon.socialId
        )
        firebaseAnalytics.setUserProperty(
            "partnerUserId",
            engagementCommon.partnerUserId
        )
        firebaseAnalytics.setUserProperty("country", engagementCommon.country)
        firebaseAnalytics.setUserProperty("os", OS)
        firebaseAnalytics.setUserProperty("version", engagementCommon.version)
        firebaseAnalytics.setUserProperty(
            "os_vervesion",
            OS
        )
        firebaseAnalytics.setUserProperty("device", engagementCommon.device)
        firebaseAnalytics.setUserProperty(
            "subscriptionType",
            engagementCommon.subscriptionTypeMethod
        )
        firebaseAnalytics.setUserProperty(
            "subscription_type",
            engagementCommon.subscriptionTypeMethod
        )
        firebaseAnalytics.setUserProperty(
            "paymentMethod",
            engagementCommon.paymentMethod
        )
        firebaseAnalytics.setUserProperty(
            "method_pay",
            engagementCommon.paymentMethod
        )
        firebaseAnalytics.setUserProperty("userType", engagementCommon.userType)
        // Stored as the text true or false, since user properties take string values.
        firebaseAnalytics.setUserProperty(
            "isNotificationGranted",
            Utils.isNotificationGranted().toString()
        )
        GeneralLog.d(TAG, "Token present = " + !engagementCommon.token.isNullOrEmpty())
        GeneralLog.d(
            TAG, "User properties:userId: " + engagementCommon.socialId +
                " \n        os: ANDROID\n\t    partnerUserId: " + engagementCommon.partnerUserId +
                "\n\t    country: " + engagementCommon.country +
                "\n\t    version: " + engagementCommon.version +
                "\n\t    device: " + engagementCommon.device +
                "\n\tsubscriptionType: " + engagementCommon.subscriptionTypeMethod +
                "\n\tpaymentMethod: " + engagementCommon.paymentMethod +
                "\n\tuserType: " + engagementCommon.userType
        )
        // Runs last so the default event parameters match the user properties just set; it is the
        // only place where defaults are installed.
        setDefaultValues(engagementCommon)
    }
}
