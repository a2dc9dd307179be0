/*
 * Declares an asynchronous media lookup whose result arrives through a Callback instead of a
 * return value.
 */
package com.alrarix.addonGetMedia

import com.alrarix.playermanager.videoPlayer.model.AddonMediaResponse

interface AddonMediaRepository {
    fun getMediaContent(
        callback: Callback,
        paywayToken: String,
        idContent: String,
        encoder: String,
        isPreview: Int?
    )

    interface Callback {
        fun onSuccess(success: AddonMediaResponse?)
        fun onError(throwable: Throwable?)
    }
}
