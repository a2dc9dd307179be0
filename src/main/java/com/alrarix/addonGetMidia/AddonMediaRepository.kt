/*
 * Lets callers request addon media for one content item and receive either the parsed response or
 * an error through a callback.
 */
package com.alrarix.addonGetMidia

import com.alrarix.playermanager.videoPlayer.model.AddonMediaResponse

interface AddonMediaRepository {

    fun getMidiaContent(
        callback : Callback,
        paywayToken : String,
        idContent : String,
        encoder: String,
        isPreview:Int?
    )

    interface Callback {
        fun onSuccess(success: AddonMediaResponse?)
        fun onError(throwable: Throwable?)
    }

}
