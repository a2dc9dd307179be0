/*
 * Each call yields a new album download state flow that starts out holding null.
 */
package com.fenrofen.presentation.searchresult

import com.fenrofen.entity.playlists.DownloadInfo
import kotlinx.coroutines.flow.MutableStateFlow

private val albumDownloadFlowFactory: () -> MutableStateFlow<DownloadInfo?> =
    {
        MutableStateFlow(null)
    }
