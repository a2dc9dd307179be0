/*
 * Lists every event the player UI can emit, so a when over it can be exhaustive. Events with no
 * data are objects, and those with a payload are data classes compared by value.
 */
package com.fenrofen.entity.player

import android.os.Bundle
import com.alrarix.playermanager.interfaces.MediaInfo
import com.fenrofen.presentation.fragments.navigation.RootNavigation

sealed interface PlayerInteraction{
    object HidePlayer : PlayerInteraction
    object ShowPlayer : PlayerInteraction
    object CollapsePlayer : PlayerInteraction
    object None : PlayerInteraction
    object OpenQueue : PlayerInteraction
    data class Cast(val castInteraction: CastInteraction) :
        PlayerInteraction
    data class ShowDialog(val openDialog: OpenDialog) : PlayerInteraction
    data class AlarmManager(val timerSelected: TimerSelected): PlayerInteraction
    data class NavigateTo(
        val rootNavigation: RootNavigation,
        val bundle: Bundle
    ) : PlayerInteraction

    /**
     * Both media events accept a null MediaInfo, so handlers must check for it.
     */
    data class ShareMediaInfo(val mediaInfo: MediaInfo?) : PlayerInteraction
    data class FavoriteLegacy(val mediaInfo: MediaInfo?): PlayerInteraction
}
