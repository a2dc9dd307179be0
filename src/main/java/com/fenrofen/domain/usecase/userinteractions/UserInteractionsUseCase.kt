/*
 * Declares asynchronous calls for a user's likes and follows. Artists, tracks, albums and radios
 * can be marked as favorite, and playlists and users can be followed. Each kind can also be asked
 * whether it is currently liked or followed, and sets of liked or followed ids can be loaded.
 * Results come back through callback objects rather than return values, mostly using the callback
 * types nested in UserInteractionsRepository. A cache is loaded through loadCache and can be
 * checked with isCacheExpired.
 */
package com.fenrofen.domain.usecase.userinteractions

import android.content.Context

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.HasUserInteractionsModel
import com.alrarix.models.PlaylistVO
import com.alrarix.repository.interfaces.UserInteractionsRepository

interface UserInteractionsUseCase {
    fun loadCache(
        successCallback: GenericCallback<HasUserInteractionsModel>?,
        errorCallback: ErrorCallback?
    )

    /**
     * Unlike the track and playlist id requests below, both callbacks here may be null.
     */
    fun requestFavoriteArtistIds(
        callback: GenericCallback<Set<Int>>?,
        errorCallback: ErrorCallback?
    )

    /**
     * Ids in these sets are Int, while the single-item calls below take String ids, so comparing
     * the two needs a conversion.
     */
    fun requestFavoriteTracksIds(
        callback: GenericCallback<Set<Int>>,
        errorCallback: ErrorCallback
    )

    fun requestFollowedPlaylistsIds(
        callback: GenericCallback<Set<Int>>,
        errorCallback: ErrorCallback
    )

    fun isArtistFavorite(
        idArtist: String,
        callback: UserInteractionsRepository.IsFavoriteCallback
    )

    fun isTrackFavorite(
        idTrack: String,
        callback: UserInteractionsRepository.IsFavoriteCallback
    )

    fun isAlbumFavorite(
        idAlbum: String,
        callback: UserInteractionsRepository.IsFavoriteCallback
    )

    fun isRadioFavorite(
        idRadio: String,
        callback: UserInteractionsRepository.IsFavoriteCallback
    )

    fun isPlaylistFollowed(
        idPlaylist: String,
        callback: UserInteractionsRepository.IsFollowedCallback
    )

    fun isUserFollowed(
        idUser: String,
        callback: UserInteractionsRepository.IsFollowedCallback
    )

    fun updateFavoriteArtist(
        idArtist: String,
        isFavorite: Boolean,
        callback: UserInteractionsRepository.SetFavoriteCallback
    )

    fun updateFavoriteTrack(
        idTrack: String,
        isFavorite: Boolean,
        callback: UserInteractionsRepository.SetFavoriteCallback
    )

    fun updateFavoriteAlbum(
        idAlbum: String,
        isFavorite: Boolean,
        callback: UserInteractionsRepository.SetFavoriteCallback
    )

    fun updateFavoriteRadio(
        idRadio: String,
        isFavorite: Boolean,
        callback: UserInteractionsRepository.SetFavoriteCallback
    )

    fun updateFollowedPlaylist(
        idPlaylist: String,
        isFollowed: Boolean,
        callback: UserInteractionsRepository.SetFollowedCallback
    )

    fun updateFollowedUser(
        idUser: String,
        isFollowed: Boolean,
        callback: UserInteractionsRepository.SetFollowedCallback
    )

    /**
     * This is the only suspending call. Besides the follow state and the playlist, it takes a
     * Context, the user id and an Int playlist type, and it still reports through a callback.
     */
    suspend fun requestFollowPlaylist(
        isFollowed: Boolean,
        playlistVO: PlaylistVO,
        context: Context,
        userId: String,
        playlistType: Int,
        callback: UserInteractionsRepository.SetFollowedCallback
    )

    fun isCacheExpired(): Boolean

    /**
     * Answers through a GenericCallback of Boolean, whereas isPlaylistFollowed answers through
     * IsFollowedCallback.
     */
    fun requestIsPlaylistFollowed(playlistId: String, callback: GenericCallback<Boolean>)
}
