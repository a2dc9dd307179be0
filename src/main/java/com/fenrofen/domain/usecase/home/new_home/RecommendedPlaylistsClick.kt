/*
 * Emits navigation to the playlist detail screen for a recommended playlist. It passes the
 * playlist id as a string under plId, so 42 becomes "42", and playlistType under type.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeInteraction>.recommendedPlaylistsClick(mData: PlaylistVO) {
    val bundle = Bundle()
    bundle.putString("plId", mData.id.toString())
    bundle.putInt("type", mData.playlistType)
    val destination = HomeInteraction.NavigateTo(
        RootNavigation.PLAYLIST_DETAIL,
        bundle
    )
    emit(destination)
}
