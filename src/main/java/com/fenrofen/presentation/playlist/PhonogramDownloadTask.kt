/*
 * Timer task that refreshes the playlist download state only if its phonogram id is still the
 * model's latest changed one.
 */
package com.fenrofen.presentation.playlist

import java.util.TimerTask

class PhonogramDownloadTask(
    private val phonogramId: Int,
    private val model: PlaylistViewModel
) : TimerTask() {
    override fun run() {
        // Runs that a newer change has superseded do nothing.
        if (phonogramId == model.lastPhonogramDownloadStateChange)
            model.refreshPlaylistDownloadState()
    }
}
