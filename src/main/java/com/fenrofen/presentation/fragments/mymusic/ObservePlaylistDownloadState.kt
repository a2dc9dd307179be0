/*
 * Observes the download state of the bundle's playlist id.
 */
package com.fenrofen.presentation.fragments.mymusic

import android.os.Bundle

internal suspend fun MyMusicFragment.observePlaylistDownloadState(bundle: Bundle) {
    // getInt yields 0 when the bundle has no "id" key.
    val playlistId = bundle.getInt("id")
    myMusicListViewModel.observePlaylistDownloadStateById(playlistId)
}
