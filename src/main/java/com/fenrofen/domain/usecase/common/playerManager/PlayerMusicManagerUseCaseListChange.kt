/*
 * Declares an update of the list state for a given controls type.
 */
package com.fenrofen.domain.usecase.common.playerManager

interface PlayerMusicManagerUseCaseListChange {
    suspend fun updateListChange(controlsType: Int)
}
