/*
 * Each call creates a new state flow seeded with a default-constructed DataDownload, so its value
 * is never null.
 */
package com.fenrofen.presentation.playlist

import com.fenrofen.entity.home.new_home.playlists.DataDownload

import kotlinx.coroutines.flow.MutableStateFlow

internal object DataDownloadFlowFactory : () -> MutableStateFlow<DataDownload> {
    override fun invoke(): MutableStateFlow<DataDownload> =
        MutableStateFlow(DataDownload())
}
