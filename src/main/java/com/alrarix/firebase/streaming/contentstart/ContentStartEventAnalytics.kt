/*
 * Builds and sends a content start event. sendEventContentStart replaces each null field with an
 * empty string and puts author, id, title and type into a Bundle under the ContentStartAnalytics
 * keys. It then passes the Bundle to FirebaseUtils.sendEvent with the stored Context and
 * background flag.
 */
package com.alrarix.firebase.streaming.contentstart

import android.content.Context
import android.os.Bundle

import com.alrarix.firebase.FirebaseUtils

class ContentStartEventAnalytics(private val context: Context) {

    /**
     * Parameter order is author, id, title, type. All four are strings, so swapping two arguments
     * compiles and sends the values under the wrong keys.
     */
    private fun getBundleContent(
        contentAuthor: String,
        contentId: String,
        contentTitle: String,
        contentType: String
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(ContentStartAnalytics.CONTENT_AUTHOR_LABEL, contentAuthor)
        bundle.putString(ContentStartAnalytics.CONTENT_ID_LABEL, contentId)
        bundle.putString(ContentStartAnalytics.CONTENT_TITLE_LABEL, contentTitle)
        bundle.putString(ContentStartAnalytics.CONTENT_TYPE_LABEL, contentType)
        return bundle
    }

    fun sendEventContentStart(
        contentAuthor: String?,
        contentId: String?,
        contentTitle: String?,
        contentType: String?,
        isAppInBackground: Boolean
    ) {
        val bundle = getBundleContent(
            contentAuthor ?: "",
            contentId ?: "",
            contentTitle ?: "",
            contentType ?: ""
        )
        FirebaseUtils.sendEvent(
            context,
            ContentStartAnalytics.EVENT_CONTENT_START_VALUE,
            bundle,
            isAppInBackground
        )
    }
}
