/*
 * Sends analytics events through FirebaseAnalytics. sendEvent is the one path to logEvent, and the
 * favorite and share helpers fill a Bundle with MenuAnalytics keys before handing it there. Each
 * send sets the session timeout again first, so callers need no setup call.
 */
package com.alrarix.firebase

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseUtils {

    companion object {

        /**
         * One hour in milliseconds: 60 × 60 × 1000 = 3600000.
         */
        const val SESSION_TIMEOUT_DURATION = 3600000L

        fun sendEvent(context: Context, eventName: String, bundle: Bundle, isAppInBackground: Boolean = false) {
            if (isAppInBackground) {
                // This writes into the caller's bundle, so a bundle reused after a background send
                // still carries extend_session on later sends.
                bundle.putLong("extend_session", 1)
            }

            FirebaseAnalytics.getInstance(context).run {
                setSessionTimeoutDuration(SESSION_TIMEOUT_DURATION)
                logEvent(eventName, bundle)
            }
        }

        fun sendEventFavorite(context: Context, type: String, id: String, name: String, source: String, isFavorite: Boolean) {
            val bundle = Bundle()
            bundle.putString(MenuAnalytics.CONTENT_TYPE_LABEL, type)
            bundle.putString(MenuAnalytics.CONTENT_ID_LABEL, id)
            bundle.putString(MenuAnalytics.CONTENT_NAME_LABEL, name)
            bundle.putString(MenuAnalytics.SOURCE_LABEL, source)
            // true logs favorites and false logs unfavorite; neither passes isAppInBackground, so
            // extend_session is never added.
            if (isFavorite) {
                sendEvent(context, MenuAnalytics.EVENT_FAVORITES_LABEL, bundle)
            } else {
                sendEvent(context, MenuAnalytics.EVENT_UN_FAVORITE_LABEL, bundle)
            }

        }

        fun sendEventShare(context: Context, type: String, id: String, name: String, source: String, mediumName: String) {
            val bundle = Bundle()
            bundle.putString(MenuAnalytics.CONTENT_TYPE_LABEL, type)
            bundle.putString(MenuAnalytics.CONTENT_ID_LABEL, id)
            bundle.putString(MenuAnalytics.CONTENT_NAME_LABEL, name)
            bundle.putString(MenuAnalytics.SOURCE_LABEL, source)
            // Share is the only helper here that adds a fifth key, medium_name.
            bundle.putString(MenuAnalytics.MEDIUM_NAME_LABEL, mediumName)
            sendEvent(context, MenuAnalytics.EVENT_SHARE_LABEL, bundle)

        }
    }
}
