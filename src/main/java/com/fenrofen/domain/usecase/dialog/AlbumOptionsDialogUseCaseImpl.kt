/*
 * Runs the actions of an album options dialog: adding an album's tracks to the player queue, and
 * reading or toggling whether the album is a favorite. When the album has no usable track list,
 * the tracks are fetched first and then queued. If the player has no controls, a playlist built
 * from the album is started instead of being queued. The repositories report results through
 * callbacks, and private suspend wrappers turn those callbacks into coroutine results. Toggling a
 * favorite sets the album's flag at once, restores it if the request fails, and on success sends
 * an analytics event and may run a Linkfire check.
 */
package com.fenrofen.domain.usecase.dialog

import android.content.Context
import com.alrarix.linkfire.model.Linkfire
import com.alrarix.linkfire.presenter.LinkfirePresenter
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.AlbumVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.util.SourceMenuEnum
import com.alrarix.repository.interfaces.AlbumRepository
import com.alrarix.repository.interfaces.BaseRepository
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.dialog.AlbumOptionsDialogUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.utils.isValidList
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class AlbumOptionsDialogUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val playerMusicManager: PlayerMusicManager,
    private val albumRepository: AlbumRepository,
    @MainDispatcher private val dispatcher: CoroutineDispatcher,
    private val userInteractionsRepository: UserInteractionsRepository,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
) : AlbumOptionsDialogUseCase {

    /**
     * Appends the album's tracks after the current queue when the player has controls. Without
     * controls there is no queue to add to, so a playlist built from the album is started instead.
     */
    private fun addLast(album: AlbumVO) {
        if (playerMusicManager?.controls != null) {
            playerMusicManager.addLast(album.trackList)
        } else {
            playerMusicManager.playPlaylist(createPlaylistFromAlbum(album))
        }
    }

    /**
     * Uses the same fallback as addLast, but here the tracks go right after the current item.
     */
    private fun addNext(album: AlbumVO) {
        if (playerMusicManager?.controls != null) {
            playerMusicManager.addNext(album.trackList)
        } else {
            playerMusicManager.playPlaylist(createPlaylistFromAlbum(album))
        }
    }

    /**
     * Wraps the album as a playlist with entityType "album". trackList and originTrackList both
     * get the same list reference.
     */
    private fun createPlaylistFromAlbum(album: AlbumVO): PlaylistVO {
        val vo = PlaylistVO()
        vo.trackList = album.trackList
        vo.entityType = "album"
        vo.originTrackList = album.trackList
        return vo
    }

    /**
     * Turns the callback API into a suspend call. An error resumes with null, so callers skip
     * queuing instead of throwing.
     */
    private suspend fun requestAlbumWithTracks(album: AlbumVO): AlbumVO? =
        suspendCoroutine { continuation ->
            albumRepository.getAlbumTracks(
                album,
                object : BaseRepository.OnCallbackRepository<AlbumVO> {
                    override fun onSuccess(data: AlbumVO) {
                        continuation.resume(album)
                    }

                    override fun onError(error: Throwable?) {
                        continuation.resume(null)
                    }
                }
            )
        }

    /**
     * Sends the inverse of isFavorite, so callers pass the current state, not the state they want.
     * Success yields true. An error cancels the continuation, so the call throws a
     * CancellationException, which the runCatching in onFavoriteClick catches.
     */
    private suspend fun requestToggleFavorite(albumId: String, isFavorite: Boolean) =
        suspendCancellableCoroutine<Boolean> { continuation ->
            userInteractionsRepository.updateFavoriteAlbum(
                albumId,
                !isFavorite,
                object : UserInteractionsRepository.SetFavoriteCallback {
                    override fun onSuccess() {
                        continuation.resume(true)
                    }

                    override fun onError(error: Throwable?) {
                        continuation.cancel()
                    }
                }
            )
        }

    /**
     * Any error resumes with false, so a failure cannot be told apart from a non-favorite album.
     */
    override suspend fun getFavoriteStatus(album: AlbumVO): Boolean =
        suspendCoroutine { continuation ->
            userInteractionsRepository.isAlbumFavorite(
                album.albumId,
                object : UserInteractionsRepository.IsFavoriteCallback {
                    override fun onSuccess(isFavorite: Boolean) {
                        continuation.resume(isFavorite)
                    }

                    override fun onError() {
                        continuation.resume(false)
                    }
                })
        }

    // Media types 3, 1 and 2 disallow premium controls
    override fun isPremiumControlsAllowed(): Boolean {
        // If currentMediaInfo is null, each comparison is false, so premium controls are allowed
        // when there is no media info.
        return !(playerMusicManager?.currentMediaInfo?.mediaType == 3
                || playerMusicManager?.currentMediaInfo?.mediaType == 1
                || playerMusicManager?.currentMediaInfo?.mediaType == 2)
    }

    override fun onAddLastAlbum(album: AlbumVO) {
        if (album.trackList.isValidList()) {
            addLast(album)
        } else {
            // Tracks are fetched in a new scope on the injected main dispatcher. If the fetch
            // fails, nothing is queued.
            CoroutineScope(dispatcher).launch {
                val albumOpt: AlbumVO? = requestAlbumWithTracks(album)
                albumOpt?.let {
                    addLast(albumOpt)
                }
            }
        }
    }

    override fun onAddNextAlbum(album: AlbumVO) {
        if (album.trackList.isValidList()) {
            addNext(album)
        } else {
            // Takes the same fetch-then-queue path as onAddLastAlbum.
            CoroutineScope(dispatcher).launch {
                val albumOpt: AlbumVO? = requestAlbumWithTracks(album)
                albumOpt?.let {
                    addNext(albumOpt)
                }
            }
        }
    }

    override suspend fun onFavoriteClick(
        context: Context,
        album: AlbumVO,
        currentState: Boolean
    ) {
        // The favorite cache is cleared before the request, whatever the outcome.
        albumRepository.cleaFavoriteCache()
        // The flag is set before the request and restored in onFailure. For example, currentState
        // false sets it to true, and a failed request puts it back to false.
        album.isFavorite = !currentState
        runCatching {
            requestToggleFavorite(album.albumId, currentState)
        }.onFailure {
            album.isFavorite = currentState
        }.onSuccess { success ->
            if (success) {
                // This inner runCatching absorbs errors from analytics and Linkfire, so they never
                // undo the favorite change.
                runCatching {
                    firebaseEngagementUseCase.sendEventFavorite(
                        type = "album",
                        id = album.id,
                        name = album.albumName,
                        source = SourceMenuEnum.CONTEXTUAL_MENU.value,
                        isFavorite = album.isFavorite
                    )
                    // Only marking an album as favorite, not removing it, triggers the Linkfire
                    // follow check. That check uses type and action texts from the APA repository.
                    if (album.isFavorite) {
                        val albumLinkfire = Linkfire(
                            album.albumId,
                            album.albumName,
                            apaRepository.getApaText("linkfire_type_album"),
                            apaRepository.getApaText("linkfire_action_follow"),
                        )
                        LinkfirePresenter(context).validateIsLinkfireEnabled(albumLinkfire)
                    }

                }
            }
        }
    }
}
