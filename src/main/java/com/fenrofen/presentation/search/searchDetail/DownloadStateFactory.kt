package com.fenrofen.presentation.search.searchDetail

import com.fenrofen.entity.playlists.DownloadInfo
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Factory to create a MutableStateFlow<DownloadInfo?> with initial null value
 */
object DownloadStateFactory : () -> MutableStateFlow<DownloadInfo?> {
    /**
     * Each call builds a separate flow starting at null, so holders never share state.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): MutableStateFlow<DownloadInfo?> = 
        MutableStateFlow(null) as MutableStateFlow<DownloadInfo?>
}
