/*
 * Passes the given interaction unchanged into the view model's home interaction channel.
 */
package com.fenrofen.presentation.home.new_home

import com.fenrofen.entity.home.new_home.alert.HomeInteraction

internal suspend fun HomeViewModel.setPlaylistToPlayInteraction(interaction: HomeInteraction){
    _homeInteraction.send(interaction)
}
