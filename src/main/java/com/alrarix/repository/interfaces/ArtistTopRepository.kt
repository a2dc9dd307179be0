/*
 * Declares the paginated artist-top lookup. A caller that omits paging gets page 0 with 100 items,
 * and the result or error arrives through the nested callback.
 */
package com.alrarix.repository.interfaces

import com.alrarix.models.ArtistTop

interface ArtistTopRepository{

    fun getArtistTopByPagination(pageParam:Int = 0, maxCountParam:Int = 100, callback: OnArtistTopRepositoryCallback<ArrayList<ArtistTop>>)

    interface OnArtistTopRepositoryCallback<T> {
        fun onSuccess(data:T)
        fun onError(error: Throwable?)
    }

}
