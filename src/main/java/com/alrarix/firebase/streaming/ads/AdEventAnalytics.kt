/*
 * Reports ad pause and ad play or resume events. Each public method turns a possibly null content
 * type into a one-entry Bundle. It hands that Bundle, the event name and the background flag to
 * FirebaseUtils.sendEvent along with the stored Context.
 */
package com.alrarix.firebase.streaming.ads

import android.content.Context
import android.os.Bundle

import com.alrarix.firebase.FirebaseUtils

class AdEventAnalytics(private val mContext: Context) {

    private fun getBundleContent(contentType: String): Bundle {
        val bundle = Bundle()
        bundle.putString(AdAnalytics.CONTENT_TYPE, contentType)
        return bundle
    }

    private fun sendEventAction(
        eventType: String,
        bundle: Bundle,
        isAppInBackground: Boolean
    ) {
        FirebaseUtils.sendEvent(mContext, eventType, bundle, isAppInBackground)
    }

    fun sendEventContentPauseAds(contentType: String?,isAppInBackground: Boolean) {
        // A null content type is sent as an empty string, so the content type key is present in
        // every event.
        val bundle = getBundleContent(contentType ?: "")
        sendEventAction(AdAnalytics.EVENT_PAUSE_ADS, bundle,isAppInBackground)
    }

    fun sendEventContentPlayAds(contentType: String?,isAppInBackground: Boolean) {
        val bundle = getBundleContent(contentType ?: "")
        sendEventAction(AdAnalytics.EVENT_PLAY_RESUME_ADS, bundle,isAppInBackground)
    }
}
