package com.fenrofen.domain.usecase.common.playerManager

import android.content.Context

/**
 * Suspending, so callers must invoke it from a coroutine.
 */
interface PlayerMusicManagerUseCasePreloadData {
    /**
     * Preloads data for the player
     */
    suspend fun preloadData(context: Context)
}
