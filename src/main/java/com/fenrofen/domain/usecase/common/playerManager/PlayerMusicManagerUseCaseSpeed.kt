package com.fenrofen.domain.usecase.common.playerManager

/**
 * Use case to handle speed logic for podcasts
 */
interface PlayerMusicManagerUseCaseSpeed {
    /**
     * Changes the playback speed of the player
     * @param speed The speed value to set
     */
    fun playerSpeed(speed: Float)

    /**
     * Saves the playback speed to disk
     * @param value The speed value to save
     */
    fun saveSpeed(value: Float)

    /**
     * Retrieves the current playback speed
     * @return The current speed value
     */
    fun getSpeed(): Float

    /**
     * Label used as a title for the speed UI
     * @param speed The speed value to display
     * @return The formatted label string
     */
    fun label(speed: Float): String

    /**
     * Default value used by UI speed
     * @return The default speed value
     */
    fun getDefault(): Float
}
