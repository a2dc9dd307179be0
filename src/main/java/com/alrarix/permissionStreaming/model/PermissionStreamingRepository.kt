/*
 * Implements the repository by validating the ids and building a PermissionStreamingTask. It wires
 * the task's success and failure listeners to the caller's callback and queues the task on the
 * shared RequestMusicManager.
 */
package com.alrarix.permissionStreaming.model

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.permissionStreaming.contract.PermissionStreamingContract
import com.alrarix.requestmanager.RequestTask

class PermissionStreamingRepository(private val context: Context) : PermissionStreamingContract.Repository {
    override fun getPaywayToken(idContent: String?,
                                idProduct: Int?,
                                callback: PermissionStreamingContract.PermissionStreamingCallback) {
        // Invalid ids are reported through onError immediately, and no request is queued.
        if (idContent.isNullOrEmpty() || idProduct == null){
            callback.onError(Exception("ID Content é null"))
            return
        }
        // The listeners are attached before addRequest, so a result that arrives after queuing
        // still reaches the callback.
        val request = PermissionStreamingTask(context, idContent, idProduct).also {
            it.setOnRequestSuccess(RequestTask.OnRequestListenerSuccess {success ->
                callback.onRegisterSuccess(success)
            })
            it.setOnRequestFailed(RequestTask.OnRequestListenerFailed { error ->
                callback.onError(error)
            })

        }
        RequestMusicManager.getInstance().addRequest(request)
    }
}
