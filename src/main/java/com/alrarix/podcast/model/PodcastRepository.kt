/*
 * Requests podcast groups. It builds a `GroupPodcastsTask` for either a list of ids or a single
 * id, connects the task's success and failure to the caller's callbacks, and adds it to
 * `RequestMusicManager`, which runs it. Results only ever come back through the callbacks.
 */
package com.alrarix.podcast.model

import android.content.Context
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.GroupPodcastsTask
import com.alrarix.models.GroupPodCast
import com.alrarix.requestmanager.RequestTask

class PodcastRepository(val context: Context) {

    fun requestPodcastGroup(
        ids: List<String>, successCallback: GenericCallback<List<GroupPodCast>>,
        errorCallback: ErrorCallback
    ) {
        val task: RequestTask<List<GroupPodCast>> = GroupPodcastsTask(context, ids)
        // The task result is cast to `List<GroupPodCast>` before it is handed on, so a result of
        // another type fails at this cast.
        task.setOnRequestSuccess { result-> successCallback.onSuccess(result as List<GroupPodCast>) }
        task.setOnRequestFailed { errorCallback.onError(it) }
        RequestMusicManager.getInstance().addRequest(task)
    }

    /**
     * Single-id form; apart from the task constructor it is used with, it does the same as the
     * list form.
     */
    fun requestPodcastGroup(
        id: String, successCallback: GenericCallback<List<GroupPodCast>>,
        errorCallback: ErrorCallback
    ) {
        val task: RequestTask<List<GroupPodCast>> = GroupPodcastsTask(context, id)
        task.setOnRequestSuccess { result -> successCallback.onSuccess(result as List<GroupPodCast>) }
        task.setOnRequestFailed { errorCallback.onError(it)}
        RequestMusicManager.getInstance().addRequest(task)
    }
}
