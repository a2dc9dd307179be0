/*
 * Declares fetching playlists for a list of Int artist ids. doRequest exposes the result as a
 * status Flow, requestRecommendations is the suspending call, and exceptions map to message
 * strings.
 */
package com.fenrofen.domain.recommendations

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface RequestRecommendationsUseCase {
    fun doRequest(artistsIds: ArrayList<Int>): Flow<Status<ArrayList<PlaylistVO>>>
    suspend fun requestRecommendations(artistsIds: ArrayList<Int>): ArrayList<PlaylistVO>
    fun getErrorMsgFromException(exception: Throwable): String
}
