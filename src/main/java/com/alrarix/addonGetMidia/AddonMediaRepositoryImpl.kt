/*
 * Builds an AddonGetMidiaTask, routes its success and failure hooks to the repository callback,
 * and queues the task with the shared request manager.
 */
package com.alrarix.addonGetMidia

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager

class AddonMediaRepositoryImpl(private val context: Context): AddonMediaRepository {

    override fun getMidiaContent(
        callback: AddonMediaRepository.Callback,
        paywayToken: String,
        idContent: String,
        encoder: String,
        isPreview: Int?
    ) {
        val task =
            AddonGetMidiaTask(context, paywayToken, idContent, encoder, isPreview ?: 0)
        task.setOnRequestSuccess { success -> callback.onSuccess(success) }
        task.setOnRequestFailed { error -> callback.onError(error) }
        RequestMusicManager.getInstance().addRequest(task)
    }
}
