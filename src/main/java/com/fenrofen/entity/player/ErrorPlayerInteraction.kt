/*
 * Closed set of player error outcomes; three cases carry data and the rest are singletons.
 */
package com.fenrofen.entity.player

import com.alrarix.models.PlaylistVO
import com.alrarix.utils.snackbar.CustomSnackBar

sealed interface ErrorPlayerInteraction {
    object None : ErrorPlayerInteraction

    /**
     * Plain class, so equality is by identity, unlike the data classes here; playlist may be null.
     */
    class ConfigWifi(val playlist: PlaylistVO?) : ErrorPlayerInteraction

    data class InfoProblem(val message: String) : ErrorPlayerInteraction
    object LimitSkipsReached : ErrorPlayerInteraction
    data class SkipSnackBar(@CustomSnackBar.Type val snackBarType: Int, val message: String) :
        ErrorPlayerInteraction
    object NotAvailableContent : ErrorPlayerInteraction
    object LastSong : ErrorPlayerInteraction

}
