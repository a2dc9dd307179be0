package com.alrarix.playermanager.offline

import android.content.Context
import android.net.Uri
import com.alrarix.common.utils.GeneralLog
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.playermanager.listeners.DrmCallback
import com.alrarix.playermanager.utils.ConfigPlayer
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.source.dash.DashUtil
import java.util.concurrent.TimeUnit

/**
 * Downloads the offline Widevine licence of a DASH track: it reads the manifest at the track's URI,
 * takes the DRM init data of its first period and asks the licence server (through DrmCallback)
 * for a licence kept offline. The key set id goes to onLicenceAlreadyDownloaded; any failure goes
 * to onLicenceError. Both run on the download executor.
 */
class LicenseDownloader(private val context: Context, private val configPlayer: ConfigPlayer) {

    fun downloadOfflineLicense(
        id: String,
        uri: Uri,
        onLicenceAlreadyDownloaded: GenericCallback<ByteArray?>,
        onLicenceError: ErrorCallback
    ) {
        DownloadManagerUtil.getExecutor().execute {
            try {
                val httpDataSourceFactory = DataSourceUtil.buildHttpDataSourceFactory(context)
                val dataSource = httpDataSourceFactory.createDataSource()
                val manifest = DashUtil.loadManifest(dataSource, uri)
                val format = DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0))
                    ?: throw IllegalStateException("No DRM init data for $id")
                val drmSessionManager = DefaultDrmSessionManager.Builder()
                    .build(DrmCallback(httpDataSourceFactory, configPlayer, id, true))
                val helper = OfflineLicenseHelper(drmSessionManager, DrmSessionEventListener.EventDispatcher())
                val keys = try {
                    helper.downloadLicense(format)
                } finally {
                    helper.release()
                }
                GeneralLog.d(TAG, "Licence downloaded for $id")
                onLicenceAlreadyDownloaded.onSuccess(keys)
            } catch (e: Exception) {
                onLicenceError.onError(e)
            }
        }
    }

    /**
     * When the track's offline licence stops being valid, in epoch milliseconds: now plus the
     * licence time the DRM reports left for licenseKeys. A licence whose time can't be read has
     * none left.
     */
    fun getLicenseExpirationTimestamp(trackId: Int, licenseKeys: ByteArray): Long {
        val now = System.currentTimeMillis()
        return try {
            val drmSessionManager = DefaultDrmSessionManager.Builder()
                .build(DrmCallback(DataSourceUtil.buildHttpDataSourceFactory(context), configPlayer, trackId.toString(), true))
            val helper = OfflineLicenseHelper(drmSessionManager, DrmSessionEventListener.EventDispatcher())
            val remaining = try {
                helper.getLicenseDurationRemainingSec(licenseKeys)
            } finally {
                helper.release()
            }
            now + TimeUnit.SECONDS.toMillis(remaining.first)
        } catch (e: Exception) {
            GeneralLog.e(TAG, e)
            now
        }
    }

    fun isExpired(expirationTimestamp: Long): Boolean = expirationTimestamp <= System.currentTimeMillis()

    private companion object {
        const val TAG = "LicenseDownloader"
    }
}
