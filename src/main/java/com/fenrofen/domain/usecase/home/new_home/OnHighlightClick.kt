/*
 * Emits one HomeInteraction for a tapped highlight, opening the playlist or album detail screen
 * with the item's id.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun HomeUseCaseImpl.onHighlightClick(
    item: GetAppTopsVO.HighlightsBean.HighlightsType
): Flow<HomeInteraction> = flow {
    var interaction: HomeInteraction = HomeInteraction.None
    val data = Bundle()
    // Matching is exact and case-sensitive, so "playlist" or any other type emits None and the
    // Bundle goes unused.
    when(item.type){
        "Playlist" -> {
            data.putString("plId", item.id)
            interaction = HomeInteraction.NavigateTo(RootNavigation.PLAYLIST_DETAIL, data)
        }
        "Album" -> {
            data.putString("albumId", item.id)
            interaction = HomeInteraction.NavigateTo(RootNavigation.ALBUM_DETAIL, data)
        }
    }

    emit(interaction)
}
