/*
 * Sends a paginated artist-top request through the base class's sendRequest, after pointing an
 * ArtistTopTask's success and failure handlers at the caller's callback so either outcome reaches
 * that callback.
 */
package com.alrarix.repository

import android.content.Context
import com.alrarix.managers.request.tasks.ArtistTopTask
import com.alrarix.models.ArtistTop
import com.alrarix.repository.interfaces.ArtistTopRepository

class ArtistTopRepositoryImpl(var context: Context) : BaseRepositoryImpl(context), ArtistTopRepository{

    override fun getArtistTopByPagination(pageParam:Int, maxCountParam:Int, callback: ArtistTopRepository.OnArtistTopRepositoryCallback<ArrayList<ArtistTop>>) {

        val request = ArtistTopTask(context).apply { start = pageParam; size = maxCountParam }
        request.setOnRequestSuccess {  response -> callback.onSuccess(response) }
        request.setOnRequestFailed {  error -> callback.onError(error) }
        sendRequest(request)

    }
}
