/*
 * Exposes the user's favorites and follows for albums, artists, tracks, radios, playlists and
 * users by forwarding each call to the injected UserInteractionsRepository and passing its results
 * and errors on to the caller's listeners. Most methods only delegate, and the class keeps no
 * state beyond its injected collaborators. The one composite flow is requestFollowPlaylist. When
 * following, it first records an attribution through LinkFireUseCase, then clears several cached
 * playlist and following lists, and only then asks the repository to change the follow state.
 * requestIsPlaylistFollowed differs from the rest in turning a failed lookup into a false result.
 */
package com.fenrofen.domain.usecase.userinteractions

import android.content.Context
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.SocialPlaylistsTask
import com.alrarix.models.HasUserInteractionsModel
import com.alrarix.models.PlaylistVO
import com.alrarix.repository.FollowingRepositoryImpl
import com.alrarix.repository.PlaylistsRepository
import com.alrarix.repository.UserPlaylistRepositoryImpl
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import javax.inject.Inject

/**
 * All collaborators arrive by constructor injection. Repository results come back asynchronously
 * through callbacks rather than return values, except for isCacheExpired.
 */
class UserInteractionsUseCaseImpl @Inject constructor(
    private val userInteractionsRepository: UserInteractionsRepository,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private var linkFireUseCase: LinkFireUseCase,
    private val requestMusicManager: RequestMusicManager
) : UserInteractionsUseCase {

    /**
     * Both listeners are nullable. If one is null, the safe calls drop that outcome silently, so
     * callers may pass null when they only want the side effect of loading the cache.
     */
    override fun loadCache(
        successCallback: GenericCallback<HasUserInteractionsModel>?,
        errorCallback: ErrorCallback?
    ) {
        userInteractionsRepository.loadCache({
            successCallback?.onSuccess(it)
        }, {
            errorCallback?.onError(it)
        })
    }

    /**
     * This is a synchronous pass-through, and the expiry rule itself lives in the repository.
     */
    override fun isCacheExpired(): Boolean {
        return userInteractionsRepository.isCacheExpired()
    }

    /**
     * Unlike requestFavoriteArtistIds, both listeners here are non-null, so every success and
     * error reaches the caller.
     */
    override fun requestFavoriteTracksIds(
        callback: GenericCallback<Set<Int>>,
        errorCallback: ErrorCallback
    ) {
        userInteractionsRepository.getFavoriteTracksIds({
            callback.onSuccess(it)
        }, { errorCallback.onError(it) })
    }

    /**
     * Nullable listeners mean a null callback or errorCallback simply discards that result.
     */
    override fun requestFavoriteArtistIds(
        callback: GenericCallback<Set<Int>>?,
        errorCallback: ErrorCallback?
    ) {
        userInteractionsRepository.getFavoriteArtistIds({
            callback?.onSuccess(it)
        }, { errorCallback?.onError(it) })
    }

    override fun updateFavoriteAlbum(
        idAlbum: String,
        isFavorite: Boolean,
        callback: UserInteractionsRepository.SetFavoriteCallback
    ) {
        // The repository callback is wrapped in a fresh anonymous object rather than passed
        // straight through. Both outcomes are forwarded unchanged, including a null Throwable on
        // error.
        userInteractionsRepository.updateFavoriteAlbum(idAlbum, isFavorite,
            object : UserInteractionsRepository.SetFavoriteCallback {
                override fun onSuccess() {
                    callback.onSuccess()
                }

                override fun onError(error: Throwable?) {
                    callback.onError(error)
                }
            })
    }

    override fun updateFavoriteArtist(
        idArtist: String,
        isFavorite: Boolean,
        callback: UserInteractionsRepository.SetFavoriteCallback
    ) {
        // Same forwarding pattern as updateFavoriteAlbum. isFavorite true adds the artist and
        // false removes it, as the repository interprets it.
        userInteractionsRepository.updateFavoriteArtist(idArtist, isFavorite,
            object : UserInteractionsRepository.SetFavoriteCallback {
                override fun onSuccess() {
                    callback.onSuccess()
                }

                override fun onError(error: Throwable?) {
                    callback.onError(error)
                }
            })
    }

    override fun updateFavoriteTrack(
        idTrack: String,
        isFavorite: Boolean,
        callback: UserInteractionsRepository.SetFavoriteCallback
    ) {
        // Same forwarding pattern: success and the possibly null error go to the caller's
        // SetFavoriteCallback as they are.
        userInteractionsRepository.updateFavoriteTrack(idTrack, isFavorite,
            object : UserInteractionsRepository.SetFavoriteCallback {
                override fun onSuccess() {
                    callback.onSuccess()
                }

                override fun onError(error: Throwable?) {
                    callback.onError(error)
                }
            })
    }

    override fun updateFavoriteRadio(
        idRadio: String,
        isFavorite: Boolean,
        callback: UserInteractionsRepository.SetFavoriteCallback
    ) {
        // Same forwarding pattern, applied to radios.
        userInteractionsRepository.updateFavoriteRadio(idRadio, isFavorite,
            object : UserInteractionsRepository.SetFavoriteCallback {
                override fun onSuccess() {
                    callback.onSuccess()
                }

                override fun onError(error: Throwable?) {
                    callback.onError(error)
                }
            })
    }

    override fun isAlbumFavorite(
        idAlbum: String,
        callback: UserInteractionsRepository.IsFavoriteCallback
    ) {
        // IsFavoriteCallback.onError carries no error detail, so the caller only learns that the
        // lookup failed.
        userInteractionsRepository.isAlbumFavorite(idAlbum, object : UserInteractionsRepository.IsFavoriteCallback {
            override fun onSuccess(isFavorite: Boolean) {
               callback.onSuccess(isFavorite)
            }

            override fun onError() {
                callback.onError()
            }
        })
    }

    override fun isArtistFavorite(
        idArtist: String,
        callback: UserInteractionsRepository.IsFavoriteCallback
    ) {
        // Forwards the repository's answer for the artist unchanged, and failures map to a bare
        // onError.
        userInteractionsRepository.isArtistFavorite(idArtist,
            object : UserInteractionsRepository.IsFavoriteCallback {
                override fun onSuccess(isFavorite: Boolean) {
                    callback.onSuccess(isFavorite)
                }

                override fun onError() {
                    callback.onError()
                }
            })
    }

    override fun isTrackFavorite(
        idTrack: String,
        callback: UserInteractionsRepository.IsFavoriteCallback
    ) {
        // Same pass-through for tracks.
        userInteractionsRepository.isTrackFavorite(idTrack,
            object : UserInteractionsRepository.IsFavoriteCallback {
                override fun onSuccess(isFavorite: Boolean) {
                    callback.onSuccess(isFavorite)
                }

                override fun onError() {
                    callback.onError()
                }
            })
    }

    override fun isRadioFavorite(
        idRadio: String,
        callback: UserInteractionsRepository.IsFavoriteCallback
    ) {
        // Same pass-through for radios.
        userInteractionsRepository.isRadioFavorite(idRadio,
            object : UserInteractionsRepository.IsFavoriteCallback {
                override fun onSuccess(isFavorite: Boolean) {
                    callback.onSuccess(isFavorite)
                }

                override fun onError() {
                    callback.onError()
                }
            })
    }

    override fun isPlaylistFollowed(
        idPlaylist: String,
        callback: UserInteractionsRepository.IsFollowedCallback
    ) {
        // Errors reach callback.onError here, whereas requestIsPlaylistFollowed turns the same
        // failure into false.
        userInteractionsRepository.isPlaylistFollowed(idPlaylist,
            object : UserInteractionsRepository.IsFollowedCallback {
                // The parameter is named isFavorite but carries the followed state of the
                // playlist.
                override fun onSuccess(isFavorite: Boolean) {
                    callback.onSuccess(isFavorite)
                }

                override fun onError() {
                    callback.onError()
                }
            })
    }

    override fun isUserFollowed(idUser: String, callback: UserInteractionsRepository.IsFollowedCallback) {
        // The user's followed state is forwarded as is, and failure becomes onError without
        // detail.
        userInteractionsRepository.isUserFollowed(idUser,
            object : UserInteractionsRepository.IsFollowedCallback {
                override fun onSuccess(isFavorite: Boolean) {
                    callback.onSuccess(isFavorite)
                }

                override fun onError() {
                    callback.onError()
                }
            })
    }

    override fun updateFollowedPlaylist(
        idPlaylist: String,
        isFollowed: Boolean,
        callback: UserInteractionsRepository.SetFollowedCallback
    ) {
        // Forwards the follow or unfollow request. requestFollowPlaylist reaches this method after
        // clearing caches.
        userInteractionsRepository.updateFollowedPlaylist(idPlaylist,
            isFollowed,
            object : UserInteractionsRepository.SetFollowedCallback {
                override fun onSuccess() {
                    callback.onSuccess()
                }

                override fun onError(error: Throwable?) {
                    callback.onError(error)
                }
            })
    }

    override fun updateFollowedUser(
        idUser: String,
        isFollowed: Boolean,
        callback: UserInteractionsRepository.SetFollowedCallback
    ) {
        // Same forwarding pattern for following or unfollowing a user.
        userInteractionsRepository.updateFollowedUser(idUser,
            isFollowed,
            object : UserInteractionsRepository.SetFollowedCallback {
                override fun onSuccess() {
                    callback.onSuccess()
                }

                override fun onError(error: Throwable?) {
                    callback.onError(error)
                }
            })
    }

    override fun requestFollowedPlaylistsIds(
        callback: GenericCallback<Set<Int>>,
        errorCallback: ErrorCallback
    ) {
        // The followed playlist ids arrive as a Set of Int, so duplicates cannot appear, and
        // non-null listeners receive every outcome.
        userInteractionsRepository.getFollowedPlaylistsIds(
            {
                callback.onSuccess(it)
            }, {
                errorCallback.onError(it)
            })
    }

    /**
     * Because the listener has no error path, a failed lookup is reported as not followed. The
     * caller therefore cannot tell "not followed" apart from "lookup failed".
     */
    override fun requestIsPlaylistFollowed(
        playlistId: String,
        callback: GenericCallback<Boolean>
    ) {
        userInteractionsRepository.isPlaylistFollowed(playlistId,
            object : UserInteractionsRepository.IsFollowedCallback {
                override fun onSuccess(isFavorite: Boolean) {
                    callback.onSuccess(isFavorite)
                }

                override fun onError() {
                    callback.onSuccess(false)
                }
            })
    }

    /**
     * Being suspend, this must be called from a coroutine. The follow result is not returned but
     * delivered later through callback once updateFollowedPlaylist completes.
     */
    override suspend fun requestFollowPlaylist(
        isFollowed: Boolean,
        playlistVO: PlaylistVO,
        context: Context,
        userId: String,
        playlistType: Int,
        callback: UserInteractionsRepository.SetFollowedCallback
    ) {
        if (playlistVO == null) {
            callback.onError(NullPointerException("Null playlist"))
            return
        }
        // An attribution is saved only when following. Unfollowing skips it and goes straight to
        // cache clearing and the update.
        if (isFollowed) {
            // Both texts are looked up by key from metadata, so the attribution's type and action
            // labels come from that data and are not fixed in this code.
            val type = apaMetaDataRepository.getApaText("linkfire_type_playlist")
            val action = apaMetaDataRepository.getApaText("linkfire_action_follow")

            linkFireUseCase.saveAttributions(
                playlistVO.id.toString(),
                playlistVO.title,
                type,
                action,
                context
            )
        }
        // Caches are cleared before the update is sent and whatever its outcome, so later reads
        // refetch instead of showing the old follow state. The playlist id is passed as a string,
        // for example id 42 becomes "42".
        clearFollowUnfollowCaches(context, userId, playlistType, playlistVO.id.toString())
        // The result of this call goes only to callback. Nothing after this line depends on it.
        updateFollowedPlaylist(playlistVO.id.toString(), isFollowed, callback)
    }

    /**
     * Clears four cached lists that may hold the follow state: the user's playlists, the user's
     * following list, the user's social playlists, and the single playlist's request.
     */
    private fun clearFollowUnfollowCaches(
        context: Context,
        userId: String,
        playlistType: Int,
        playlistId: String
    ) {
        // A new repository instance is built from context on every call instead of being injected.
        UserPlaylistRepositoryImpl(context).clearCacheUserPlaylists()
        FollowingRepositoryImpl(context).clearCache(userId)
        // The user id is set before the task reaches clearCache, so when the manager uses the task
        // it describes this user's social playlists.
        val task = SocialPlaylistsTask(context)
        task.setIdUser(userId)
        requestMusicManager.clearCache(task)
        // The playlist request task is rebuilt from playlistType and playlistId, so
        // requestMusicManager can clear the cached response for that specific playlist.
        requestMusicManager.clearCache(PlaylistsRepository.getPlaylistTask(context, playlistType, playlistId))
    }
}
