/*
 * Starts playing a radio station once the lookup of its favorite status finishes, whether that
 * lookup succeeds or fails.
 */
package com.alrarix.activities

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.Radio
import com.alrarix.repository.interfaces.UserInteractionsRepository

class PlayerRadioCallback (
    private val selectedStation: Radio
) : UserInteractionsRepository.IsFavoriteCallback {
    override fun onSuccess(isFavorite: Boolean) {
        // Stores the result on the station before playback starts, so the player gets the updated
        // flag.
        selectedStation.isFavorite = isFavorite
        PlayerMusicManager.getInstance().playRadio(selectedStation)
    }

    /**
     * On failure the station still plays, keeping whatever isFavorite value it already had.
     */
    override fun onError() {
        PlayerMusicManager.getInstance().playRadio(selectedStation)
    }
}
