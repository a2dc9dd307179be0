/*
 * Turns a long press on a recently played entry into an action chosen by its entityType string.
 * Only the artist branch emits a HomeInteraction. The other listed types start playback through
 * homeRepository and emit nothing, and any other type is ignored.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Radio
import com.alrarix.profile.model.MetadataPlaylist
import com.alrarix.profile.model.MetadataPlaylistMapper
import com.alrarix.profile.model.MetadataRadio
import com.alrarix.profile.model.MetadataRadioParser
import com.fenrofen.entity.home.new_home.alert.HomeInteraction

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeInteraction>.recentItemLongClick(
    info: EntityInfo,
    useCase: HomeUseCaseImpl,
    isOffline: Boolean
) {
    when (info.entityType) {
        "artist" -> {
            // Only artistId of this ArtistVO is used below, and the interaction looked up for
            // online or offline mode is emitted.
            val artistVO = ArtistVO(info.id, info.title, info.image)
            emit(useCase.getArtistInteraction(artistVO.artistId, isOffline))
        }

        "favorite_list" -> useCase.homeRepository.requestAndPlayFavoriteSongs()
        "album" -> useCase.homeRepository.playAlbum(info.id.toInt())
        "radio" -> {
            val metadataRadioParser = MetadataRadioParser()
            // Radio entries must be MetadataRadio instances, since info is cast before the reverse
            // mapping.
            val radio: Radio = metadataRadioParser.reverseMap(info as MetadataRadio)
            useCase.homeRepository.play(radio)
        }

        "playlist" -> {
            // The smart cast lets a MetadataPlaylist be mapped to a full PlaylistVO. Other entries
            // go straight to the id, title and image fallback.
            if (info is MetadataPlaylist) {
                try {
                    val reverseMap: PlaylistVO =
                        MetadataPlaylistMapper().reverseMap(info)
                    useCase.homeRepository.play(reverseMap)
                } catch (e: java.lang.Exception) {
                    // Mapping failed: play the playlist from its basic metadata instead
                    useCase.homeRepository.playPlaylist(info.id, info.title, info.image)
                }
            } else {
                useCase.homeRepository.playPlaylist(info.id, info.title, info.image)
            }
        }
    }
}
