/*
 * Requests one playlist's tracks for the user stored in shared preferences, and forwards the list
 * or the error to the caller's callbacks. Each call builds a fresh UserPlaylistTracksTask, labels
 * it with this instance's tag and queues it on the RequestMusicManager singleton.
 */
package com.fenrofen.data.repository.playlist.edit

import android.content.Context
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.UserPlaylistTracksTask
import com.alrarix.models.TrackVO
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.domain.repository.playlist.edit.EditPlaylistRepository
import com.draralor.imk.model.User
import javax.inject.Inject

class EditPlaylistRepositoryImpl @Inject constructor(private val context: Context) :
    EditPlaylistRepository {
    private var requestTag: String
    override fun requestTracks(
        playlistId: String,
        callback: GenericCallback<List<TrackVO>>,
        errorCallback: ErrorCallback
    ) {
        // The user id is read again on every call, so a change of user is picked up.
        val userId = User.loadSharedPreference(context).userId
        val task: RequestTask<List<TrackVO>> = UserPlaylistTracksTask(
            context, playlistId, userId
        )
        task.setOnRequestSuccess { responseTracks -> callback.onSuccess(responseTracks) }
        task.setOnRequestFailed { responseThrowable -> errorCallback.onError(responseThrowable) }
        task.tag = requestTag
        RequestMusicManager.getInstance().addRequest(task)
    }

    init {
        // The tag is the class name, then "@", then the decimal identity hash, for example
        // "...EditPlaylistRepositoryImpl@12345678". All tasks from one instance therefore share a
        // single tag.
        requestTag = EditPlaylistRepositoryImpl::class.java.name + "@"
        requestTag += System.identityHashCode(this).toString()
    }
}
