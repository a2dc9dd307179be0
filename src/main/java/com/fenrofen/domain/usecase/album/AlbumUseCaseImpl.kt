/*
 * Exposes album detail, favorite status and favorite toggling as Flows of Status by wrapping
 * callback-based repositories in callbackFlow. Each flow sends results from inside the repository
 * callbacks and stays open until the collector stops, so one request can emit Loading followed by
 * Success or Error. A successful toggle also logs a Firebase event, and favoriting additionally
 * saves link attributions through a blocking call before the result is emitted.
 */
package com.fenrofen.domain.usecase.album

import android.content.Context

import com.alrarix.firebase.FirebaseUtils
import com.alrarix.models.AlbumVO
import com.alrarix.models.TrackVO
import com.alrarix.models.util.SourceMenuEnum
import com.alrarix.repository.UserInteractionsRepositoryImpl
import com.alrarix.repository.interfaces.AlbumRepository
import com.alrarix.repository.interfaces.BaseRepository.OnCallbackRepository
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.album.AlbumUseCase
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.entity.common.Status
import com.draralor.imk.services.Connectivity

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AlbumUseCaseImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val albumRepository: AlbumRepository,
    private val utilUseCase: UtilUseCase,
    private val userInteractionsRepository: UserInteractionsRepository,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private var linkFireUseCase: LinkFireUseCase
): AlbumUseCase{

    /**
     * Resolves the album type text and the action text from ApaMetaDataRepository by key, then
     * saves attributions for this album; runBlocking makes the calling thread wait until
     * saveAttributions completes.
     */
    private fun saveAlbumAttributions(actionKey: String, album: AlbumVO){
        val getApaTypeLinkFire = apaMetaDataRepository.getApaText("linkfire_type_album")
        val getAction = apaMetaDataRepository.getApaText(actionKey)

        runBlocking{
            linkFireUseCase.saveAttributions(album.id,
                album.albumName,
                getApaTypeLinkFire,
                getAction,
                context)
        }
    }

    override fun requestAlbumInfo(
        albumId: String,
        tracks: List<TrackVO>?
    ): Flow<Status<AlbumVO>> =
        callbackFlow {
            // Loading is sent before the repository call, so collectors always see it before any
            // result.
            trySend(Status.Loading)
            albumRepository.getAlbumDetail(albumId, object: OnCallbackRepository<AlbumVO>{
                override fun onSuccess(response: AlbumVO) {
                    // With no caller tracks (null or empty), a second request fetches them, except
                    // in offline mode, where the album is emitted as returned by getAlbumDetail.
                    if(tracks.isNullOrEmpty()) {
                        if (Connectivity.isOfflineMode(context)) {
                            trySend(Status.Success(response))
                        } else {
                            // The AlbumVO emitted here is the one passed back by getAlbumTracks,
                            // not the detail response.
                            albumRepository.getAlbumTracks(
                                response,
                                object : OnCallbackRepository<AlbumVO> {
                                    override fun onError(throwable: Throwable) {
                                        trySend(
                                            Status.Error(
                                                throwable.message ?: ""
                                            )
                                        )
                                    }

                                    override fun onSuccess(response: AlbumVO) {
                                        trySend(Status.Success(response))
                                    }
                                })
                        }
                    }else{
                        // Caller-supplied tracks are attached directly, skipping the track request
                        // even when online.
                        response.trackList = tracks
                        trySend(Status.Success(response))
                    }
                }
                override fun onError(throwable: Throwable) {
                    // A null message becomes an empty string, so Error always carries non-null
                    // text.
                    trySend(Status.Error(throwable.message ?: ""))
                }
            })
            // Suspends until the collector cancels; callbacks arriving after that have their
            // trySend fail without throwing.
            awaitClose { channel.close() }
        }

    override fun requestIsFavorite(album: AlbumVO):
            Flow<Status<Boolean>> = callbackFlow {
        // Unlike the other flows, no Loading is sent; the first emission is the repository's
        // answer.
        userInteractionsRepository.isAlbumFavorite(album.id, object : UserInteractionsRepository.IsFavoriteCallback {
            override fun onError() {
                trySend(Status.Error("Repo error"))
            }

            override fun onSuccess(isFavorite: Boolean) {
                trySend(Status.Success(isFavorite))
            }
        })
        awaitClose { channel.close() }
    }

    override fun requestToggleFavorite(context: Context, album: AlbumVO, isFav: Boolean):
            Flow<Status<Boolean>> = callbackFlow {
        trySend(Status.Loading)
        userInteractionsRepository.updateFavoriteAlbum(
            album.albumId,
            isFav,
            object : UserInteractionsRepository.SetFavoriteCallback{
                override fun onError(throwable: Throwable?) {
                    // DifferentExpectedResponse is reported as success with the opposite of the
                    // requested state, e.g. isFav true yields Success(false).
                    when (throwable) {
                        is UserInteractionsRepositoryImpl.DifferentExpectedResponse -> {
                            trySend(Status.Success(!isFav))
                        }
                        else  -> trySend(Status.Error(throwable?.message ?: ""))
                    }

                }

                override fun onSuccess() {
                    // Sent on every successful toggle, both favoriting and unfavoriting, using the
                    // context parameter rather than the injected one.
                    FirebaseUtils.sendEventFavorite(context,
                        "album",
                        album.id,
                        album.albumName,
                        SourceMenuEnum.DETAIL_CONTENT.value, isFav)
                    // Only favoriting saves attributions; because that call blocks, Success is
                    // emitted after the attributions are saved.
                    if(isFav){
                        saveAlbumAttributions("linkfire_action_follow",
                            album)
                    }
                    trySend(Status.Success(isFav))
                }

            }
        )
        awaitClose { channel.close() }
    }

    /**
     * Delegates directly with no caching, so each call asks UtilUseCase again.
     */
    override fun isPreview(): Boolean {
        return utilUseCase.isPreview()
    }
}
