/*
 * Loads a playlist's details and then its tracks, reporting progress as a Flow of Status values.
 * Loading is emitted first; playlistsRepository fetches the details, and on success
 * editPlaylistRepository is asked for the tracks of the same playlistId. The tracks are attached
 * to the details object before Success is emitted, and a track failure becomes Error.
 */
package com.fenrofen.domain.usecase.playlist.edit

import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.PlaylistVO
import com.alrarix.repository.PlaylistsRepository
import com.alrarix.repository.interfaces.PlaylistDataRepository
import com.fenrofen.domain.playlist.edit.EditPlaylistInfoUseCase
import com.fenrofen.domain.repository.playlist.edit.EditPlaylistRepository
import com.fenrofen.entity.common.Status
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class EditPlaylistInfoUseCaseImpl @Inject constructor(
    internal val editPlaylistRepository: EditPlaylistRepository,
    private val playlistsRepository: PlaylistsRepository,
) : EditPlaylistInfoUseCase {

    override fun requestUserPlaylistInfo(
        playlistId: String,
        playlistType: Int,
    ): Flow<Status<PlaylistVO>> = callbackFlow {
        // Sent before any repository call, so a collector always sees Loading ahead of any result.
        trySend(Status.Loading)
        playlistsRepository.getPlaylistDetailSmart(
            playlistId,
            playlistType,
            object : PlaylistDataRepository.OnPlaylistCallback{

                override fun onSuccessPlaylist(playlistDetail: PlaylistVO) {
                    // Tracks come from a second request, so Success waits on both the details and
                    // the tracks.
                    editPlaylistRepository.requestTracks(
                        playlistId,
                        GenericCallback { trackList ->
                            playlistDetail.trackList = trackList
                            // The tracks have been stored on this same PlaylistVO, so Success
                            // carries the details and the tracks together.
                            trySend(Status.Success(playlistDetail))
                        }, { throwable ->
                            trySend(Status.Error(throwable.message ?: "request user playlist info fail"))
                        }
                    )
                }

                override fun onError(response: Throwable?) {
                    TODO("Not yet implemented")
                }

            }

        )
        // Holds the callbackFlow open until the collector cancels. Without it the builder block
        // would end before the repository callbacks fire.
        awaitClose {
            close()
        }

    }

}
