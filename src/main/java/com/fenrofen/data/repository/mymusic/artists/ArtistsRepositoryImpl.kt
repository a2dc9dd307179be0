/*
 * Loads the user's artists as a suspending call, querying downloaded artists from the local
 * database in offline mode and otherwise queuing the shared artist task with the request manager.
 * The online path waits on the task's callbacks. The offline path builds ArtistVO objects row by
 * row from the query result.
 */
package com.fenrofen.data.repository.mymusic.artists

import android.content.Context
import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.ArtistVO
import com.fenrofen.data.tasks.FavoriteArtistTask
import com.fenrofen.domain.repository.mymusic.artists.ArtistsRepository
import com.fenrofen.domain.usecase.common.OfflineUseCase
import com.draralor.imk.sql.DataHelper
import com.draralor.imk.sql.mQuery
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArtistsRepositoryImpl(
    private val context: Context,
    private val dataHelper: DataHelper,
    private val offlineUseCase: OfflineUseCase,
    private val requestMusicManager: RequestMusicManager,
    private val task: FavoriteArtistTask
) : ArtistsRepository {

    /**
     * Runs on Dispatchers.IO, which also covers the blocking database query of the offline branch.
     */
    override suspend fun getArtists(orderBy: String?, order: String?): List<ArtistVO> =
        withContext(Dispatchers.IO) {
            if (offlineUseCase.isOfflineMode(context)) {
                GeneralLog.i(tag, "from db")
                getArtistsOffline()
            } else {
                GeneralLog.i(tag, "from network")
                getArtistsOnline(orderBy, order)
            }
        }


    override suspend fun getArtistsOnline(orderBy: String?, order: String?): List<ArtistVO> =
        suspendCoroutine { continuation ->
            task.order = order
            task.orderBy = orderBy
            // These callbacks resume with no once-only guard, so the task must fire exactly one of
            // them per request; a second call would throw IllegalStateException.
            task.setOnRequestSuccess { continuation.resume(it as List<ArtistVO>) }
            task.setOnRequestFailed { continuation.resumeWithException(it as Throwable) }
            requestMusicManager.addRequest(task)
        }

    override suspend fun getArtistsOffline(): List<ArtistVO> = getArtistsFromDb()

    /**
     * The query runs synchronously and the continuation resumes before the block returns, so this
     * never really suspends; it blocks whatever thread calls it.
     */
    private suspend fun getArtistsFromDb(): List<ArtistVO> =
        suspendCoroutine { continuation ->
            val values = ArrayList<ArtistVO>()
            val result =
                dataHelper.dtSelectDefault(
                    mQuery.QR_SELECT_DOWNLOAD_ARTISTS(),
                    false
                )
            // Each row is a map read by column name; an empty result yields an empty list.
            for (map in result) {
                val artistName = map["artist_name"]
                val artistPhoto = map["artist_photo"]
                val artistId = map["artist_id"]

                // Arguments go in id, name, photo order.
                val artist =
                    ArtistVO(artistId, artistName, artistPhoto)
                values.add(artist)
            }
            continuation.resume(values)
        }

    companion object {
        const val tag = "ArtistsRepository"
    }
}
