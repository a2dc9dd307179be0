/*
 * If the id is non-null, it is narrowed to Int and the model observes that playlist's download
 * state; null does nothing.
 */
package com.fenrofen.presentation.mymusic.lists

internal suspend fun finishDownload(phonogramId: Long?, model: MyMusicListViewModel) {
    phonogramId?.let {
        model.observePlaylistDownloadState(it.toInt())
    }
}
