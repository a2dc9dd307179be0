/*
 * Factory whose every call builds a fresh mutable state flow for one media item, starting as null.
 */
package com.fenrofen.presentation.player

import com.alrarix.playermanager.interfaces.MediaInfo
import kotlinx.coroutines.flow.MutableStateFlow

internal object MediaItemStateFlow : () -> MutableStateFlow<MediaInfo?> {
    override fun invoke(): MutableStateFlow<MediaInfo?> {
        return MutableStateFlow(null)
    }
}
