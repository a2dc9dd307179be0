/*
 * Turns a tapped playlist into one navigation event for the playlist detail screen, sending its id
 * as a string under "plId".
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun playlistClickFlow(
    playlist: PlaylistVO,
): Flow<HomeInteraction> = flow {
    val args = Bundle().apply {
        putString("plId", playlist.id.toString())
        // Unlike the mood flow, which opens the same screen, this one also passes the playlist
        // type as an int under "type".
        putInt("type", playlist.playlistType)
    }
    val to = HomeInteraction.NavigateTo(RootNavigation.PLAYLIST_DETAIL, args)
    emit(to)
}
