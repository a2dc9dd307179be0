/*
 * Declares one stream of player events for observers to collect.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.fenrofen.entity.player.PlayerCallbackFlow
import kotlinx.coroutines.flow.Flow

interface PlayerMusicManagerUseCaseCallback {
    fun playerListener(): Flow<PlayerCallbackFlow>
}
