/*
 * Factory whose every call builds a fresh mutable state flow of media items, starting as an empty
 * list.
 */
package com.fenrofen.presentation.player

import com.alrarix.playermanager.interfaces.MediaInfo
import kotlinx.coroutines.flow.MutableStateFlow

internal object ListMediaItemStateFlow : () -> MutableStateFlow<List<MediaInfo>> {
    override fun invoke(): MutableStateFlow<List<MediaInfo>> {
        return MutableStateFlow(listOf())
    }
}
