/*
 * Declares the mapping of a player error code and optional playlist to a user interaction.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.player.ErrorPlayerInteraction

interface PlayerMusicManagerUseCaseError {
    suspend fun validateError(errorId: Int, playlistVO: PlaylistVO?): ErrorPlayerInteraction
}
