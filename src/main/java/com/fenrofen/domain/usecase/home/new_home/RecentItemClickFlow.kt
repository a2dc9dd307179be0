/*
 * Routes a tap on a recently played entry by its entityType string. Radios are played at once
 * through homeRepository and emit nothing. Favourite lists, playlists and albums emit a NavigateTo
 * for their detail screen, and artists emit what getArtistInteraction gives. Any other type ends
 * the flow without emitting.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle
import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.models.ArtistVO
import com.alrarix.models.util.PlaylistModelUtil
import com.alrarix.profile.model.MetadataPlaylist
import com.alrarix.profile.model.MetadataRadio
import com.alrarix.profile.model.MetadataRadioParser
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun HomeUseCaseImpl.recentItemClickFlow(
    metadata: EntityInfo,
    isOffline: Boolean,
): Flow<HomeInteraction> = flow {
    val id = metadata.id
    when (metadata.entityType) {
        "radio" -> {
            // The cast assumes every "radio" entry is a MetadataRadio. Any other EntityInfo
            // subtype throws ClassCastException here, and the error surfaces at the collector.
            val metadataRadio = metadata as MetadataRadio
            val radio = MetadataRadioParser().reverseMap(metadataRadio)
            // Playback starts as a side effect during collection, so the radio only plays once the
            // flow is collected.
            homeRepository.play(radio)
        }
        "favorite_list" -> {
            val args = Bundle().apply {
                putString("EntityInfo", "plId")
            }
            val to = HomeInteraction.NavigateTo(RootNavigation.PLAYLIST_DETAIL, args)
            emit(to)
        }
        "playlist" -> {
            // As with radio, a "playlist" entry that is not a MetadataPlaylist fails this cast.
            val metadataPlaylist = metadata as MetadataPlaylist
            // Type 4 is passed only when the playlist matches that type; otherwise 0
            val type =
                if (PlaylistModelUtil.getTypePlaylist(4) ==
                    metadataPlaylist.playlistType
                ) {
                    4
                } else {
                    0
                }
            val args = Bundle().apply {
                // The id is taken straight from the entry, whereas the other click flows convert
                // their ids with toString.
                putString("plId", id)
                putInt("type", type)
            }
            val to = HomeInteraction.NavigateTo(RootNavigation.PLAYLIST_DETAIL, args)
            emit(to)
        }
        "album" -> {
            val args = Bundle().apply {
                putString("albumId", id)
            }
            val to = HomeInteraction.NavigateTo(RootNavigation.ALBUM_DETAIL, args)
            emit(to)
        }
        "artist" -> {
            // Only the artist's id is passed on. This mirrors the long-press flow, so a tap and a
            // long press with the same entry and offline flag reach getArtistInteraction with
            // identical arguments.
            val artist = ArtistVO(metadata.id, metadata.title, metadata.image)
            val to = getArtistInteraction(artist.artistId, isOffline)
            emit(to)
        }
    }
}
