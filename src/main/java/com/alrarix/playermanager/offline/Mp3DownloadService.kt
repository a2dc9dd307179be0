/*
 * Configures a download service that gets its DownloadManager from
 * DownloadManagerUtil.getMp3DownloadManager and attaches a NotiHelper listener to it. The listener
 * posts under id 681 with lazily cached track texts. The texts live in a shared companion field
 * and are rebuilt when missing or untitled. trackProvider is lateinit and must be assigned before
 * the enqueued count is read.
 */
package com.alrarix.playermanager.offline

import com.alrarix.playermanager.utils.texts.TrackNotificationText
import com.example.playermanager.R
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.util.Util

class Mp3DownloadService : AbstractDownloadService(
    1,
    1000L,
    "Tracks_Download",
    R.string.channel_name_tracks,
    com.google.android.exoplayer2.core.R.string.exo_download_downloading
) {

    companion object {
        /**
         * Reading this before assignment throws UninitializedPropertyAccessException.
         */
        lateinit var trackProvider: AbstractDownloadService.DbProvider

        @JvmField
        var notificationTexts: AbstractDownloadService.NotificationTexts? = null
    }

    override fun getDownloadManager(): DownloadManager {
        val downloadManager = DownloadManagerUtil.getMp3DownloadManager(this)
        // The texts getter never returns null here, so they go straight to the listener.
        downloadManager.addListener(
            NotiHelper(baseContext, contentIntent, notificationTexts, 681)
        )
        return downloadManager
    }

    override val notificationTexts: AbstractDownloadService.NotificationTexts get() {
        // Rebuilt when the cache is null or its msgTitle is null or empty, so an untitled text set
        // is never reused.
        if (Mp3DownloadService.notificationTexts == null || Mp3DownloadService.notificationTexts!!.msgTitle.isNullOrEmpty()) {
            Mp3DownloadService.notificationTexts = TrackNotificationText(applicationContext)
        }
        return Mp3DownloadService.notificationTexts!!
    }

    override fun getScheduler(): PlatformScheduler? {
        return if (Util.SDK_INT >= 21) {
            // Job id 3 differs from those of DashDownloadService (1) and PodcastDownloadService (2).
            PlatformScheduler(this, 3)
        } else null
    }

    override val enqueuedCount: Int get() {
        // Unlike the DASH service, there is no zero fallback; an unset provider throws.
        return trackProvider.getEnqueuedCount()
    }
}
