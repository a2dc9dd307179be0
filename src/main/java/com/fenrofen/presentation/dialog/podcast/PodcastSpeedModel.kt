/*
 * Supplies the speed dialog with its data. The choices come from the player configuration in
 * apaManager's metadata, labels and the current speed come from useCaseSpeed, and the title comes
 * from the repository text for "playback_speed". Choosing a speed is passed on to
 * useCaseSpeed.saveSpeed.
 */
package com.fenrofen.presentation.dialog.podcast

import androidx.lifecycle.ViewModel
import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.PlayerMusicManager
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseSpeed
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Provides the playback speed options, their labels and the current selection.
 */
@HiltViewModel
class PodcastSpeedModel @Inject constructor(
    private val pm: PlayerMusicManager,
    private val useCaseSpeed: PlayerMusicManagerUseCaseSpeed,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val apaManager: ApaManager
) : ViewModel() {

    private fun saveValues(speed: Float) {
        useCaseSpeed.saveSpeed(speed)
    }

    fun getLabel(speed: Float) = useCaseSpeed.label(speed)

    fun getList(): List<Float> = apaManager.metadata.playerConfig.playbackSpeedValues

    fun getTitle() = apaMetaDataRepository.getApaText("playback_speed")

    /**
     * Uses exact Float equality, so a row is marked only when its value matches the stored speed
     * exactly; if none match, no row is selected.
     */
    fun isSelected(speed: Float) = useCaseSpeed.getSpeed() == speed

    fun selectedSpeed(speed: Float) = saveValues(speed)
}
