/*
 * Declares the player metadata area's contract: toolbar and two line texts from a MediaInfo, and
 * the interaction each tap produces.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.alrarix.playermanager.interfaces.MediaInfo
import com.fenrofen.entity.player.PlayerInteraction

interface PlayerMusicManagerUseCaseMetadata {
    fun dataToolbar(mediaInfo: MediaInfo): String
    fun dataFistLine(mediaInfo: MediaInfo): String
    fun dataSecondLine(mediaInfo: MediaInfo): String

    /**
     * Click handlers accept a null MediaInfo, unlike the text getters.
     */
    fun clickToolbar(mediaInfo: MediaInfo?): PlayerInteraction
    fun clickFistLine(mediaInfo: MediaInfo?): PlayerInteraction
    fun clickSecondLine(mediaInfo: MediaInfo?): PlayerInteraction

    fun labelRadio(): String
    fun enableSecondLineClick(mediaInfo: MediaInfo): Boolean
}
