/*
 * Concrete download service: it passes the shared notification constants to DownloadService2, uses
 * no channel description resource, and gets its DownloadManager from DownloadManagerUtil.
 */
package com.alrarix.playermanager.offline

import com.example.playermanager.R
import com.google.android.exoplayer2.offline.DownloadManager

class PlayerDownloadService :
    DownloadService2(
        DownloadService2.FOREGROUND_NOTIFICATION_ID,
        DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
        DownloadService2.CHANNEL_ID,
        R.string.app_name,
        0
    ) {

    public override fun getDownloadManager(): DownloadManager {
        return DownloadManagerUtil.getDownloadManager(this)
    }

}
