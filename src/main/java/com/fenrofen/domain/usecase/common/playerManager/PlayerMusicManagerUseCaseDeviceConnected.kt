/*
 * Declares handling of an activity result about a cast device connection.
 */
package com.fenrofen.domain.usecase.common.playerManager

import android.content.Intent

interface PlayerMusicManagerUseCaseDeviceConnected {
    suspend fun onResultActivity(intent: Intent)
}
