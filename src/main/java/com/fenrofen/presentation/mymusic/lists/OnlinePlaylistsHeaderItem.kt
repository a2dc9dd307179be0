/*
 * Draws the online header by asking the list view model for its data during composition, instead
 * of taking that data from the caller. It shows a favorite-playlists row when buildFollowingView
 * returns non-null, followed by a favorite-songs row built from buildFavoritesView. Both builders
 * run again on every recomposition of this header, which the State reads of track count and
 * download state can trigger.
 */
package com.fenrofen.presentation.mymusic.lists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.fenrofen.entity.home.new_home.alert.mymusic.lists.FavoriteSong
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.Following
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.cover_xxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmCustomPlaylistItemList

/**
 * Header of the online playlists list: the favorite playlists row (when present)
 * followed by the favorite songs row.
 */
internal class OnlinePlaylistsHeaderItem(
    private val myMusicListViewModel: MyMusicListViewModel,
    private val favoriteTracks: State<Int>,
    private val playlistDownloadState: State<Int?>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The safe call skips the whole row when buildFollowingView returns null; a non-null
        // result must be a Following, or the cast throws ClassCastException.
        myMusicListViewModel.buildFollowingView()?.run {

            val followingList = this as Following
            CmCustomPlaylistItemList(
                margin_xs,
                cover_xxxs,
                followingList.title,
                followingList.subtitle,
                com.alrarix.models.R.drawable.cm_placeholder_playlist,
                null,
                "Playlists favoritas",
                StyleDictionaryCorners.card_artist_xxxxs,
                OnlinePlaylistFavoriteClick(myMusicListViewModel)
            )
        }
        // There is no safe call here, so the result of buildFavoritesView is cast straight to
        // FavoriteSong. The row's label comes from getTitle with a lookup key, where the offline
        // header passes a fixed literal.
        myMusicListViewModel.buildFavoritesView().run {
            val favoriteList = this as FavoriteSong
            CmCustomPlaylistItemList(
                margin_xs,
                cover_xxxs,
                favoriteList.title,
                myMusicListViewModel.getLabelFavoriteSong(favoriteTracks.value),
                com.draralor.imk.lib.R.mipmap.ic_playlist_favorites_cover,
                playlistDownloadState.value,
                myMusicListViewModel.getTitle("my_music_favorite_song_title"),
                StyleDictionaryCorners.card_artist_xxxxs,
                OnlineFavoriteSongClick(myMusicListViewModel)
            )
        }
    }
}
