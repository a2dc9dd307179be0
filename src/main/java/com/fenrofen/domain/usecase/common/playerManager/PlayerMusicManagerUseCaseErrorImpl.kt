/*
 * Maps player error codes to an ErrorPlayerInteraction, using the current media type and message
 * strings read from ApaManager metadata.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.player.ErrorPlayerInteraction
import javax.inject.Inject

class PlayerMusicManagerUseCaseErrorImpl @Inject constructor(
    private val pm: PlayerMusicManager, private val apaManager: ApaManager,
) : PlayerMusicManagerUseCaseError {
    override suspend fun validateError(
        errorId: Int,
        playlistVO: PlaylistVO?
    ): ErrorPlayerInteraction {
        // Codes not listed here, and listed cases that do not return, fall through to None at the
        // end.
        when (errorId) {
            5, 6, 7 -> {
                // With no current media, or a media type other than 0 or 1, codes 5 to 7 yield
                // None; for example, error 6 while media type 0 plays gives NotAvailableContent.
                pm.currentMediaInfo?.let {
                    // media type 1 is a radio, 0 is a track
                    if (it.mediaType == 1) {
                        val message = apaManager.metadata.getString("no_result_radios")
                        return ErrorPlayerInteraction.InfoProblem(message)
                    } else if (it.mediaType == 0) {
                        return ErrorPlayerInteraction.NotAvailableContent
                    }
                }
            }

            8 -> {
                return ErrorPlayerInteraction.InfoProblem(
                    apaManager.metadata.getString("radio_erro_not_found")
                )
            }

            11 -> {
                val message = apaManager.metadata.getString("continuous_playback_without_results")
                return ErrorPlayerInteraction.InfoProblem(message)
            }

            // Only this case uses the playlistVO argument, passing it on unchanged even when it is
            // null.
            3 -> {
                return ErrorPlayerInteraction.ConfigWifi(playlistVO)
            }
        }

        return ErrorPlayerInteraction.None
    }
}
