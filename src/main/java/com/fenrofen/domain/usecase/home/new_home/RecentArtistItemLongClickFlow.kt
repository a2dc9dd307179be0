/*
 * Handles a long press on a recently played artist. When collected, it wraps the entry's id, title
 * and image in an ArtistVO and emits whatever getArtistInteraction returns for that artist and the
 * offline flag.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.models.ArtistVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun HomeUseCaseImpl.recentArtistItemLongClickFlow(
    metadata: EntityInfo,
    isOffline: Boolean,
): Flow<HomeInteraction> = flow {
    val artist = ArtistVO(metadata.id, metadata.title, metadata.image)
    val to = getArtistInteraction(artist.artistId, isOffline)
    emit(to)
}
