/*
 * Fulfils the repository contract by building a fresh AddonGetMediaTask for each call. The task's
 * success or failure is forwarded to the given callback, and the task is queued on the shared
 * request manager.
 */
package com.alrarix.addonGetMedia

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.playermanager.utils.ConfigPlayer
import com.alrarix.playermanager.videoPlayer.model.AddonMediaResponse
import com.alrarix.requestmanager.RequestTask

class AddonMediaRepositoryImpl(
    private val context: Context,
    private val configPlayer: ConfigPlayer
) : AddonMediaRepository {

    override fun getMediaContent(
        callback: AddonMediaRepository.Callback,
        paywayToken: String,
        idContent: String,
        encoder: String,
        isPreview: Int?
    ) {
        // A null isPreview is sent as 0, the task's default.
        val addonMediaTask = AddonGetMediaTask(
            context,
            paywayToken,
            idContent,
            encoder,
            isPreview ?: 0,
            configPlayer
        ).apply {
            // Listeners are attached inside apply before the task is queued below, so the callback
            // is in place whenever the manager runs the task.
            setOnRequestSuccess {
                callback.onSuccess(it)
            }
            setOnRequestFailed {
                callback.onError(it)
            }
        }
        RequestMusicManager.getInstance().addRequest(addonMediaTask)
    }

}
