/*
 * Turns a tap on a track's more icon into a context menu request sent as a home interaction.
 */
package com.fenrofen.presentation.home.new_home

import android.os.Bundle

import com.alrarix.models.TrackVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu

internal suspend fun HomeViewModel.showMoreIconClick(track: TrackVO?, position: Int) {
    // With no track, nothing is sent.
    track ?: return

    val bundle = Bundle()
    bundle.putParcelable("source", SourceMenu.ContextualMenu())
    // The menu type carries both the track and its list position.
    bundle.putParcelable("param", ContextMenuType.TrackOptions(track, position))

    _homeInteraction.send(HomeInteraction.ShowMoreIconClickListener(bundle))
}
