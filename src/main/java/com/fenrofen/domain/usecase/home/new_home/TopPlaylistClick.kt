/*
 * Emits navigation to the playlist detail screen for a top playlist. It builds the same bundle as
 * the recommended playlist click: the id as a string under plId and playlistType under type.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeInteraction>.topPlaylistClick(playlistVO: PlaylistVO) {
    val fragmentBundle = Bundle()
    fragmentBundle.putString("plId", playlistVO.id.toString())
    fragmentBundle.putInt("type", playlistVO.playlistType)
    val interaction = HomeInteraction.NavigateTo(
        RootNavigation.PLAYLIST_DETAIL,
        fragmentBundle
    )
    emit(interaction)
}
