/*
 * Reads a cast connection result intent and keeps the reported device name in pairingCastDevice
 * for later reads.
 */
package com.fenrofen.domain.usecase.common.playerManager

import android.content.Intent
import com.alrarix.managers.player.PlayerMusicManager
import javax.inject.Inject

class PlayerMusicManagerUseCaseDeviceConnectedImpl @Inject constructor(private val pm: PlayerMusicManager) :
    PlayerMusicManagerUseCaseDeviceConnected {
    var pairingCastDevice = ""

    override suspend fun onResultActivity(intent: Intent) {
        intent.getIntExtra("connection_result", 0)
        // Only a present device_name replaces the stored value; a missing extra leaves the
        // previous name in place.
        intent.getStringExtra("device_name")?.let { pairingCastDevice = it }
    }
}
