/*
 * Fetches artist data by bridging callback tasks into suspend functions. Each method builds a
 * fresh task from the context and arguments and attaches listeners that complete a
 * CompletableDeferred. It then hands the task to the inherited sendRequest and suspends on await
 * until one listener fires. Failures become values instead of exceptions: the detail call yields
 * Status.Error, and the list calls yield an empty list.
 */
package com.fenrofen.data.repository.artists

import android.content.Context

import com.alrarix.managers.request.tasks.ArtistAlbumsTask
import com.alrarix.managers.request.tasks.ArtistDetailTask
import com.alrarix.managers.request.tasks.ArtistTracksTask
import com.alrarix.managers.request.tasks.PlaylistByArtistTask
import com.alrarix.managers.request.tasks.SimilarArtistsTask
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistByArtist
import com.alrarix.models.TrackVO
import com.fenrofen.data.repository.onboarding.common.BaseRepositoryProvider
import com.fenrofen.entity.common.Status

import javax.inject.Inject

import kotlinx.coroutines.CompletableDeferred

class ArtistRepositoryImpl @Inject constructor(val context: Context): BaseRepositoryProvider(), ArtistRepository {
    override suspend fun getArtistDetail(artistId: String): Status<ArtistVO?> {
        // The deferred exists before the task is built so both listeners can capture it; only the
        // first complete call takes effect.
        return CompletableDeferred<Status<ArtistVO?>>().also { deferred ->
            ArtistDetailTask(context, artistId).apply {
                setOnRequestSuccess {
                    deferred.complete(Status.Success(it))
                }
                setOnRequestFailed {
                    // Only the throwable's toString text survives; the Throwable itself is not
                    // kept.
                    deferred.complete(Status.Error(it.toString()))
                }
            }.also {
                // Sent only after apply has attached both listeners. Cancelling the caller ends
                // the await, but nothing here cancels the sent task.
                sendRequest(it)
            }
        }.await()
    }

    override suspend fun getArtistTracks(artistId: String, start : Int, size: Int): List<TrackVO> {
        return CompletableDeferred<List<TrackVO>>().also { deferred ->
            ArtistTracksTask(context, artistId, start, size).apply {
                setOnRequestSuccess {
                    deferred.complete(it)
                }
                setOnRequestFailed {
                    // To the caller, a failed request looks the same as an artist with no tracks
                    // in this range.
                    deferred.complete(listOf())
                }
            }.also {
                sendRequest(it)
            }
        }.await()
    }

    override suspend fun getArtistReleases(artistId: String, start : Int, size: Int): List<AlbumVO> {
        return CompletableDeferred<List<AlbumVO>>().also { deferred ->
            ArtistAlbumsTask(context, artistId, start, size).apply {
                setOnRequestSuccess {
                    deferred.complete(it)
                }
                setOnRequestFailed {
                    // Same fallback as tracks: failure returns an empty list.
                    deferred.complete(listOf())
                }
            }.also {
                sendRequest(it)
            }
        }.await()
    }

    override suspend fun getArtistPlaylists(artistId: String): List<PlaylistByArtist> {
        return CompletableDeferred<List<PlaylistByArtist>>().also { deferred ->
            PlaylistByArtistTask(context, artistId).apply {
                setOnRequestSuccess {
                    deferred.complete(it)
                }
                setOnRequestFailed {
                    deferred.complete(listOf())
                }
            }.also {
                sendRequest(it)
            }
        }.await()
    }

    override suspend fun getArtistSimilar(artistId: String): List<ArtistVO> {
        return CompletableDeferred<List<ArtistVO>>().also { deferred ->
            SimilarArtistsTask(context, artistId).apply {
                setOnRequestSuccess {
                    deferred.complete(it)
                }
                setOnRequestFailed {
                    // Failure and a genuine lack of similar artists both give an empty list.
                    deferred.complete(listOf())
                }
            }.also {
                sendRequest(it)
            }
        }.await()
    }
}
