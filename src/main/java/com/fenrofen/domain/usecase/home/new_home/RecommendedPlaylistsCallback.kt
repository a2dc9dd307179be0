/*
 * Resumes a waiting coroutine with the recommended playlists. A boolean ref from the creator marks
 * the continuation as resumed, so any other holder of that ref can see it.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.PlaylistVO
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class RecommendedPlaylistsCallback(
    private val resumed: Ref.BooleanRef,
    private val continuation: Continuation<List<PlaylistVO>>
): GenericCallback<ArrayList<PlaylistVO>> {

    override fun onSuccess(playlists: ArrayList<PlaylistVO>) {
        // Later calls do nothing, because resuming a continuation a second time throws.
        if (resumed.element.not()) {
            (continuation).resume(playlists)
            resumed.element = true
        }
    }
}
