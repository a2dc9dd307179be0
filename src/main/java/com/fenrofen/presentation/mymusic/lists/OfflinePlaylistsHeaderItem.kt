/*
 * Draws the offline header from data handed in by the caller: a favorite-playlists row only when
 * following is non-null, and then always a favorite-songs row. The songs row reads two Compose
 * State values, the favorite track count for its label and the playlist download state, so a
 * change in either one recomposes the header. Both rows route taps through small handler objects
 * bound to the view model.
 */
package com.fenrofen.presentation.mymusic.lists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.fenrofen.entity.home.new_home.alert.mymusic.lists.FavoriteSong
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.Following
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.MyMusicList
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.cover_xxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmCustomPlaylistItemList

/**
 * Header of the offline playlists list: the favorite playlists row (when present)
 * followed by the favorite songs row.
 */
internal class OfflinePlaylistsHeaderItem(
    private val following: MyMusicList?,
    private val favoriteSong: FavoriteSong,
    private val myMusicListViewModel: MyMusicListViewModel,
    private val playlistDownloadState: State<Int?>,
    private val favoriteTracks: State<Int>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {

        // following is typed as MyMusicList but cast to Following, so a non-null value of another
        // subtype throws ClassCastException; the local name shadows the constructor field inside
        // this block.
        following?.let {
            val following = it as Following
            CmCustomPlaylistItemList(
                margin_xs,
                cover_xxxs,
                following.title,
                following.subtitle,
                com.alrarix.models.R.drawable.cm_placeholder_playlist,
                null,
                "Playlists favoritas",
                StyleDictionaryCorners.card_artist_xxxxs,
                OfflinePlaylistFavoriteClick(myMusicListViewModel)
            )
        }
        // This row differs from the following row in three ways: it passes the live download state
        // where that row passes null, it uses the favorites cover instead of the playlist
        // placeholder, and it builds its subtitle from the current favorite track count.
        with(favoriteSong) {
            CmCustomPlaylistItemList(
                margin_xs,
                cover_xxxs,
                title,
                myMusicListViewModel.getLabelFavoriteSong(favoriteTracks.value),
                com.draralor.imk.lib.R.mipmap.ic_playlist_favorites_cover,
                playlistDownloadState.value,
                "Canciones Favoritas",
                StyleDictionaryCorners.card_artist_xxxxs,
                OfflineFavoriteSongClick(myMusicListViewModel)
            )
        }
    }
}
