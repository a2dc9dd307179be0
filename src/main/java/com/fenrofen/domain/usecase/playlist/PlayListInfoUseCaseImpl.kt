/*
 * Turns a two-step callback lookup into a Flow: it emits Loading, fetches the playlist detail,
 * then passes that detail to a track lookup and emits Success with the returned playlist, or Error
 * with a message if either step fails. The flow stays open after a result until the collector
 * cancels.
 */
package com.fenrofen.domain.usecase.playlist

import com.alrarix.models.PlaylistVO
import com.alrarix.repository.PlaylistsRepository
import com.alrarix.repository.interfaces.PlaylistDataRepository
import com.fenrofen.domain.playlist.PlayListInfoUseCase
import com.fenrofen.entity.common.Status

import javax.inject.Inject

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class  PlayListInfoUseCaseImpl @Inject constructor(
    private val playlistsRepository: PlaylistsRepository
) : PlayListInfoUseCase {

    /**
     * playListId must be non-null: the !! below throws inside the flow builder, which fails
     * collection.
     */
    override fun requestPlaylistInfo(playListId: String?, playlistType: Int, isOffline: Boolean): Flow<Status<PlaylistVO>> =
        callbackFlow {
            // Sent before any repository call, so Loading is the first value collectors see;
            // trySend does not suspend and its result is ignored.
            trySend(Status.Loading)
            playlistsRepository.getPlaylistDetail(
                playListId!!,
                playlistType,
                isOffline,
                object: PlaylistDataRepository.OnPlaylistCallback {
                    override fun onSuccessPlaylist(playlistDetail: PlaylistVO) {
                        // The tracks are fetched only after the detail succeeds, and the detail
                        // object is passed in as input.
                        playlistsRepository.getTracksByPlaylistId(playlistDetail, isOffline, object:PlaylistDataRepository.OnPlaylistCallback {
                            override fun onSuccessPlaylist(playlistTracks: PlaylistVO) {
                                trySend(Status.Success(playlistTracks))
                            }

                            override fun onError(error: Throwable?) {
                                // A null error or a null message becomes an empty string, so Error
                                // always carries a non-null text.
                                trySend(Status.Error(error?.message ?: ""))
                            }
                        })
                    }

                    override fun onError(error: Throwable?) {
                        trySend(Status.Error(error?.message ?: ""))
                    }
                }
            )

            // Suspends the producer so the callbacks can still send; without awaitClose a
            // callbackFlow fails once its block returns. The flow never completes on its own, so
            // collectors must cancel or stop after a terminal status.
            awaitClose {
                channel.close()
            }
        }
}
