/*
 * Declares marking artists, given as a list of Int values, as favourites. doRequest wraps the work
 * in a status Flow, while requestAddFavouriteArtist is the suspending call returning the raw
 * result.
 */
package com.fenrofen.domain.recommendations

import android.content.Context
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface MakeArtistsFavouriteUseCase {
    fun doRequest(artists: ArrayList<Int>): Flow<Status<Any?>>
    suspend fun requestAddFavouriteArtist(artists: ArrayList<Int>): Any?
    fun getErrorMsgFromException(exception: Throwable): String
    fun hideArtistSectionFromHome(activity: Context)
}
