/*
 * Builds the foreground notification for an ExoPlayer download service and supplies its job
 * scheduler. With no downloads, the notification shows only the app name. Otherwise it lists each
 * active download's title and percentage, and the progress bar shows their average. Subclasses
 * provide the download manager. The companion constants are shared with the concrete service that
 * passes them to this constructor.
 */
package com.alrarix.playermanager.offline

import android.app.Notification
import android.os.Build
import android.text.Html
import androidx.core.app.NotificationCompat
import com.alrarix.common.utils.GeneralLog
import com.example.playermanager.R
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.util.Util
import java.text.DecimalFormat
import kotlin.math.roundToInt

abstract class DownloadService2(
    foregroundNotificationId: Int,
    foregroundNotificationUpdateInterval: Long,
    channelId: String?,
    channelNameResourceId: Int,
    channelDescriptionResourceId: Int
) : DownloadService(
    foregroundNotificationId,
    foregroundNotificationUpdateInterval,
    channelId,
    channelNameResourceId,
    channelDescriptionResourceId
) {

    public override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        // With nothing to report, the notification has no progress bar, no text and no content
        // intent.
        if (downloads.isEmpty()) {
            return NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_noti)
                .setContentTitle(getString(R.string.app_name))
                .build()
        }

        var totalPercentage = 0.0
        var downloadTaskCount = 0
        var allDownloadPercentagesUnknown = true
        var sb = StringBuilder()
        for (download in downloads) {
            // Downloads with an unknown (negative) percentage, or not currently downloading, add
            // nothing to the average or the text; if every download is skipped, the bar stays
            // indeterminate.
            if (download.percentDownloaded < 0 || download.state != Download.STATE_DOWNLOADING) {
                continue
            }

            if (download.percentDownloaded < 0 || download.state != Download.STATE_DOWNLOADING) {
                continue
            }

            allDownloadPercentagesUnknown = false
            totalPercentage += download.percentDownloaded
            downloadTaskCount++

            try {
                // The request's custom data bytes are decoded with the platform default charset
                // and used as the displayed title.
                val song = String(download.request.data)
                // Start the text over once a title shows up a second time
                if(sb.toString().contains(song)) {
                    sb = StringBuilder()
                }

                // Limits the shown value to two decimals, so 45.678 is shown as 45.68; grouping
                // and the decimal separator follow the default locale.
                val decimalFormat = DecimalFormat()
                decimalFormat.maximumFractionDigits = 2
                val percent = decimalFormat.format(download.percentDownloaded)

                // The flag-taking fromHtml overload exists only from API 24, so older devices use
                // the single-argument form; both strip the markup to plain text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sb.append(Html.fromHtml(song, Html.FROM_HTML_MODE_LEGACY).toString())
                } else {
                    sb.append(Html.fromHtml(song).toString())
                }

                sb.append(" ")
                sb.append(percent)
                sb.append("%")
                sb.append("\n")
            } catch (ex: Exception) {
                GeneralLog.e(ex)
            }
        }

        // For example, two active downloads at 30 and 60 give 45.0, which becomes a bar at 45 of
        // 100; with none counted, the value is 0.
        val percentDownloaded =
            if (downloadTaskCount > 0) totalPercentage / downloadTaskCount
            else 0.0

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_noti)
            .setContentTitle(getString(R.string.app_name))
            .setContentIntent(DashDownloader.notificationPendingIntent)
            .setContentText(sb.toString())
            .setProgress(
                PERCENTAGE_COMPLETED,
                percentDownloaded.roundToInt(),
                allDownloadPercentagesUnknown
            )

        return builder.build()
    }

    public override fun getScheduler(): PlatformScheduler? {
        // Below API 21 no scheduler is returned.
        return if (Util.SDK_INT >= 21) PlatformScheduler(this, JOB_ID) else null
    }

    companion object {
        const val DOWNLOAD_NOTIFICATION_REQUEST_CODE = 1206
        const val JOB_ID = 1
        const val FOREGROUND_NOTIFICATION_ID = 1
        private const val PERCENTAGE_COMPLETED = 100
        const val CHANNEL_ID = "download_channel"
    }
}
