/*
 * Each call returns a separate download state flow whose initial value is null.
 */
package com.fenrofen.presentation.searchresult

import com.fenrofen.entity.playlists.DownloadInfo
import kotlinx.coroutines.flow.MutableStateFlow

private val downloadFlowFactory: () -> MutableStateFlow<DownloadInfo?> = {
    MutableStateFlow(null)
}
