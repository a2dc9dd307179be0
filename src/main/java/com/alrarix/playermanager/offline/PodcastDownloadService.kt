/*
 * Configures a podcast download service whose DownloadManager comes from
 * DownloadManagerUtil.getPodcastDownloadManager. It attaches a NotiHelper listener and supplies
 * lazily cached PodcastTextNotification texts. The texts are kept in a companion field shared
 * across instances. episodeProvider is lateinit and must be assigned from outside before
 * enqueuedCount is read.
 */
package com.alrarix.playermanager.offline

import com.alrarix.playermanager.utils.texts.PodcastTextNotification
import com.example.playermanager.R
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.util.Util

/**
 * Listener id 680 and scheduler job id 2 keep podcasts apart from the track services, which use
 * 681 and job ids 1 and 3.
 */
class PodcastDownloadService : AbstractDownloadService(
    2,
    1000L,
    "Podcast_Download",
    R.string.channel_name_podcast,
    com.google.android.exoplayer2.core.R.string.exo_download_downloading
) {

    /**
     * Static slots set from outside; notificationTexts is refilled by the getter below whenever it
     * is unusable.
     */
    companion object {
        @JvmField
        var notificationTexts: AbstractDownloadService.NotificationTexts? = null
        lateinit var episodeProvider: AbstractDownloadService.DbProvider
    }

    /**
     * Every call adds another NotiHelper to the manager returned for this service.
     */
    override fun getDownloadManager(): DownloadManager {
        val downloadManager = DownloadManagerUtil.getPodcastDownloadManager(this)
        downloadManager.addListener(
            NotiHelper(baseContext, contentIntent, notificationTexts, 680)
        )
        return downloadManager
    }

    /**
     * A null cache, or one with a null or empty msgTitle, is replaced by a new
     * PodcastTextNotification built from the application context.
     */
    override val notificationTexts: AbstractDownloadService.NotificationTexts get() {
        if (PodcastDownloadService.notificationTexts == null || PodcastDownloadService.notificationTexts!!.msgTitle.isNullOrEmpty()) {
            PodcastDownloadService.notificationTexts = PodcastTextNotification(applicationContext)
        }
        return PodcastDownloadService.notificationTexts!!
    }

    override fun getScheduler(): PlatformScheduler? {
        // JobScheduler-backed scheduling needs API 21; below that no scheduler is returned.
        return if (Util.SDK_INT >= 21) {
            // Job id 2 differs from the track services' job ids 1 and 3.
            PlatformScheduler(this, 2)
        } else null
    }

    override val enqueuedCount: Int get() {
        // Throws UninitializedPropertyAccessException if episodeProvider was never assigned.
        return episodeProvider.getEnqueuedCount()
    }
}
