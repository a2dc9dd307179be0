/*
 * Configures a download service whose DownloadManager comes from
 * DownloadManagerUtil.getDashDownloadManager. Each time that manager is obtained, a NotiHelper
 * listener is attached to it to post status notifications. Notification texts are cached in a
 * companion field shared by every instance and rebuilt lazily when the cache is unusable.
 * trackProvider must be assigned from outside; until then the enqueued count reads zero.
 */
package com.alrarix.playermanager.offline

import com.alrarix.playermanager.utils.texts.TrackNotificationText
import com.example.playermanager.R
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.util.Util

/**
 * Listener notifications use id 681, which NotiHelper treats as tracks.
 */
class DashDownloadService : AbstractDownloadService(
    1,
    1000L,
    "Tracks_Download",
    R.string.channel_name_tracks,
    com.google.android.exoplayer2.core.R.string.exo_download_downloading
) {

    /**
     * Static slots shared by all instances and set from outside; trackProvider may stay null.
     */
    companion object {
        @JvmField
        var trackProvider: AbstractDownloadService.DbProvider? = null

        @JvmField
        var notificationTexts: AbstractDownloadService.NotificationTexts? = null
    }

    /**
     * Adds a new NotiHelper on every call; the local copy of the texts lets the null check
     * smart-cast before it is passed on.
     */
    override fun getDownloadManager(): DownloadManager {
        val downloadManager = DownloadManagerUtil.getDashDownloadManager(this)
        val notificationTexts = notificationTexts

        if (notificationTexts != null) {
            downloadManager.addListener(
                NotiHelper(baseContext, contentIntent, notificationTexts, 681)
            )
        }
        return downloadManager
    }

    /**
     * A null cache, or one whose msgTitle is null or empty, is replaced with a fresh
     * TrackNotificationText built from the application context.
     */
    override val notificationTexts: AbstractDownloadService.NotificationTexts? get() {
        if (DashDownloadService.notificationTexts == null || DashDownloadService.notificationTexts!!.msgTitle.isNullOrEmpty()) {
            DashDownloadService.notificationTexts = TrackNotificationText(applicationContext)
        }
        return DashDownloadService.notificationTexts!!
    }

    override fun getScheduler(): PlatformScheduler? {
        // PlatformScheduler is built on JobScheduler, which needs API 21, so older devices get no
        // scheduler.
        return if (Util.SDK_INT >= 21) {
            PlatformScheduler(this, 1)
        } else null
    }

    override val enqueuedCount: Int get() {
        // Falls back to 0 while trackProvider is unset.
        return trackProvider?.getEnqueuedCount() ?: 0
    }
}
