/*
 * Maps a button-group option to an action by its numeric goTo and emits at most one
 * HomeInteraction. Values 7 and 55 are handled directly; every other value is converted to a menu
 * item and passed to redirectMenuItem.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.app.Activity
import android.os.Bundle
import com.alrarix.models.HomeElement
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.utils.isValidList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun HomeUseCaseImpl.onButtonGroupClick(
    option: HomeElement.Option,
    isOffline: Boolean,
    activity: Activity
): Flow<HomeInteraction> = flow {
    when (option.goTo) {
        // top playlist
        7 -> {
            val bundle = Bundle()
            val topPlaylists = homeRepository.getTopPlaylists()
            // The playlists extra is set only when isValidList accepts the list; otherwise
            // TOP_PLAYLISTS still opens, with an empty Bundle.
            if (topPlaylists.isValidList()) {
                bundle.putSerializable("playlists", ArrayList(topPlaylists))
            }
            emit(
                HomeInteraction.NavigateTo(
                    RootNavigation.TOP_PLAYLISTS,
                    bundle
                )
            )
        }
        // add-ons home
        55 -> {
            // The analytics call runs before the navigation is emitted and uses the same service
            // value that becomes addonId.
            clickAnalyticsAddon(option.service)
            val bundle = Bundle()
            bundle.putString("addonId", option.service)
            emit( HomeInteraction.NavigateTo(
                RootNavigation.ADDON_HOME,
                bundle
                    ))
        }
        else -> {
            val result = redirectMenuItem(
                menuGoTo = option.toMenuItem().gotoX,
                offline = isOffline,
                activity = activity,
            )
            // A None result emits nothing, so a collector may receive no value at all.
            if(result !is HomeInteraction.None){
                emit(result)
            }
        }
    }
}
