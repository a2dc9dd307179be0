/*
 * Turns DownloadManager change events into a single notification per typeNotification id.
 * onDownloadChanged picks a message from the manager's unmet requirements and the download's
 * state. buildNotification then shows the message, or cancels the id when the message is empty, so
 * any event with nothing to report clears an earlier notice.
 */
package com.alrarix.playermanager.offline

import android.app.PendingIntent
import android.content.Context
import android.os.Build

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.Requirements

class NotiHelper(
    private val context: Context,
    private val contentIntent: PendingIntent,
    private val notificationTexts: AbstractDownloadService.NotificationTexts,
    private val typeNotification: Int,
) : DownloadManager.Listener {

    /**
     * Creates a new UtilNotification per event; isCancelable true means cancel the notification
     * with this id rather than post one.
     */
    private fun buildNotification(contentText: String, isCancelable: Boolean) {
        val notification = UtilNotification(
            context,
            contentIntent,
            notificationTexts.msgTitle,
            contentText,
            typeNotification
        )

        if (!isCancelable) {
            notification.showNotification()
        } else {
            notification.cancel()
        }
    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?,
    ) {
        var message = ""
        // Matches the unmet-requirements bitmask exactly, so a combination such as network plus
        // storage hits no branch and leads to a cancel.
        when (downloadManager.notMetRequirements) {
            Requirements.NETWORK -> message = notificationTexts.msgNoNetwork
            Requirements.DEVICE_STORAGE_NOT_LOW -> {
                // Below Android 13 low storage is reported for every type; from 13 on, only
                // listeners with id 681 report it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    message = notificationTexts.msgLowStorage
                } else if (typeNotification == 681) {
                    message = notificationTexts.msgLowStorage
                }
            }
            // 0 means every requirement is met; completion is announced only when the finished
            // download leaves currentDownloads empty, e.g. when the last of three downloads
            // completes.
            0 -> {
                if (download.state == Download.STATE_COMPLETED && downloadManager.currentDownloads.size <= 0) {
                    message = notificationTexts.msgDownloadCompleted
                }
            }
        }

        // An empty message means nothing to report, so the existing notification is removed.
        if (message.isNotEmpty()) {
            buildNotification(message, false)
        } else {
            buildNotification(message, true)
        }
    }
}
