/*
 * Reports two radio events through FirebaseUtils.sendEvent: sendEventReproduction sends
 * EVENT_PLAY_RADIO and sendEventStart sends EVENT_RADIO_START. Each takes the same id and title
 * and turns nulls into empty strings. Each then uses its own builder with different keys, so the
 * two events carry the same values under different parameter names.
 */
package com.alrarix.firebase.streaming.radio

import android.content.Context
import android.os.Bundle

import com.alrarix.firebase.FirebaseUtils

class RadioEventAnalytics(private val context: Context) {

    private fun getBundleReproduction(
        radioId: String,
        radioTitle: String
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(RadioAnalytics.PARAMETER_ID_RADIO, radioId)
        bundle.putString(RadioAnalytics.PARAMETER_NAME_RADIO, radioTitle)
        return bundle
    }

    /**
     * Holds the same values as getBundleReproduction but under the RADIO_ID_LABEL and
     * RADIO_TITLE_LABEL keys. Keep each builder paired with its own event.
     */
    private fun getBundleStart(
        radioId: String,
        radioTitle: String
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(RadioAnalytics.RADIO_ID_LABEL, radioId)
        bundle.putString(RadioAnalytics.RADIO_TITLE_LABEL, radioTitle)
        return bundle
    }

    fun sendEventReproduction(
        radioId: String?,
        radioTitle: String?,
        isAppInBackground: Boolean
    ) {
        val bundle = getBundleReproduction(
            radioId ?: "",
            radioTitle ?: ""
        )
        FirebaseUtils.sendEvent(
            context,
            RadioAnalytics.EVENT_PLAY_RADIO,
            bundle,
            isAppInBackground
        )
    }

    fun sendEventStart(
        radioId: String?,
        radioTitle: String?,
        isAppInBackground: Boolean
    ) {
        val bundle = getBundleStart(
            radioId ?: "",
            radioTitle ?: ""
        )
        FirebaseUtils.sendEvent(
            context,
            RadioAnalytics.EVENT_RADIO_START,
            bundle,
            isAppInBackground
        )
    }
}
