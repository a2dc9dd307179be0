/*
 * Supplies a fresh nullable download-info state flow on each call, starting at null until a value
 * is set.
 */
package com.fenrofen.presentation.mymusic.lists

import com.fenrofen.entity.playlists.DownloadInfo
import kotlinx.coroutines.flow.MutableStateFlow

internal object DataDownloadStateFactory : () -> MutableStateFlow<DownloadInfo?> {
    override fun invoke() = MutableStateFlow<DownloadInfo?>(null)
}
