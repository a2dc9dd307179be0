/*
 * Applies podcast speed to the player and stores or reads it through userDiskUtility; playerSpeed
 * does not write to disk, so applying and saving are separate calls, and getDefault is fixed at 1.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.utils.UserDataPersistentUtility

import javax.inject.Inject

class PlayerMusicManagerUseCaseSpeedImpl @Inject constructor(
    private val pm: PlayerMusicManager,
    private val userDiskUtility: UserDataPersistentUtility,
) : PlayerMusicManagerUseCaseSpeed {
    override fun playerSpeed(speed: Float) {
        pm.setPodcastSpeed(speed)
    }

    override fun saveSpeed(value: Float) {
        userDiskUtility.savedPodcastSpeed(value)
    }

    override fun getSpeed(): Float {
        return userDiskUtility.podcastSpeed
    }

    override fun label(speed: Float): String {
        // E.g. 1.5f gives "1.5 x" and 1f gives "1.0 x".
        return "$speed x"
    }

    override fun getDefault(): Float {
        return 1f
    }
}
