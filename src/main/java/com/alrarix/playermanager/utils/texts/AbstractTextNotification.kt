/*
 * Stores the download-completed, low-storage and no-network strings as public mutable fields and
 * returns them through the download service's notification-text interface; subclasses fill them
 * in.
 */
package com.alrarix.playermanager.utils.texts

import com.alrarix.playermanager.offline.AbstractDownloadService

sealed class AbstractTextNotification : AbstractDownloadService.NotificationTexts {
    // Notification Texts
    var downloadCompleted: String = ""
    var lowStorage: String = ""
    var noNetwork: String = ""

    override val msgDownloadCompleted: String
        get() = downloadCompleted

    override val msgLowStorage: String
        get() = lowStorage

    override val msgNoNetwork: String
        get() = noNetwork
}
